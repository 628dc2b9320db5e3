/*
 * Describes a battery level condition: a status flag, a comparison code from BatteryLimitType and
 * the level to compare against; DeviceStatus holds a list of these. For example, valueLimit
 * OVER_EQUAL (3) with electricValue 80 describes a level of 80 or more.
 */
package com.transsion.kolun.cardtemplate.trigger.bean.deviceStatus;

public class BatteryEvent {

    private boolean batteryStatus; //电池状态
    private int valueLimit;      //电量类型：高于、低于,等于 与BatteryLimitType取值范围对应的
    /**
     * Compared using the operator chosen by valueLimit; this class does no range check on the
     * value.
     */
    private int electricValue;     //电量值

    public BatteryEvent() {
    }

    public BatteryEvent(boolean batteryStatus, int valueLimit, int electricValue) {
        this.batteryStatus = batteryStatus;
        this.valueLimit = valueLimit;
        this.electricValue = electricValue;
    }

    public boolean isBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(boolean batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public int getValueLimit() {
        return valueLimit;
    }

    public void setValueLimit(int valueLimit) {
        this.valueLimit = valueLimit;
    }

    public int getElectricValue() {
        return electricValue;
    }

    public void setElectricValue(int electricValue) {
        this.electricValue = electricValue;
    }

    @Override
    public String toString() {
        return "BatteryStatus{" +
                "batteryStatus=" + batteryStatus +
                ", valueLimit=" + valueLimit +
                ", electricValue=" + electricValue +
                '}';
    }

    /**
     * Comparison codes for valueLimit; a default instance has 0, which is LOWER_EQUAL, and an
     * electricValue of 0.
     */
    public static class BatteryLimitType {
        public static final int LOWER_EQUAL = 0; //低于等于
        public static final int EQUAL = 1;       //等于
        public static final int LOWER = 2;       //低于
        public static final int OVER_EQUAL = 3;  //高于等于
        public static final int OVER = 4;        //高于
    }
}
