/*
 * Tests the place layer against the KolunPlaceApi engine, which the setup registers with the API
 * router in this process and fills with one day. The day is a stay 10 at home (place 1) with fixes
 * at 1000 and 2000, a travel 20 through a fix at 3000, and a stay 11 at work (place 2) with fixes
 * at 4000 and 5000. ImportPlaceManager answers places, stays, experiences and locations from the
 * engine and caches objects by id. KolunPlace registers geofences and arrival and departure
 * listeners, whose callbacks fire during engine.addLocation. The last tests remove the engine from
 * the router to check the null and empty answers, and check JSON and text parsing of the value
 * types.
 */
package com.transsion.kolun.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.transsion.apiinvoke.common.router.ApiRouterManager;
import com.transsion.apiinvoke.subscribe.Publisher;
import com.transsion.apiinvoke.subscribe.SubscribeManager;
import com.transsion.kolun.aiengine.KolunPlaceApi;
import com.transsion.kolun.place.fence.GeoFenceClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KolunPlaceTest {

    /**
     * Home and work lie about 12 km apart (0.08° of latitude and 0.1° of longitude at 40°N), far
     * beyond the 100 to 1000 m radii used below.
     */
    private static final double HOME_LAT = 39.90, HOME_LON = 116.40, WORK_LAT = 39.98, WORK_LON = 116.30;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<String> got = new ArrayList<>();
    private KolunPlaceApi engine;
    private ImportPlaceManager manager;

    /**
     * A fresh engine holding a day: a stay at home (place 1), a travel, a stay at work (place 2).
     * KolunPlace and the subscriptions are process-wide, so they start anew too.
     */
    @Before
    public void engineWithADay() throws Exception {
        // KolunPlace caches its instance statically; clearing it makes getInstance(ctx) build one
        // against this test's engine.
        field(KolunPlace.class, "sInstance").set(null, null);
        ((Map<?, ?>) field(SubscribeManager.class, "MANAGERS").get(null)).clear();
        SubscribeManager.setGlobalSubscribeNotify(null);
        ApiRouterManager.registerApi(KolunPlaceApi.class);
        // The tests feed data straight into the engine object the router returns, so KolunPlace
        // and the manager read what was added.
        engine = (KolunPlaceApi) ApiRouterManager.getApi("KolunPlaceApi");
        engine.addPlace(1, HOME_LAT, HOME_LON, Place.SEMANTIC_HOME);
        engine.addPlace(2, WORK_LAT, WORK_LON, Place.SEMANTIC_WORK);
        engine.addLocation(1000, 39.9001, 116.4001);
        engine.addLocation(2000, 39.9003, 116.4003);
        engine.addLocation(3000, 39.94, 116.35);
        engine.addLocation(4000, 39.9801, 116.3001);
        engine.addLocation(5000, 39.9799, 116.2999);
        // A stay takes its id, its place id and a start and end time; both stays cover exactly two
        // fixes.
        engine.addStay(10, 1, 1000, 2000);
        engine.addStay(11, 2, 4000, 5000);
        // The travel runs between stay 10 and stay 11, so its time span is 2000 to 4000.
        engine.addTravel(20, 10, 11);
        manager = new ImportPlaceManager(ctx);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Collects stay ids in the iteration order of the given stays.
     */
    private static List<Long> stayIds(Iterable<Stay> stays) {
        List<Long> ids = new ArrayList<>();
        stays.forEach(stay -> ids.add(stay.getStayId()));
        return ids;
    }

    @Test
    public void placesByPositionIdAndListLeadToTheirStays() {
        // (39.901, 116.401) is about 140 m from home (111 m north, 85 m east), inside 500 m;
        // (39.95, 116.45) is several km from both places, so no place is found.
        Place home = manager.getPlace(39.901, 116.401, 500);
        assertEquals(1, home.getId());
        assertNull(manager.getPlace(39.95, 116.45, 500));

        Stay stay = home.iterator().next();
        assertEquals(10, stay.getStayId());
        // The stay's position is the mean of its two fixes: (39.9001 + 39.9003) / 2 = 39.9002.
        assertEquals(39.9002, stay.getLatLon().getLat(), 1e-9); // the mean of its fixes
        // The stay points back to the same Place object, and a later lookup by id returns the
        // cached stay.
        assertSame(home, stay.getPlace());
        assertSame(stay, manager.getStayById(10));

        Place work = manager.getPlaceById(2);
        assertEquals(Place.SEMANTIC_WORK, work.mSemantic);
        assertEquals(Arrays.asList(11L), stayIds(work.getStayList()));
        assertEquals(2, manager.getStayById(11).getPlace().getId());

        List<Place> places = manager.getPlaceList();
        assertEquals(2, places.size());
        // Places are listed home first, then work; work's stay is reachable by id through the
        // listed place.
        assertEquals(11, places.get(1).getStay(11).getStayId());
    }

    @Test
    public void experiencesByTimeLeadToStaysAndLocations() {
        // Time 3000 lies inside travel 20, so the experience found is a Travel, not a Stay.
        Travel travel = (Travel) manager.getExperience(3000);
        assertEquals(20, travel.getTravelId());
        assertEquals(2000, travel.getStartTime());
        assertEquals(10, travel.getPre().getStayId());
        assertEquals(11, travel.getPost().getStayId());
        assertEquals(1, travel.getPrePlace().getId());
        assertEquals(2, travel.getPostPlace().getId());
        // The travel's start point is the position of its preceding stay, 39.9002.
        assertEquals(39.9002, travel.getStartPoint().getLat(), 1e-9);

        List<Experience> day = manager.getExperienceList(0, 10_000);
        List<Long> ids = new ArrayList<>();
        day.forEach(e -> ids.add(e.getId()));
        // Experiences come back in time order: stay 10, travel 20, stay 11.
        assertEquals(Arrays.asList(10L, 20L, 11L), ids);
        List<Long> times = new ArrayList<>();
        for (Location location : day.get(1)) {
            times.add(location.getTimestamp());
        }
        // The travel's locations include the shared boundary fixes 2000 and 4000 as well as 3000.
        assertEquals(Arrays.asList(2000L, 3000L, 4000L), times);
        assertEquals(2, day.get(0).size()); // not only the fix the travel's locations cached

        // All five fixes fall in [0, 10000]; only the 3000 fix, at longitude 116.35, falls in
        // [2500, 3500].
        assertEquals(5, manager.getLocationList(0, 10_000).size());
        assertEquals(116.35, manager.getLocationList(2500, 3500).get(0).getLon(), 1e-9);
    }

    @Test
    public void locationsBetweenTwoFetchedRangesAreFetched() {
        // The first two windows fetch only the 1000 and 5000 fixes; the third spans the gap
        // between them and must return 1000, 2000, 3000 and 4000, not just what was cached.
        assertEquals(1, manager.getLocationList(900, 1100).size());
        assertEquals(1, manager.getLocationList(4900, 5100).size());
        assertEquals(4, manager.getLocationList(1000, 4500).size());
    }

    @Test
    public void stayListFiltersByPositionAndTimeAndLeadsToThePlace() {
        // Stays within 1000 m of work during [0, 10000]; home is about 12 km away, so only stay 11
        // matches.
        StayOption nearWork = new StayOption.Builder(WORK_LAT, WORK_LON).setDistance(1000)
                .setStartTime(0).setEndTime(10_000).build();
        List<Stay> stays = manager.getStayList(nearWork);
        assertEquals(Arrays.asList(11L), stayIds(stays));
        assertEquals(2, stays.get(0).getPlace().getId());

        // Stay 11 only starts at 4000, after this window's end at 3000, so nothing matches.
        StayOption tooEarly = new StayOption.Builder(WORK_LAT, WORK_LON).setDistance(1000)
                .setStartTime(0).setEndTime(3000).build();
        assertTrue(manager.getStayList(tooEarly).isEmpty());
        // A null option gets null, not an empty list.
        assertNull(manager.getStayList(null));
    }

    @Test
    public void proxyAnswersIdsFromItsCacheButPositionsFreshly() throws Exception {
        // Changing place 1 in the engine does not change the cached object returned by id.
        Place first = manager.getPlaceById(1);
        engine.addPlace(1, HOME_LAT, HOME_LON, "moved_place");
        assertSame(first, manager.getPlaceById(1));
        // A lookup by position reads the engine again, and the fresh place then replaces the
        // cached one for its id.
        Place fresh = manager.getPlace(HOME_LAT, HOME_LON, 100);
        assertEquals("moved_place", fresh.mSemantic);
        assertSame(fresh, manager.getPlaceById(1));
    }

    @Test
    public void geofenceHearsArrivalAndDepartureUntilUnregistered() throws Exception {
        KolunPlace place = KolunPlace.getInstance(ctx);
        // Fence at a point several km from both home and work, so the day's existing fixes are
        // outside it.
        GeoFenceClient park = GeoFenceClient.build(39.95, 116.45)
                .setOnArrival((at, lat, lon) -> got.add("arrive " + at + " " + lat + "," + lon))
                .setOnDeparture((at, lat, lon) -> got.add("depart " + at + " " + lat + "," + lon))
                .build();
        assertTrue(place.register(park));

        engine.addLocation(6000, 39.9501, 116.4501);
        engine.addLocation(6500, 39.9502, 116.4502);
        engine.addLocation(7000, HOME_LAT, HOME_LON);
        // Only the first fix inside triggers arrival and the second inside triggers nothing; the
        // home fix triggers departure, with 39.90 and 116.40 printed as 39.9 and 116.4 by double's
        // toString.
        assertEquals(Arrays.asList("arrive 6000 39.9501,116.4501", "depart 7000 39.9,116.4"), got);

        assertTrue(place.unregister(park));
        // After unregistering, a fix right at the fence's centre reaches no callback.
        engine.addLocation(8000, 39.95, 116.45);
        assertEquals(2, got.size());
    }

    @Test
    public void fenceIgnoresStillTriggers() {
        GeoFenceClient fence = GeoFenceClient.build(1, 2).setOnArrival((at, lat, lon) -> got.add("arrive"))
                .setOnDeparture((at, lat, lon) -> got.add("depart")).build();
        Publisher publisher = new Publisher(new Publisher.Host("AiEngine", "KolunPlaceApi"), fence.getPublisherId());
        // The callback is fed a payload directly, with no engine involved; with this status value
        // neither arrival nor departure is reported.
        fence.getSubscribeCallback().onPublishData(publisher, "{\"timestamp\":5,\"status\":2,\"lat\":1,\"lon\":2}");
        assertTrue(got.isEmpty());
    }

    @Test
    public void listenersHearThePlaceReportsUntilTheLastIsRemoved() throws Exception {
        KolunPlace place = KolunPlace.getInstance(ctx);
        KolunPlace.ArrivalListener arrival = (at, lat, lon) -> got.add("arrive " + at + " " + lat);
        KolunPlace.DepartureListener departure = (at, lat, lon) -> got.add("depart " + at + " " + lat);
        assertTrue(place.register(arrival));
        assertTrue(place.register(departure));
        // Registering a listener that is already there still returns true.
        assertTrue(place.register(arrival)); // already there

        // The last fix, 5000, was at work, so a home fix is both an arrival at home and a
        // departure from work, each reported with the new fix's latitude.
        engine.addLocation(6000, HOME_LAT, HOME_LON); // reaches home, leaves work
        assertEquals(Arrays.asList("arrive 6000 39.9", "depart 6000 39.9"), got);

        assertTrue(place.unregister(arrival));
        // Only the departure listener is left; the work fix leaves home and is reported with the
        // work latitude 39.98.
        engine.addLocation(7000, WORK_LAT, WORK_LON);
        assertEquals(Arrays.asList("arrive 6000 39.9", "depart 6000 39.9", "depart 7000 39.98"), got);

        assertTrue(place.unregister(departure));
        // Removing a listener that is not registered still returns true.
        assertTrue(place.unregister(departure)); // not there: nothing to do
        engine.addLocation(8000, HOME_LAT, HOME_LON);
        assertEquals(3, got.size());
    }

    @Test
    public void poiInfoAndLatestLocationComeFromTheNewestFix() throws Exception {
        KolunPlace place = KolunPlace.getInstance(ctx);
        // The newest fix, 5000, is at work, so the result reports that time and is not home.
        PoiClient.PoiInfo atWork = place.getPoiInfo(PoiClient.ofOption(Place.SEMANTIC_HOME, 300));
        assertEquals(5000, atWork.getTime());
        assertFalse(atWork.isHome());

        // A fix about 140 m from home is inside the 300 m option, so the newest fix now reports
        // home and place id 1.
        engine.addLocation(6000, 39.901, 116.401);
        PoiClient.PoiInfo atHome = place.getPoiInfo(PoiClient.ofOption(Place.SEMANTIC_HOME, 300));
        assertTrue(atHome.isHome());
        assertEquals(1, atHome.getJsonObject().getLong("PLACE_ID"));
        JSONObject latest = place.getLatestLocation();
        // The latest location carries the 6000 timestamp, and its JSON text parses back into a
        // Location with the same latitude.
        assertEquals(6000, latest.getLong(Location.TIMESTAMP));
        assertEquals(39.901, Location.of(latest.toString()).getLat(), 1e-9);
    }

    @Test
    public void withoutTheEngineNothingIsAnsweredOrSubscribed() throws Exception {
        ((Map<?, ?>) field(ApiRouterManager.class, "APIS").get(null)).remove("KolunPlaceApi");
        // With the engine removed from the router's API map above, the engine object still exists
        // and still takes data, but nothing can reach it through the router.
        KolunPlace place = KolunPlace.getInstance(ctx);
        GeoFenceClient fence = GeoFenceClient.build(1, 2).setOnArrival((at, lat, lon) -> got.add("arrive")).build();
        // The fence cannot subscribe without the engine, so both register and unregister report
        // false.
        assertFalse(place.register(fence));
        assertFalse(place.unregister(fence));
        assertNull(place.getPoiInfo(PoiClient.ofOption(Place.SEMANTIC_HOME, 300)));
        assertNull(place.getLatestLocation());
        // The manager answers null for single lookups and empty lists for list queries when the
        // engine is missing.
        assertNull(manager.getPlace(HOME_LAT, HOME_LON, 100));
        assertNull(manager.getExperience(1000));
        assertNull(manager.getExperienceList(0, 10_000));
        assertTrue(manager.getPlaceList().isEmpty());
        assertTrue(manager.getLocationList(0, 10_000).isEmpty());
        assertNull(manager.getStayById(99));

        // A fix at the fence's centre reaches no callback, because the rejected registration left
        // no subscription behind.
        engine.addLocation(6000, 1, 2); // the rejected fence left no subscription behind
        assertTrue(got.isEmpty());
    }

    @Test
    public void experienceOfAnUnknownClassIsNone() throws Exception {
        // An unknown class type, or none at all, gives null rather than an error.
        assertNull(Experience.of("{\"CLASS_TYPE\":\"FLIGHT\",\"START_TIME\":1,\"END_TIME\":2}"));
        assertNull(Experience.of("{\"START_TIME\":1,\"END_TIME\":2}"));
    }

    @Test
    public void stayOptionLatLonAndPlaceJson() throws Exception {
        JSONObject option = new StayOption.Builder(1.5, 2.5).setDistance(300).setStartTime(10).setEndTime(20)
                .build().toJson();
        // The JSON keeps the builder's fields in a fixed order: lat, lon, distance, start_time,
        // end_time.
        assertEquals("{\"lat\":1.5,\"lon\":2.5,\"distance\":300,\"start_time\":10,\"end_time\":20}",
                option.toString());
        // A NaN latitude gives an empty expression.
        assertEquals("", new StayOption.Builder(Double.NaN, 0).build().toExpr());

        // Spaces around the numbers are ignored, and a third value after lat and lon is dropped.
        LatLon parsed = LatLon.of(" 12.5, 30.25,7");
        assertEquals(12.5, parsed.getLat(), 0);
        assertEquals(30.25, parsed.getLon(), 0);
        // toString output parses back to the same text, so the two forms round-trip.
        assertEquals(parsed.toString(), LatLon.of(parsed.toString()).toString());
        // Null, empty, a single number and non-numeric text each give null; the input is passed as
        // the assertion message.
        for (String bad : new String[]{null, "", "12.5", "north,east"}) {
            assertNull(bad, LatLon.of(bad));
        }

        Place home = manager.getPlaceById(1);
        // The JSON round trip keeps the semantic, the position and the stay count.
        Place back = Place.of(home.toJSONObject().toString());
        assertEquals(Place.SEMANTIC_HOME, back.mSemantic);
        assertEquals(HOME_LON, back.getLatLon().getLon(), 0);
        assertEquals(home.size(), back.size());
        // A place parsed from JSON has no manager behind it, so each stay it yields is null, and
        // iteration ends after size() items.
        Iterator<Stay> stays = back.iterator(); // no proxy: each stay is null, and the ids run out
        for (int i = 0; i < back.size(); i++) {
            assertNull(stays.next());
        }
        assertFalse(stays.hasNext());
    }
}
