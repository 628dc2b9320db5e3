package com.transsion.kolun.kolunevent.events;

import android.os.Bundle;

import com.transsion.kolun.eventbus.EventBus;

import java.io.Serializable;

/**
 * Fields are final and set once in the constructor; bundle is kept as passed and may be null.
 */
public class DebugEvent extends EventBus.Event implements Serializable{

    public final int cardId;
    public final boolean enable;
    public final Bundle bundle;

    public DebugEvent(int cardId, boolean enable, Bundle bundle) {
        this.cardId = cardId;
        this.enable = enable;
        this.bundle = bundle;
    }
}
