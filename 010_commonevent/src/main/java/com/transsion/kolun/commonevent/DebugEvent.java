/*
 * Immutable event carrying a card id, an enable flag and an extra Bundle, each stored as a public
 * final field holding the reference that was passed in.
 */
package com.transsion.kolun.commonevent;

import android.os.Bundle;

import com.transsion.kolun.eventbus.EventBus;

public class DebugEvent extends EventBus.Event {

    public DebugEvent(int cardId, boolean enable, Bundle extra) {
        this.cardId = cardId;
        this.enable = enable;
        this.bundle = extra;
    }

    public final int cardId;
    public final boolean enable;
    public final Bundle bundle;
}
