/*
 * Reusable event holding two generic values, which getData returns as a new android.util.Pair on
 * every call.
 */
package com.transsion.kolun.commonevent;

import android.util.Pair;

import com.transsion.kolun.eventbus.EventBus;

public class LabelChangedEvent<T1, T2> extends EventBus.ReusableEvent {
    private final T1 t1;
    private final T2 t2;

    public LabelChangedEvent(T1 t1, T2 t2) {
        this.t1 = t1;
        this.t2 = t2;
    }

    public Pair<T1, T2> getData() {
        return Pair.create(t1, t2);
    }
}
