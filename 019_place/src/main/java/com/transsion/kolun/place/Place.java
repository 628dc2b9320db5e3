/*
 * Models a place read from or written to a JSON object: its id, its center point, a semantic tag
 * and the ids of the stays recorded there. Only stay ids are held; the Stay objects are looked up
 * through mProxy each time they are needed, so setProxy must be called before getStay or
 * getStayList. Iteration also goes through the proxy, but yields null for each stay when no proxy
 * is set. toJSONObject writes the same five keys the JSON constructor reads.
 */
package com.transsion.kolun.place;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Place implements Iterable<Stay> {

    public static final String PLACE_ID = "PLACE_ID";
    public static final String LAT = "LAT";
    public static final String LON = "LON";
    public static final String SEMANTIC = "SEMANTIC";
    public static final String STAY_LIST = "STAY_LIST";

    public static final String SEMANTIC_HOME = "home_place";
    public static final String SEMANTIC_WORK = "work_place";

    /**
     * Set only through setProxy or direct assignment; every stay lookup in this class goes through
     * it.
     */
    public ImportPlaceManager.ImportPlaceProxy mProxy;

    public void setProxy(ImportPlaceManager.ImportPlaceProxy manager) {
        this.mProxy = manager;
    }

    /**
     * Returns null for null or empty text instead of parsing; malformed JSON, or JSON missing a
     * required key, throws JSONException.
     */
    public static Place of(String str) throws JSONException {
        if (str == null || str.isEmpty()) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(str);
        return new Place(jsonObject);
    }

    public final long mPlaceId;
    public final LatLon mCenterPoint;
    public final String mSemantic;
    private final List<Long> mStayList;


    /**
     * Each of the five keys is required, since the get* calls throw JSONException when a key is
     * absent or has the wrong type.
     */
    public Place(JSONObject jsonObject) throws JSONException {
        mPlaceId = jsonObject.getLong(PLACE_ID);
        double lat = jsonObject.getDouble(LAT);
        double lon = jsonObject.getDouble(LON);
        mCenterPoint = LatLon.of(lat, lon);
        JSONArray jsonArray = jsonObject.getJSONArray(STAY_LIST);
        int length = jsonArray.length();
        mStayList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            mStayList.add(jsonArray.getLong(i));
        }
        mSemantic = jsonObject.getString(SEMANTIC);
    }

    /**
     * The given list is kept as is, not copied, so later changes the caller makes to it show up in
     * size() and in iteration.
     */
    public Place(long placeId, LatLon center, String semantic, List<Long> stayList) {
        mPlaceId = placeId;
        mCenterPoint = center;
        mSemantic = semantic;
        mStayList = stayList;
    }

    public long getId() {
        return mPlaceId;
    }

    public LatLon getLatLon() {
        return mCenterPoint;
    }

    /**
     * Counts stay ids, not resolved stays, so it does not need a proxy.
     */
    public int size() {
        return mStayList.size();
    }

    @Override
    public Iterator<Stay> iterator() {
        return new StayIterator();
    }

    public Stay getStay(long id) {
        return mProxy.getStayById(id);
    }

    public List<Stay> getStayList() {
        // Makes one proxy lookup per id and keeps the id order; an id the proxy cannot resolve
        // gives whatever the proxy returns for it.
        return mStayList.stream().map(stayId -> mProxy.getStayById(stayId)).collect(Collectors.toList());
    }

    /**
     * Walks the id list lazily, resolving each id only when next() is called.
     */
    class StayIterator implements Iterator<Stay> {
        Iterator<Long> mIdIterator;

        StayIterator() {
            mIdIterator = mStayList.iterator();
        }

        @Override
        public boolean hasNext() {
            return mIdIterator.hasNext();
        }

        @Override
        public Stay next() {
            // Delegates to the id iterator, so calling next() past the end behaves as that
            // iterator does.
            Long id = mIdIterator.next();
            if (mProxy != null) {
                return mProxy.getStayById(id);
            }
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("placeId ").append(mPlaceId);
        builder.append("size ").append(size());
        // Goes through StayIterator, so with no proxy set each stay prints as "null".
        for (Stay stay : this) {
            builder.append("stay ").append(stay).append("\t");
        }
        return builder.toString();
    }

    public String toExpression() {
        StringBuilder builder = new StringBuilder();
        builder.append(getLatLon());
        // Appends the center point, then a label and the number of stay ids.
        builder.append("停留次数 ").append(size());
        return builder.toString();
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(PLACE_ID, mPlaceId);
        jsonObject.put(LAT, mCenterPoint.mLat);
        jsonObject.put(LON, mCenterPoint.mLon);
        jsonObject.put(STAY_LIST, new JSONArray(mStayList));
        jsonObject.put(SEMANTIC, mSemantic);
        return jsonObject;
    }
}
