/*
 * Event reporting whether an app package is in the foreground. It can be built with both values at
 * once, or built empty and then filled through the two setters.
 */
package com.transsion.kolun.commonevent;

import com.transsion.kolun.eventbus.EventBus;

public class AppForegroundEvent extends EventBus.Event {
    private String mPackageName;
    private boolean mIsForeground;

    /**
     * Until the setters run, the package name stays null and the flag stays false.
     */
    public AppForegroundEvent() {
    }

    public AppForegroundEvent(String packageName, boolean isForeground) {
        mPackageName = packageName;
        mIsForeground = isForeground;
    }

    public void setmPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public void setmIsForeground(boolean mIsForeground) {
        this.mIsForeground = mIsForeground;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public boolean isForeground() {
        return mIsForeground;
    }
}
