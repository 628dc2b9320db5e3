/*
 * Carries one geofence trigger event, filled by fastjson from the JSON keys timestamp, status, lat
 * and lon. status holds one of the three codes below, and GeoFenceClient dispatches on it.
 */
package com.transsion.kolun.place.fence;

import com.alibaba.fastjson.annotation.JSONField;

public class TriggerInfo {
    /**
     * GeoFenceClient's switch tests these values, so changing a code changes which listener an
     * event reaches.
     */
    public static final int STATUS_ARRIVAL = 0;
    public static final int STATUS_DEPARTURE = 1;
    public static final int STATUS_STILL = 2;
    @JSONField(name = "timestamp")
    public long mTimestamp;
    @JSONField(name = "status")
    public int mStatus;
    @JSONField(name = "lat")
    public double mLat;
    @JSONField(name = "lon")
    public double mLon;

    public long getTimestamp() {
        return mTimestamp;
    }

    public int getStatus() {
        return mStatus;
    }

    public double getLat() {
        return mLat;
    }

    public double getLon() {
        return mLon;
    }
}
