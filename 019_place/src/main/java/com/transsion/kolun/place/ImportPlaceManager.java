/*
 * Fetches places, stays, travels, experiences and locations by sending ApiRequest calls to
 * "KolunPlaceApi" on the "AiEngine" channel, then parses the JSON strings that come back into
 * model objects. Most public methods delegate to the inner ImportPlaceProxy. The place and stay
 * lists instead call the API directly. The proxy caches places, stays and travels by id and
 * locations by timestamp. It is attached to the objects it hands out, so their own lookups, such
 * as an Experience's locations, reuse the same caches.
 */
package com.transsion.kolun.place;

import android.content.Context;

import com.transsion.apiinvoke.invoke.ApiRequest;
import com.transsion.apiinvoke.invoke.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ImportPlaceManager {
    private static final String TAG = "ImportPlaceManager";

    /**
     * One proxy per manager; its caches live as long as this manager and are shared by the objects
     * it is attached to.
     */
    private ImportPlaceProxy mProxy;
    private Context mContext;
    private String mPackageName;

    public ImportPlaceManager(Context context) {
        mPackageName = context.getPackageName();
        mProxy = new ImportPlaceProxy();
        mContext = context;
    }

    public Place getPlace(double lat, double lon, long distance) {
        return mProxy.getPlaceByLatLon(lat, lon, distance);
    }

    public Place getPlaceById(long id) {
        return mProxy.getPlaceById(id);
    }

    public Stay getStayById(long id) {
        return mProxy.getStayById(id);
    }

    public Experience getExperience(long tims) {
        return mProxy.getExperienceByTime(tims);
    }

    public List<Experience> getExperienceList(long startTime, long endTime) {
        return mProxy.getExperienceList(startTime, endTime);
    }

    /**
     * Queries the engine on every call and neither reads nor fills the proxy's place cache; each
     * parsed Place still gets the proxy attached.
     */
    public List<Place> getPlaceList() {
        try {
            ApiRequest request = new ApiRequest.Builder()
                                            .channel("AiEngine")
                                            .apiName("KolunPlaceApi")
                                            .apiMethod("getPlaceList")
                                            .build();
            ApiResponse response = request.invoke();
            // The content is cast unchecked to a list of JSON strings; a null list yields an empty
            // result.
            List<String> placeInfoList = (List<String>) response.content();
            if (placeInfoList == null) {
                return new ArrayList<>();
            }
            AIEngineLog.d(TAG, "getPlaceList " + placeInfoList.size());
            List<Place> placeList = new ArrayList<>();
            for (String placeInfo : placeInfoList) {
                JSONObject jsonObject = new JSONObject(placeInfo);
                Place place = new Place(jsonObject);
                place.setProxy(mProxy);
                placeList.add(place);
            }
            return placeList;
        } catch (JSONException e) {
            AIEngineLog.d(TAG, "getPlaceList EXCEPTION " + e);
        }
        return new ArrayList<>();
    }

    /**
     * Returns null for a null option but an empty list for a null response; the option is
     * serialised with toExpr() and sent as the only parameter.
     */
    public List<Stay> getStayList(StayOption option) {
        if (option == null) {
            return null;
        }
        String params = option.toExpr();
        List<Stay> stayList = new ArrayList<>();
        try {
            ApiRequest request = new ApiRequest.Builder()
                                            .channel("AiEngine")
                                            .apiName("KolunPlaceApi")
                                            .apiMethod("getStayList")
                                            .addParameter(params)
                                            .build();
            ApiResponse response = request.invoke();
            List<String> stayInfoList = (List<String>) response.content();
            AIEngineLog.d(TAG, "stayInfoList " + stayInfoList);
            if (stayInfoList == null) {
                return new ArrayList<>();
            }

            for (String stayInfo : stayInfoList) {
                // Stays from this list are not put into the proxy's stay cache, so getStayById
                // still requests them by id.
                Stay stay = Stay.of(stayInfo);
                stay.setProxy(mProxy);
                stayList.add(stay);
            }
        } catch (JSONException e) {
            AIEngineLog.d(TAG, "getStayList exception " + e);
        }
        return stayList;
    }

    /**
     * Served by the proxy, so a range already fetched may be answered from its location cache
     * without a request.
     */
    public List<Location> getLocationList(long startTime, long endTime) {
        return mProxy.getLocationList(startTime, endTime);
    }

    /**
     * Inner class, so each proxy is tied to the manager that created it.
     */
    class ImportPlaceProxy {
        private Map<Long, Place> mPlaces = new HashMap<>();
        private Map<Long, Stay> mStays = new HashMap<>();
        private Map<Long, Travel> mTravels = new HashMap<>();
        private TreeMap<Long, Location> mLocations = new TreeMap<>();
        // The start and end of each time range whose locations were fetched in full.
        private TreeMap<Long, Long> mFetchedRanges = new TreeMap<>();

        /**
         * Answers from mPlaces when the id is cached. Otherwise it requests getPlace with
         * {"type":"byId","id":id} and caches only a non-null result, so an id with no place is
         * requested again on every call.
         */
        public Place getPlaceById(long id) {
            if (mPlaces.containsKey(id)) {
                return mPlaces.get(id);
            }
            Place place = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "byId");
                jsonObject.put("id", id);
                ApiRequest request = new ApiRequest.Builder()
                                                   .channel("AiEngine")
                                                   .apiName("KolunPlaceApi")
                                                   .apiMethod("getPlace")
                                                   .addParameter(jsonObject.toString())
                                                   .build();
                ApiResponse response = request.invoke();
                // A JSONException from Place.of or from building the parameter is logged and
                // leaves place null, so nothing is cached.
                place = Place.of((String) response.content());
            } catch (JSONException e) {
                AIEngineLog.d(TAG, "getPlaceById exception " + e);
            }

            if (place != null) {
                addPlace(id, place);
            }
            return place;
        }

        /**
         * Never reads the cache, because places are keyed by id and not by position. Every call
         * makes a request, and a result is cached under the place's own id, where getPlaceById
         * will later find it.
         */
        public Place getPlaceByLatLon(double lat, double lon, long distance) {
            Place place = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "byLatLon");
                jsonObject.put("lat", lat);
                jsonObject.put("lon", lon);
                jsonObject.put("distance", distance);
                ApiRequest request = new ApiRequest.Builder()
                                                    .channel("AiEngine")
                                                    .apiName("KolunPlaceApi")
                                                    .apiMethod("getPlace")
                                                    .addParameter(jsonObject.toString())
                                                    .build();
                ApiResponse response = request.invoke();
                place = Place.of((String) response.content());
            } catch (JSONException e) {
                AIEngineLog.d(TAG, "getPlaceByLatLon exception " + e);
            }

            if (place != null) {
                addPlace(place.getId(), place);
            }
            return place;
        }

        /**
         * Stores the place and attaches this proxy, so anything the place looks up goes through
         * the same caches; addStay and addTravel do the same for their maps.
         */
        private void addPlace(long id, Place place) {
            mPlaces.put(id, place);
            place.setProxy(this);
        }

        private void addStay(long id, Stay stay) {
            mStays.put(id, stay);
            stay.setProxy(this);
        }

        private void addTravel(long id, Travel travel) {
            mTravels.put(id, travel);
            travel.setProxy(this);
        }

        /**
         * Same cache-then-request pattern as getPlaceById, using getStay; the stay is cached under
         * the requested id, and a JSONException yields null with nothing cached.
         */
        public Stay getStayById(long id) {
            if (mStays.containsKey(id)) {
                return mStays.get(id);
            }

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "byId");
                jsonObject.put("id", id);
                ApiRequest request = new ApiRequest.Builder()
                                                    .channel("AiEngine")
                                                    .apiName("KolunPlaceApi")
                                                    .apiMethod("getStay")
                                                    .addParameter(jsonObject.toString())
                                                    .build();
                ApiResponse response = request.invoke();
                String stayInfo = (String) response.content();
                Stay stay = Stay.of(stayInfo);
                if (stay != null) {
                    addStay(id, stay);
                }
                return stay;
            } catch (JSONException e) {
                AIEngineLog.d(TAG, "getStayById exception " + e);
            }
            return null;
        }

        /**
         * Same pattern again, with the getTravel method and the travel cache.
         */
        public Travel getTravelById(long id) {
            if (mTravels.containsKey(id)) {
                return mTravels.get(id);
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "byId");
                jsonObject.put("id", id);
                ApiRequest request = new ApiRequest.Builder()
                                                    .channel("AiEngine")
                                                    .apiName("KolunPlaceApi")
                                                    .apiMethod("getTravel")
                                                    .addParameter(jsonObject.toString())
                                                    .build();
                ApiResponse response =  request.invoke();
                Travel travel =  Travel.of((String) response.content());
                if (travel != null) {
                    addTravel(id, travel);
                }
                return travel;
            } catch (JSONException e) {
                AIEngineLog.d(TAG, "getTravelById exception " + e);
            }
            return null;
        }

        /**
         * Experiences are never cached. Each call requests the one at the given timestamp and
         * returns null for empty content, for an absent or unknown CLASS_TYPE, or on a
         * JSONException.
         */
        public Experience getExperienceByTime(long time)  {
            Experience experience = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "byTime");
                jsonObject.put("timestamp", time);
                ApiRequest request = new ApiRequest.Builder()
                                                    .channel("AiEngine")
                                                    .apiName("KolunPlaceApi")
                                                    .apiMethod("getExperience")
                                                    .addParameter(jsonObject.toString())
                                                    .build();
                ApiResponse response = request.invoke();
                String experienceInfo = (String) response.content();
                if (experienceInfo == null) {
                    return null;
                }

                experience = Experience.of(experienceInfo);
                if (experience != null) {
                    experience.setProxy(this);
                }
            } catch (JSONException e) {
                AIEngineLog.d(TAG, "getExperienceByTime exception " + e);
            }
            return experience;
        }

        /**
         * Returns null when the response has no content, but on a JSONException returns the
         * experiences parsed before the failure; entries Experience.of does not recognise are
         * skipped.
         */
        public List<Experience> getExperienceList(long start, long end) {
            List<Experience> list = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "byTime");
                jsonObject.put("startTime", start);
                jsonObject.put("endTime", end);
                ApiRequest request = new ApiRequest.Builder()
                        .channel("AiEngine")
                        .apiName("KolunPlaceApi")
                        .apiMethod("getExperienceList")
                        .addParameter(jsonObject.toString())
                        .build();
                ApiResponse response = request.invoke();
                List<String> experienceList = (List<String>) response.content();
                if (experienceList == null) {
                    return null;
                }

                for (String info : experienceList) {
                    AIEngineLog.d(TAG, "EXPERIENCE INFO " + info);
                    Experience experience = Experience.of(info);
                    if (experience == null) {
                        continue;
                    }

                    experience.setProxy(this);
                    list.add(experience);
                }
            } catch (JSONException e) {
                AIEngineLog.d(TAG, "getExperienceList exception " + e);
            }
            return list;
        }

        /**
         * The cache answers only when one fetched range holds [start, end] and the cache holds a
         * key at or before start, a key after end, and at least one key in [start, end].
         * Otherwise a request is made.
         */
        public List<Location> getLocationList(long start, long end) {
            // Example: with ranges {100=200} and cached timestamps 90, 150 and 210, a call for
            // 120..180 finds 100=200. That range covers 180, 90 lies at or before 120, and 210
            // lies after 180, so it returns the location at 150 without a request.
            Map.Entry<Long, Long> fetched = mFetchedRanges.floorEntry(start);
            // Only the range with the greatest start at or before start is checked: with {100=300,
            // 150=160}, a call for 160..200 sees 150=160, which ends before 200, so it requests.
            if (fetched != null && fetched.getValue() >= end
                    && mLocations.floorKey(start) != null
                    && mLocations.higherKey(end) != null) {
                SortedMap<Long, Location> cache =
                        mLocations.subMap(start, end + 1L);
                // An empty slice falls through to a request instead of being returned as an empty
                // list.
                if (!cache.isEmpty()) {
                    return new ArrayList<>(cache.values());
                }
            }

            List<Location> locations = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "byTime");
                jsonObject.put("startTime", start);
                jsonObject.put("endTime", end);
                ApiRequest request = new ApiRequest.Builder()
                        .channel("AiEngine")
                        .apiName("KolunPlaceApi")
                        .apiMethod("getLocationList")
                        .addParameter(jsonObject.toString())
                        .build();
                ApiResponse response = request.invoke();
                List<String> locationInfoList = (List<String>) response.content();
                if (locationInfoList == null) {
                    // A null response returns an empty list without recording the range, so the
                    // same range is requested again next time.
                    return locations;
                }
                for (String info : locationInfoList) {
                    Location location = Location.of(info);
                    locations.add(location);
                }
                // Recorded only once every entry has parsed. For an existing range with the same
                // start, the larger end is kept; ranges with different starts stay separate and
                // are never joined.
                mFetchedRanges.merge(start, end, Math::max);
            } catch (JSONException e) {
                AIEngineLog.d(TAG, "getLocationList exception " + e);
            }
            // Runs even after a JSONException, so locations parsed before the failure are cached
            // although their range is not recorded.
            addLocationList(locations);
            return locations;
        }

        /**
         * Entries go in by timestamp, so a later fetch overwrites an earlier location with the
         * same timestamp.
         */
        private void addLocationList(List<Location> locations) {
            for (Location location : locations) {
                mLocations.put(location.getTimestamp(), location);
            }
        }
    }
}
