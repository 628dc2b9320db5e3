/*
 * Records a network condition as a category code from NetworkCategory plus a boolean status;
 * EventTrigger keeps a list of these, one per condition.
 */
package com.transsion.kolun.cardtemplate.trigger.bean;

public class NetworkEvent {

    private int networkCategory;    //详见网络状态取值范围NetworkCategory
    private boolean networkStatus;  //网络状态

    /**
     * A default instance has category 0, which is WIFI, and status false.
     */
    public NetworkEvent() {
    }

    /**
     * Arguments come category first, then status, the reverse of the order the fields are assigned
     * in.
     */
    public NetworkEvent(int networkCategory,  boolean networkStatus) {
        this.networkStatus = networkStatus;
        this.networkCategory = networkCategory;
    }

    public boolean isNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(boolean networkStatus) {
        this.networkStatus = networkStatus;
    }


    public int getNetworkCategory() {
        return networkCategory;
    }

    public void setNetworkCategory(int networkCategory) {
        this.networkCategory = networkCategory;
    }

    @Override
    public String toString() {
        return "NetworkEvent{" +
                "networkStatus=" + networkStatus +
                ", networkCategory=" + networkCategory +
                '}';
    }

    //网络状态取值范围
    public static class NetworkCategory {
        public static final int WIFI = 0;
        public static final int MOBILE = 1;
    }



}
