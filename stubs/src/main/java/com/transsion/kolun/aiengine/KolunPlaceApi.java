package com.transsion.kolun.aiengine;

import com.transsion.apiinvoke.IApiService;
import com.transsion.apiinvoke.channel.LocalChannel;
import com.transsion.apiinvoke.common.router.ApiRouterManager;
import com.transsion.apiinvoke.subscribe.Publisher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the AI engine's place API (channel "AiEngine", api "KolunPlaceApi"), served in the
 * process through the apiinvoke replacement once registered with
 * {@code ApiRouterManager.registerApi(KolunPlaceApi.class)}. It holds the places, stays, travels
 * and locations it is given through its add methods and answers each query from them: by id, by
 * time, and by position within a distance in metres (haversine). It keeps registered geofences;
 * a location it is given that enters or leaves one (within {@link #RADIUS} metres) is published
 * as a trigger to the fence's publisher id, and one that enters or leaves a place is published as
 * an arrival or departure report under {@link #REPORTS}.
 */
public class KolunPlaceApi implements IApiService {

    public static final String CHANNEL = "AiEngine";
    public static final String API = "KolunPlaceApi";
    /** Publisher id of the arrival and departure reports on places. */
    public static final String REPORTS = "KolunPlace";
    /** Radius of a geofence and of a place, in metres. */
    public static final double RADIUS = 200;

    private static final int ARRIVAL = 0;
    private static final int DEPARTURE = 1;
    private static final Publisher.Host HOST = new Publisher.Host(CHANNEL, API);

    private final Map<Long, JSONObject> mPlaces = new TreeMap<>();
    private final Map<Long, JSONObject> mStays = new TreeMap<>();
    private final Map<Long, JSONObject> mTravels = new TreeMap<>();
    private final TreeMap<Long, double[]> mLocations = new TreeMap<>();
    private final List<Object[]> mFences = new CopyOnWriteArrayList<>();

    // ---- data the engine learns

    public void addPlace(long placeId, double lat, double lon, String semantic) throws JSONException {
        mPlaces.put(placeId, new JSONObject().put("PLACE_ID", placeId).put("LAT", lat).put("LON", lon)
                .put("SEMANTIC", semantic));
    }

    /** A stay at a known place; its centre is the mean of the locations held in its time. */
    public void addStay(long stayId, long placeId, long startTime, long endTime) throws JSONException {
        JSONObject place = mPlaces.get(placeId);
        double lat = place.getDouble("LAT");
        double lon = place.getDouble("LON");
        Map<Long, double[]> fixes = mLocations.subMap(startTime, true, endTime, true);
        if (!fixes.isEmpty()) {
            lat = fixes.values().stream().mapToDouble(l -> l[0]).average().getAsDouble();
            lon = fixes.values().stream().mapToDouble(l -> l[1]).average().getAsDouble();
        }
        mStays.put(stayId, new JSONObject().put("CLASS_TYPE", "STAY").put("STAY_ID", stayId)
                .put("PLACE_ID", placeId).put("START_TIME", startTime).put("END_TIME", endTime)
                .put("LAT", lat).put("LON", lon));
    }

    /** A travel from the end of one stay to the start of the next. */
    public void addTravel(long travelId, long preStayId, long postStayId) throws JSONException {
        JSONObject pre = mStays.get(preStayId);
        JSONObject post = mStays.get(postStayId);
        mTravels.put(travelId, new JSONObject().put("CLASS_TYPE", "TRAVEL").put("TRAVEL_ID", travelId)
                .put("PRE_STAY_ID", preStayId).put("POST_STAY_ID", postStayId)
                .put("START_TIME", pre.getLong("END_TIME")).put("END_TIME", post.getLong("START_TIME"))
                .put("START_LAT_LON", pre.getDouble("LAT") + "," + pre.getDouble("LON"))
                .put("END_LAT_LON", post.getDouble("LAT") + "," + post.getDouble("LON")));
    }

    /**
     * A location fix. When it is the newest, each fence and place it enters or leaves against the
     * newest fix before it is published.
     */
    public void addLocation(long timestamp, double lat, double lon) throws JSONException {
        Map.Entry<Long, double[]> last = mLocations.lastEntry();
        mLocations.put(timestamp, new double[]{lat, lon});
        if (last != null && last.getKey() > timestamp) {
            return;
        }
        double[] before = last == null ? null : last.getValue();
        for (Object[] fence : mFences) {
            trigger((String) fence[2], (double) fence[0], (double) fence[1], before, timestamp, lat, lon);
        }
        for (JSONObject place : mPlaces.values()) {
            trigger(REPORTS, place.getDouble("LAT"), place.getDouble("LON"), before, timestamp, lat, lon);
        }
    }

    private void trigger(String publisherId, double centreLat, double centreLon, double[] before,
                         long timestamp, double lat, double lon) throws JSONException {
        boolean was = before != null && distance(centreLat, centreLon, before[0], before[1]) <= RADIUS;
        boolean is = distance(centreLat, centreLon, lat, lon) <= RADIUS;
        if (was != is) {
            String info = new JSONObject().put("timestamp", timestamp).put("status", is ? ARRIVAL : DEPARTURE)
                    .put("lat", lat).put("lon", lon).toString();
            new LocalChannel(ApiRouterManager.getChannelMap().get(CHANNEL)).getApiPublisher(HOST)
                    .publishData(new Publisher(HOST, publisherId), info);
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a));
    }

    // ---- the api methods

    /** {"type":"byId","id"} or {"type":"byLatLon","lat","lon","distance"}: the place, or null. */
    public String getPlace(String query) throws JSONException {
        JSONObject q = new JSONObject(query);
        JSONObject place = "byId".equals(q.getString("type")) ? mPlaces.get(q.getLong("id"))
                : nearest(mPlaces.values(), q.getDouble("lat"), q.getDouble("lon"), q.getDouble("distance"));
        if (place == null) {
            return null;
        }
        JSONArray stays = new JSONArray();
        for (JSONObject stay : mStays.values()) {
            if (stay.getLong("PLACE_ID") == place.getLong("PLACE_ID")) {
                stays.put(stay.getLong("STAY_ID"));
            }
        }
        return new JSONObject(place.toString()).put("STAY_LIST", stays).toString();
    }

    public String getStay(String query) throws JSONException {
        return text(mStays.get(new JSONObject(query).getLong("id")));
    }

    public String getTravel(String query) throws JSONException {
        return text(mTravels.get(new JSONObject(query).getLong("id")));
    }

    /** {"type":"byTime","timestamp"}: the stay or travel under way then, or null. */
    public String getExperience(String query) throws JSONException {
        long t = new JSONObject(query).getLong("timestamp");
        List<String> found = experiences(t, t);
        return found.isEmpty() ? null : found.get(0);
    }

    /** {"type":"byTime","startTime","endTime"}: the stays and travels in that time, by start. */
    public ArrayList<String> getExperienceList(String query) throws JSONException {
        JSONObject q = new JSONObject(query);
        return experiences(q.getLong("startTime"), q.getLong("endTime"));
    }

    public ArrayList<String> getPlaceList() throws JSONException {
        ArrayList<String> places = new ArrayList<>();
        for (long id : mPlaces.keySet()) {
            places.add(getPlace(new JSONObject().put("type", "byId").put("id", id).toString()));
        }
        return places;
    }

    /** {"lat","lon","distance","start_time","end_time"}: the stays near there in that time. */
    public ArrayList<String> getStayList(String option) throws JSONException {
        JSONObject o = new JSONObject(option);
        ArrayList<String> stays = new ArrayList<>();
        for (JSONObject stay : mStays.values()) {
            if (overlaps(stay, o.getLong("start_time"), o.getLong("end_time"))
                    && distance(o.getDouble("lat"), o.getDouble("lon"), stay.getDouble("LAT"),
                    stay.getDouble("LON")) <= o.getDouble("distance")) {
                stays.add(stay.toString());
            }
        }
        return stays;
    }

    /** {"type":"byTime","startTime","endTime"}: the fixes in that time, oldest first. */
    public ArrayList<String> getLocationList(String query) throws JSONException {
        JSONObject q = new JSONObject(query);
        ArrayList<String> locations = new ArrayList<>();
        for (Map.Entry<Long, double[]> fix : mLocations.subMap(q.getLong("startTime"), true,
                q.getLong("endTime"), true).entrySet()) {
            locations.add(location(fix));
        }
        return locations;
    }

    /** The newest fix, or null when none is held. */
    public String getLatestLocation() throws JSONException {
        return mLocations.isEmpty() ? null : location(mLocations.lastEntry());
    }

    /**
     * Where the newest fix stands against the places: the nearest place of that semantic type
     * and its distance, and whether a home place lies within the precision in metres. Null
     * when no fix is held.
     */
    public String getPoiInfo(String poiType, double precision) throws JSONException {
        Map.Entry<Long, double[]> fix = mLocations.lastEntry();
        if (fix == null) {
            return null;
        }
        double lat = fix.getValue()[0];
        double lon = fix.getValue()[1];
        List<JSONObject> ofType = new ArrayList<>();
        List<JSONObject> homes = new ArrayList<>();
        for (JSONObject place : mPlaces.values()) {
            if (poiType.equals(place.getString("SEMANTIC"))) {
                ofType.add(place);
            }
            if ("home_place".equals(place.getString("SEMANTIC"))) {
                homes.add(place);
            }
        }
        JSONObject info = new JSONObject().put("poi_type", poiType).put("precision", precision)
                .put("time", fix.getKey()).put("home", nearest(homes, lat, lon, precision) != null);
        JSONObject place = nearest(ofType, lat, lon, Double.MAX_VALUE);
        if (place != null) {
            info.put("PLACE_ID", place.getLong("PLACE_ID"))
                    .put("distance", distance(lat, lon, place.getDouble("LAT"), place.getDouble("LON")));
        }
        return info.toString();
    }

    public boolean registerLatLon(String packageName, double lat, double lon, String publisherId) {
        mFences.add(new Object[]{lat, lon, publisherId});
        return true;
    }

    /** False when no such fence was registered. */
    public boolean unregisterLatLon(double lat, double lon, String publisherId) {
        return mFences.removeIf(fence -> (double) fence[0] == lat && (double) fence[1] == lon
                && publisherId.equals(fence[2]));
    }

    // ---- helpers

    private ArrayList<String> experiences(long start, long end) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject e : mStays.values()) {
            if (overlaps(e, start, end)) {
                found.add(e);
            }
        }
        for (JSONObject e : mTravels.values()) {
            if (overlaps(e, start, end)) {
                found.add(e);
            }
        }
        found.sort(Comparator.comparingLong(e -> e.optLong("START_TIME")));
        ArrayList<String> texts = new ArrayList<>();
        found.forEach(e -> texts.add(e.toString()));
        return texts;
    }

    private static boolean overlaps(JSONObject experience, long start, long end) throws JSONException {
        return experience.getLong("START_TIME") <= end && experience.getLong("END_TIME") >= start;
    }

    private static JSONObject nearest(Iterable<JSONObject> places, double lat, double lon, double within)
            throws JSONException {
        JSONObject nearest = null;
        double best = within;
        for (JSONObject place : places) {
            double d = distance(lat, lon, place.getDouble("LAT"), place.getDouble("LON"));
            if (d <= best) {
                nearest = place;
                best = d;
            }
        }
        return nearest;
    }

    private static String location(Map.Entry<Long, double[]> fix) throws JSONException {
        return new JSONObject().put("TIMESTAMP", fix.getKey()).put("LAT", fix.getValue()[0])
                .put("LON", fix.getValue()[1]).toString();
    }

    private static String text(JSONObject json) {
        return json == null ? null : json.toString();
    }
}
