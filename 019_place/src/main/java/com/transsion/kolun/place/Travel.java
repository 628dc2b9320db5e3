/*
 * Represents a trip between two stays, adding a travel id, the ids of the stays before and after
 * it, and optional start and end points to the Experience base. The JSON constructor requires the
 * three ids but reads the points only when their keys exist, leaving them null otherwise. The
 * neighbouring stays and places are not stored: getPre and getPost look stays up through mProxy,
 * and getPrePlace and getPostPlace chain that lookup with Stay.getPlace.
 */
package com.transsion.kolun.place;

import org.json.JSONException;
import org.json.JSONObject;

public class Travel extends Experience {

    public static final String PRE_STAY_ID = "PRE_STAY_ID";
    public static final String POST_STAY_ID = "POST_STAY_ID";

    public static final String TRAVEL_ID = "TRAVEL_ID";

    private final long mPreStayId;
    private final long mPostStayId;
    private final long mTravelId;

    public static final String START_LAT_LON = "START_LAT_LON";
    public static final String END_LAT_LON = "END_LAT_LON";

    /**
     * Null when START_LAT_LON was missing from the JSON; the same holds for mEnd and END_LAT_LON.
     */
    LatLon mStart;
    LatLon mEnd;

    public LatLon getStartPoint() {
        return mStart;
    }

    public LatLon getEndPoint() {
        return mEnd;
    }

    /**
     * Returns null for null or empty text instead of parsing it.
     */
    public static Travel of(String str) throws JSONException {
        if (str == null || str.isEmpty()) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(str);
        return new Travel(jsonObject);
    }

    protected Travel(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        mTravelId = jsonObject.getLong(TRAVEL_ID);
        mPreStayId = jsonObject.getLong(PRE_STAY_ID);
        mPostStayId = jsonObject.getLong(POST_STAY_ID);
        // Each point is stored as a string under its key and parsed by LatLon.of(String); only the
        // presence of the key is checked.
        if (jsonObject.has(START_LAT_LON)) {
            String startPoint = jsonObject.getString(START_LAT_LON);
            mStart = LatLon.of(startPoint);
        }
        if (jsonObject.has(END_LAT_LON)) {
            String endPoint = jsonObject.getString(END_LAT_LON);
            mEnd = LatLon.of(endPoint);
        }
    }

    public long getTravelId() {
        return mTravelId;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("type: ").append("Travel ");
        builder.append(super.toString());
        builder.append(" travelId ").append(getTravelId());
        builder.append(" startLatLon ").append(mStart);
        builder.append(" endLatLon ").append(mEnd);
        builder.append(" mPreStayId ").append(mPreStayId);
        builder.append(" mPostStayId ").append(mPostStayId);
        return builder.toString();
    }

    @Override
    public long getId() {
        return mTravelId;
    }

    public Stay getPre() {
        return mProxy.getStayById(mPreStayId);
    }

    public Stay getPost() {
        return mProxy.getStayById(mPostStayId);
    }

    /**
     * Returns null when the previous stay cannot be resolved; otherwise the place comes from that
     * stay's own proxy lookup.
     */
    public Place getPrePlace() {
        Stay stay = getPre();
        if (stay != null) {
            return stay.getPlace();
        }
        return null;
    }

    public Place getPostPlace() {
        Stay stay = getPost();
        if (stay != null) {
            return stay.getPlace();
        }
        return null;
    }
}
