/*
 * Describes a place condition: a place category from POIType, a trigger kind from TriggerType
 * (arrive, leave or stay) and an optional custom range as an int array. Each two-argument
 * constructor sets only one of triggerType or customRange, so the other keeps its default.
 */
package com.transsion.kolun.cardtemplate.trigger.bean.secen;

import java.util.Arrays;

public class POI {

    private int type;   //详见POIType取值范围 (家、公司、学校、自定义)
    private int triggerType;            //到达、离开、停留，详见TriggerType
    private int[] customRange;  //自定义范围

    public POI() {
    }

    public POI(int type, int triggerType) {
        this.type = type;
        this.triggerType = triggerType;
    }

    /**
     * Leaves triggerType at 0, which is ARRIVAL, so getTriggerType returns ARRIVAL unless
     * setTriggerType is called.
     */
    public POI(int type, int[] customRange) {
        this.type = type;
        this.customRange = customRange;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    public int[] getCustomRange() {
        return customRange;
    }

    public void setCustomRange(int[] customRange) {
        this.customRange = customRange;
    }

    /**
     * Arrays.toString prints the range contents, or null when no range was set.
     */
    @Override
    public String toString() {
        return "POI{" +
                "type=" + type +
                ", triggerType=" + triggerType +
                ", customRange=" + Arrays.toString(customRange) +
                '}';
    }

    public static class POIType {
        public static final int HOME = 0;       //家
        public static final int COMPANY = 1;    //公司
        public static final int SCHOOL = 2;     //学校
        public static final int CUSTOM = 3;     //自定义
    }

    public static class TriggerType {
        public static final int ARRIVAL = 0;    //到达
        public static final int LEAVE = 1;      //离开
        public static final int STAY = 2;       //停留
    }
}
