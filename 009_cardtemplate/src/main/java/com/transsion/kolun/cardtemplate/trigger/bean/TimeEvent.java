/*
 * Holds a time condition: a repeat type from ConditionType and a trigger time stored as a long,
 * whose unit this class does not fix.
 */
package com.transsion.kolun.cardtemplate.trigger.bean;

/**
 * 时间信息
 *
 */

public class TimeEvent {
    private int type;     //time condition类型，NO_REPEAT(不重复), WEEKLY(按周重复), MONTHLY(按月重复),具体取值范围参看ConditionType

    private long triggerTime; //触发时间

    public TimeEvent() {
    }

    public TimeEvent(int type, long triggerTime) {
        this.type = type;
        this.triggerTime = triggerTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }

    @Override
    public String toString() {
        return "TimeInfo{" +
                "type=" + type +
                ", triggerTime=" + triggerTime +
                '}';
    }

    /**
     * Repeat codes for type; a fresh TimeEvent has type 0, that is NO_REPEAT.
     */
    public static class ConditionType {
        public static final int NO_REPEAT = 0;
        public static final int WEEKLY = 1;
        public static final int MONTHLY = 2;
    }
}
