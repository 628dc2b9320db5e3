/*
 * Represents a stay at a place, adding a stay id, the owning place id and a center point to the
 * Experience base. It can be parsed from JSON text, where the base class reads its part first and
 * then this class reads PLACE_ID, STAY_ID, LAT and LON, or built directly from its values. The
 * owning Place is not stored; getPlace looks it up by id through mProxy each time.
 */
package com.transsion.kolun.place;

import org.json.JSONException;
import org.json.JSONObject;

public class Stay extends Experience {

    public static final String PLACE_ID = "PLACE_ID";
    public static final String STAY_ID = "STAY_ID";

    public static final String LAT = "LAT";
    public static final String LON = "LON";

    /**
     * Empty or null text gives null rather than an exception; any other text must be valid JSON
     * with all required keys.
     */
    public static Stay of(String str) throws JSONException {
        if (str == null || str.isEmpty()) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(str);
        return new Stay(jsonObject);
    }

    public long getPlaceId() {
        return mPlaceId;
    }

    public long getStayId() {
        return mStayId;
    }

    public final long mPlaceId;
    public final long mStayId;
    public final LatLon mCenterPoint;

    /**
     * The super call runs first, so the base class's own JSON requirements apply before the four
     * keys read here.
     */
    protected Stay(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        mPlaceId = jsonObject.getLong(PLACE_ID);
        mStayId = jsonObject.getLong(STAY_ID);
        double lat = jsonObject.getDouble(LAT);
        double lon = jsonObject.getDouble(LON);
        mCenterPoint = LatLon.of(lat, lon);
    }

    public Stay(long startTime, long endTime, long placeId, long stayId, double lat, double lon) {
        super(startTime, endTime);
        mPlaceId = placeId;
        mStayId = stayId;
        mCenterPoint = LatLon.of(lat, lon);
    }


    public LatLon getLatLon() {
        return mCenterPoint;
    }

    public Place getPlace() {
        // Resolves through mProxy, which this class does not assign.
        return mProxy.getPlaceById(mPlaceId);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("type: ").append("Stay ");
        builder.append(super.toString());
        builder.append(" stayId ").append(getStayId());
        builder.append(" placeId ").append(getPlaceId());
        builder.append(" center ").append(getLatLon());
        return builder.toString();
    }

    @Override
    public long getId() {
        return getStayId();
    }
}
