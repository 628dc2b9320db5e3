package com.transsion.kolun.eventbus;

import java.lang.ref.WeakReference;

/**
 * A registered object, held weakly so the bus never keeps it alive, with the uptime at which it
 * was registered.
 */
class Subscriber {
    private final WeakReference<Object> mReference;
    final long registrationTime;

    Subscriber(Object subscriber, long registrationTime) {
        mReference = new WeakReference<>(subscriber);
        this.registrationTime = registrationTime;
    }

    /**
     * Null once the subscriber has been garbage collected.
     */
    public Object getReference() {
        return mReference.get();
    }

    public String toString(int priority) {
        Object reference = getReference();
        String name = reference == null ? "null" : reference.getClass().getSimpleName();
        return name + " [" + registrationTime + ", P" + priority + "]";
    }
}
