/*
 * A TriggerCondition subclass that combines event-based conditions: a list of network events, a
 * device connection description and a device status holding battery conditions. It only holds
 * them; all three start null and are filled through the setters.
 */
package com.transsion.kolun.cardtemplate.trigger.condition;

import com.transsion.kolun.cardtemplate.trigger.bean.NetworkEvent;
import com.transsion.kolun.cardtemplate.trigger.bean.deviceConnected.DeviceConnected;
import com.transsion.kolun.cardtemplate.trigger.bean.deviceStatus.DeviceStatus;

import java.util.List;

public class EventTrigger extends TriggerCondition {
    /**
     * One entry per network condition; stays null until setNetworkEvents is called.
     */
    private List<NetworkEvent> networkEvents;

    private DeviceConnected deviceConnected;

    private DeviceStatus deviceStatus;

    public EventTrigger() {
    }

    public List<NetworkEvent> getNetworkEvents() {
        return networkEvents;
    }

    public void setNetworkEvents(List<NetworkEvent> networkEvents) {
        this.networkEvents = networkEvents;
    }

    public DeviceConnected getDeviceConnected() {
        return deviceConnected;
    }

    public void setDeviceConnected(DeviceConnected deviceConnected) {
        this.deviceConnected = deviceConnected;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(DeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
