/*
 * Holds the parameters of a stay query, a center point, a distance and a time range, and renders
 * them as JSON. Values are only set through Builder, which copies its fields into a new option in
 * build(). toExpr gives the JSON text, or an empty string when toJson fails.
 */
package com.transsion.kolun.place;

import org.json.JSONException;
import org.json.JSONObject;

public class StayOption {

    public static final String TAG = "StayOptionA";

    private double mLat;
    private double mLon;
    /**
     * Stored as double though Builder takes a long; a distance of 500 becomes 500.0 here and is
     * written that way by toJson.
     */
    private double mDistance;
    private long mStartTime;
    private long mEndTime;

    /**
     * Writes lowercase keys lat, lon, distance, start_time and end_time; returns null if any put
     * throws, which toExpr turns into an empty string.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lat", mLat);
            jsonObject.put("lon", mLon);
            jsonObject.put("distance", mDistance);
            jsonObject.put("start_time", mStartTime);
            jsonObject.put("end_time", mEndTime);
            return jsonObject;
        } catch (JSONException e) {
            AIEngineLog.d(TAG, "toJSon " + e);
        }
        return null;
    }

    public String toExpr() {
        JSONObject jsonObject = toJson();
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        return "";
    }

    private StayOption(double lat, double lon) {
        mLat = lat;
        mLon = lon;
    }

    /**
     * Fields left unset stay 0, so a built option with no time range has start_time and end_time
     * of 0.
     */
    public static class Builder {
        private double lat;
        private double lon;
        private long distance;
        private long startTime;
        private long endTime;

        public Builder(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

        public Builder setDistance(long distance) {
            this.distance = distance;
            return this;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        /**
         * Each call makes a new StayOption, so one Builder can produce several options.
         */
        public StayOption build() {
            StayOption option = new StayOption(this.lat, this.lon);
            option.mDistance = this.distance;
            option.mStartTime = this.startTime;
            option.mEndTime = this.endTime;
            return option;
        }
    }
}
