/*
 * Holds a Bluetooth snapshot: a state string plus separate bonded and discovered device lists,
 * stored by reference as given to the setters.
 */
package com.transsion.kolun.aidatacenter.collect.bean;

import java.util.List;

public class BlueToothBean extends BaseBean{
  private String state;
  /**
   * Both lists stay null until set, so readers must handle null as well as empty.
   */
  private List<BlueToothDeviceBean> bondedDevices;
  private List<BlueToothDeviceBean> discoveredDevices;
  public String getState() {
    return state;
  }
  public void setState(String state) {
    this.state = state;
  }
  public List<BlueToothDeviceBean> getBondedDevices() {
    return bondedDevices;
  }
  public void setBondedDevices(List<BlueToothDeviceBean> bondedDevices) {
    this.bondedDevices = bondedDevices;
  }
  public List<BlueToothDeviceBean> getDiscoveredDevices() {
    return discoveredDevices;
  }
  public void setDiscoveredDevices(List<BlueToothDeviceBean> discoveredDevices) {
    this.discoveredDevices = discoveredDevices;
  }

}
