package com.transsion.kolun.cardtemplate.trigger.bean.deviceConnected;

/**
 * Device connection condition of an EventTrigger. It carries no field of its own.
 */
public class DeviceConnected {
    public DeviceConnected() {
    }
}
