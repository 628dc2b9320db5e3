/*
 * Models a time span, read from JSON or given directly, whose locations are fetched on demand
 * through an attached ImportPlaceManager proxy. The static of() factory picks Stay or Travel from
 * the CLASS_TYPE field, and the caller then attaches the proxy with setProxy. Until a proxy is
 * attached, every location accessor reports nothing. Each accessor asks the proxy again, and the
 * proxy either answers from its location cache or makes a request.
 */
package com.transsion.kolun.place;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Experience implements Iterable<Location> {
    public static final String TAG = "Experience-place";
    public static final String CLASS_TYPE = "CLASS_TYPE";
    public static final String START_TIME = "START_TIME";
    public static final String END_TIME = "END_TIME";

    public final long mStartTime;
    public final long mEndTime;

    protected ImportPlaceManager.ImportPlaceProxy mProxy;

    public Experience (long startTime, long endTime) {
        this.mStartTime = startTime;
        this.mEndTime = endTime;
    }

    /**
     * Throws JSONException when START_TIME or END_TIME is absent or not numeric.
     */
    public Experience(JSONObject jsonObject) throws JSONException {
        this(jsonObject.getLong(START_TIME),
             jsonObject.getLong(END_TIME));
    }

    @Override
    public Iterator<Location> iterator() {
        if (mProxy == null) {
            return new ArrayList<Location>().iterator();
        }
        return mProxy.getLocationList(mStartTime, mEndTime).iterator();
    }

    public List<Location> getLocations() {
        if (mProxy == null) {
            return new ArrayList<>();
        }
        return mProxy.getLocationList(mStartTime, mEndTime);
    }

    public int size() {
        if (mProxy != null) {
            return mProxy.getLocationList(mStartTime, mEndTime).size();
        }
        return 0;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    /**
     * The parameter shadows the field, so the this. prefix is what stores it.
     */
    public void setProxy(ImportPlaceManager.ImportPlaceProxy mProxy) {
        this.mProxy = mProxy;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // size() goes through the proxy, so printing an Experience with a proxy attached can
        // trigger a location request.
        sb.append("size: ").append(size());
        sb.append(" start_time ").append(Utils.long2Str(getStartTime()));
        sb.append(" end_time ").append(Utils.long2Str(getEndTime()));
        return sb.toString();
    }

    /**
     * Returns null both when CLASS_TYPE is missing and when it is neither "STAY" nor "TRAVEL";
     * malformed JSON throws JSONException instead.
     */
    public static Experience of(String experienceInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject(experienceInfo);
        if (!jsonObject.has(CLASS_TYPE)) {
            return null;
        }
        String type = jsonObject.getString(CLASS_TYPE);

        Experience experience = null;
        switch (type) {
            case "STAY":
                experience = new Stay(jsonObject);
                break;
            case "TRAVEL":
                experience = new Travel(jsonObject);
                break;
            default:
                break;
        }
        return experience;
    }

    /**
     * The base type has no identifier and reports -1.
     */
    public long getId() {
        return -1;
    }
}
