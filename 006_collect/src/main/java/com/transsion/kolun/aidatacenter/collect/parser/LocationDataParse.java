/*
 * Serializes a location bean into a "location" record whose data is a flat JSON object of
 * position, time, accuracy and provider, and logs that JSON.
 */
package com.transsion.kolun.aidatacenter.collect.parser;

import com.transsion.kolun.aidatacenter.collect.bean.LocationBean;
import com.transsion.kolun.aidatacenter.common.data.CommonData;
import com.transsion.kolun.aidatacenter.common.util.DCLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationDataParse extends BaseParser{

    /**
     * These constants are the five JSON keys written by buildIconData.
     */
    private static final String TAG = LocationDataParse.class.getSimpleName();
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String TIMESTAMP = "timestamp";
    private static final String ACCURACY = "accuracy";
    private static final String PROVIDER = "provider";

    @Override
    public CommonData parse(Object... args) {
        // args[0] must be a LocationBean, and any other type throws ClassCastException.
        LocationBean bean = (LocationBean) args[0];
        return CommonData.Builder.create("location").setData(buildIconData(bean)).build();
    }

    /**
     * Writes latitude, longitude, timestamp, accuracy and provider in that order. If a put throws
     * JSONException, the keys written so far are still returned.
     */
    private String buildIconData(LocationBean bean) {
        JSONObject result = new JSONObject();
        try {
            result.put(LATITUDE,bean.getLatitude());
            result.put(LONGITUDE,bean.getLongitude());
            result.put(TIMESTAMP,bean.getTimestamp());
            result.put(ACCURACY,bean.getAccuracy());
            result.put(PROVIDER,bean.getProvider());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DCLog.i(TAG, result.toString());
        return result.toString();
    }
}
