/*
 * Has only getters; its fields stay at their defaults unless written directly.
 */
package com.transsion.kolun.aidatacenter.collect.bean;

/**
 * One bonded or discovered Bluetooth device of a BlueToothBean.
 */
public class BlueToothDeviceBean {
    private String name;
    private int rssi;
    private String address;
    private int deviceClass;

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public String getAddress() {
        return address;
    }

    public int getDeviceClass() {
        return deviceClass;
    }
}
