/*
 * Packages a slice of usage events with the requested time window and a completion flag, and is
 * serialized whole to JSON by the usage collector. When the collector stops early, end turns false
 * and actualLastEventTime marks where the returned slice stops, so the unread rest of the window
 * can be requested separately.
 */
package com.transsion.kolun.aidatacenter.collect.bean;

import java.util.List;

public class UsageEventBean extends BaseBean {
    private List<Event> usageEvents;
    long requestEventStarTime;
    long requestEventEndTime;
    long actualLastEventTime;
    /**
     * Defaults to true, so a bean filled without hitting the event cap reports the window as fully
     * read.
     */
    boolean end = true;

    public void setUsageEvents(List<Event> usageEvents) {
        this.usageEvents = usageEvents;
    }

    public void setRequestEventStarTime(long startTime) {
        this.requestEventStarTime = startTime;
    }

    public void setRequestEventEndTime(long endTime) {
        this.requestEventEndTime = endTime;
    }

    /**
     * Writes actualLastEventTime, the field that appears in the serialized output.
     */
    public void setActualLastEndTime(long lastTime) {
        this.actualLastEventTime = lastTime;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    /**
     * Gson takes JSON keys from field names, so renaming these private fields changes the emitted
     * keys, such as mEventType.
     */
    public static class Event {
        private int mEventType;
        private String mPackage;
        private String mClass;
        private long mTimeStamp;
        private int mBucketAndReason;

        public int getEventType() {
            return mEventType;
        }

        public void setEventType(int eventType) {
            this.mEventType = eventType;
        }

        public String getPackageName() {
            return mPackage;
        }

        public void setPackageName(String mPackage) {
            this.mPackage = mPackage;
        }

        public String getClassName() {
            return mClass;
        }

        public void setClassName(String className) {
            this.mClass = className;
        }

        public long getTimeStamp() {
            return mTimeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.mTimeStamp = timeStamp;
        }

        public int getBucketAndReason() {
            return mBucketAndReason;
        }

        public void setBucketAndReason(int bucketAndReason) {
            this.mBucketAndReason = bucketAndReason;
        }
    }
}
