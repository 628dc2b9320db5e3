/*
 * Represents one timestamped position, read from a JSON object with TIMESTAMP, LAT and LON keys or
 * built from values; the place proxy caches these by timestamp.
 */
package com.transsion.kolun.place;

import org.json.JSONException;
import org.json.JSONObject;

public class Location {
    public static final String TIMESTAMP = "TIMESTAMP";
    public static final String LAT = "LAT";
    public static final String LON = "LON";

    private final long mTimestamp;
    private final double mLat;
    private final double mLon;
    private final JSONObject mJson;

    /**
     * getLong and getDouble throw JSONException when a key is missing or not numeric; the source
     * JSONObject is kept as given.
     */
    public Location(JSONObject jsonObject) throws JSONException {
        this.mTimestamp = jsonObject.getLong(TIMESTAMP);
        this.mLat = jsonObject.getDouble(LAT);
        this.mLon = jsonObject.getDouble(LON);
        this.mJson = jsonObject;
    }

    public static Location of(String locationStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(locationStr);
        return new Location(jsonObject);
    }

    public Location(long timestamp, double lat, double lon) {
        this.mTimestamp = timestamp;
        this.mLat = lat;
        this.mLon = lon;
        // Built from values, there is no source JSON, so mJson stays null.
        this.mJson = null;
    }

    public long getTimestamp() {
        return this.mTimestamp;
    }

    public double getLat() {
        return this.mLat;
    }

    public double getLon() {
        return this.mLon;
    }

    /**
     * Creates a new LatLon on every call.
     */
    public LatLon getLatLon() {
        return LatLon.of(this.mLat, this.mLon);
    }

    /**
     * Same "lat, lon" form as LatLon.toString, so LatLon.of(String) can parse it.
     */
    public String toExpression() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.mLat).append(", ").append(this.mLon);
        return sb.toString();
    }
}
