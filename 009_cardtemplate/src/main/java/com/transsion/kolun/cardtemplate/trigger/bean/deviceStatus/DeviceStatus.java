/*
 * Wraps the battery conditions of a device status trigger in a list of BatteryEvent; the list is
 * stored and returned as the same reference and may be null.
 */
package com.transsion.kolun.cardtemplate.trigger.bean.deviceStatus;

import java.util.List;

public class DeviceStatus {

    private List<BatteryEvent> batteryList; //电池电量

    public DeviceStatus() {
    }

    public DeviceStatus(List<BatteryEvent> batteryList) {
        this.batteryList = batteryList;
    }

    public List<BatteryEvent> getBatteryList() {
        return batteryList;
    }

    public void setBatteryList(List<BatteryEvent> batteryList) {
        this.batteryList = batteryList;
    }

}
