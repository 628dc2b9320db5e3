/*
 * Carries one activity lifecycle event as a package name, class name and integer event type,
 * through plain getters and setters that do no validation.
 */
package com.transsion.kolun.aidatacenter.collect.bean;

public class ActivityEventBean {

    /**
     * Event type codes that callers may store in eventType; the setter accepts any int, not only
     * these three.
     */
    public static final int ACTIVITY_RESUMED = 1;
    public static final int ACTIVITY_PAUSED = 2;
    public static final int ACTIVITY_STOPPED = 23;
    private String packageName;
    private String className;
    private int eventType;

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public int getEventType() {
        return eventType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
