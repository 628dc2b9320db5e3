/*
 * Immutable event reporting an activity's package name, its class name and whether it was resumed,
 * passed through EventBus as an Event.
 */
package com.transsion.kolun.commonevent;

import com.transsion.kolun.eventbus.EventBus;

public class ActivityEvent extends EventBus.Event {
    private final String mPackageName;
    private final String mClassName;
    private final boolean misResumed;

    /**
     * Values are stored exactly as given, with no null check, so the getters can return null.
     */
    public ActivityEvent(String pkg, String activityClass, boolean resumed) {
        mPackageName = pkg;
        misResumed = resumed;
        mClassName = activityClass;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getClassName() {
        return mClassName;
    }

    public boolean isResumed() {
        return misResumed;
    }
}
