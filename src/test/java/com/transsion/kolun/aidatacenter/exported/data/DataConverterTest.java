/*
 * Decodes data-center envelopes into typed record classes through DataConverter.covert. The
 * envelope keys (type, time, data_index, provider, version, dc_version, data_version) fill the
 * getters common to all records. The data string inside the envelope is parsed into each record's
 * own fields. The tests also cover the list and JSONObject overloads, the defaults left by
 * malformed input, a round trip through ParcelTools' string encoding, and how MixSensorData
 * formats its readings.
 */
package com.transsion.kolun.aidatacenter.exported.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.transsion.kolun.aidatacenter.exported.utils.ParcelTools;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataConverterTest {
    private final DataConverter converter = DataConverter.getInstance();

    /** The envelope around a payload, as the data center sends it. */
    private static String record(String type, Object payload) throws Exception {
        // The payload always goes in as a string through String.valueOf, so a plain long, as used
        // for user_present, is carried the same way as a JSON object.
        return new JSONObject().put("type", type).put("time", 1700000000000L).put("data_index", "7")
                .put("data", String.valueOf(payload)).put("provider", "dc").put("version", 2)
                .put("dc_version", 3).put("data_version", 4).toString();
    }

    @Test
    public void covertsStringsIntoEachRecordType() throws Exception {
        ActivityEventData activity = converter.covert(record("activity_event",
                "{\"packageName\":\"a.b\",\"className\":\"a.b.Main\",\"isResumed\":true}"), ActivityEventData.class);
        // The envelope fields land on the common getters. data_index stays the string "7" and is
        // read through getIndex.
        assertEquals("activity_event", activity.getType());
        assertEquals(1700000000000L, activity.getTime());
        assertEquals("7", activity.getIndex());
        assertEquals("dc", activity.getProvider());
        assertEquals(2, activity.getVersion());
        assertEquals(3, activity.getDcVersion());
        assertEquals(4, activity.getDataVersion());
        assertEquals("a.b.Main", activity.getClassName());
        // The payload key isResumed is read through isResume.
        assertTrue(activity.isResume());

        AlarmData alarm = converter.covert(record("alarm", "{\"alarmInfoList\":[{\"id\":5,\"hour\":7,"
                + "\"minutes\":30,\"daysOfWeek\":31,\"enabled\":1,\"vibrate\":true}]}"), AlarmData.class);
        AlarmData.AlarmInfo info = alarm.getAlarmInfoList().get(0);
        assertEquals(5, info.getId());
        assertEquals(7, info.getHour());
        assertEquals(30, info.getMinutes());
        assertEquals(31, info.getDaysOfWeek());
        // enabled arrives as the number 1 and is kept as an int, not turned into a boolean.
        assertEquals(1, info.getEnabled());
        assertTrue(info.isVibrate());

        AppEventData events = converter.covert(record("usage_event", "{\"appEventList\":[{\"packageName\":\"p\","
                + "\"startTime\":10,\"duration\":20}],\"requestSt\":1,\"requestEt\":2,\"resultEventTime\":3,"
                + "\"end\":false}"), AppEventData.class);
        assertEquals("p", events.getAppEventList().get(0).getPackageName());
        assertEquals(20, events.getAppEventList().get(0).getDuration());
        assertEquals(3, events.getResultEventTime());
        assertFalse(events.isEnd());

        // Snake-case payload keys map to differently named getters: app_array to getAppInfoList,
        // and the inner "time" to getWidgetInfoTime, which is separate from the envelope time.
        AppWidgetInfoData widgets = converter.covert(record("widget", "{\"app_array\":[{\"package_name\":\"w\","
                + "\"tag\":\"t\",\"confidence\":9}],\"time\":11,\"category\":2}"), AppWidgetInfoData.class);
        assertEquals("w", widgets.getAppInfoList().get(0).getPackageName());
        assertEquals(9, widgets.getAppInfoList().get(0).getConfidence());
        assertEquals(11, widgets.getWidgetInfoTime());
        assertEquals(2, widgets.getCategory());

        AlgTransmissionSceneData scene = converter.covert(record("alg", "{\"reason\":\"r\",\"from\":\"f\","
                + "\"size\":12,\"state\":1}"), AlgTransmissionSceneData.class);
        assertEquals("r", scene.getReason());
        assertEquals(12, scene.getSize());

        BluetoothData bluetooth = converter.covert(record("bluetooth", "{\"name\":\"hs\",\"connected\":true,"
                + "\"deviceClass\":1028,\"majorDeviceClass\":1024,\"address\":\"00:11\"}"), BluetoothData.class);
        assertTrue(bluetooth.isConnected());
        assertEquals(1024, bluetooth.getMajorDeviceClass());
        assertEquals("00:11", bluetooth.getAddress());

        // This payload uses "m"-prefixed keys, and mNetworkType is read through getNetworkType.
        DataConnectionData connection = converter.covert(record("data_connection",
                "{\"mState\":2,\"mNetworkType\":13}"), DataConnectionData.class);
        assertEquals(13, connection.getNetworkType());
        assertTrue(converter.covert(record("data_switch", "{\"dataSwitchEnable\":true}"), DataSwitchData.class)
                .isDataSwitchEnable());
        assertEquals(Arrays.asList("x", "y"), converter.covert(record("desktop", "{\"pkgList\":[\"x\",\"y\"]}"),
                DesktopAppsData.class).getPkgList());
        assertEquals(1, converter.covert(record("headset", "{\"state\":1,\"type\":2}"), HeadsetEventData.class)
                .getState());
        assertTrue(converter.covert(record("screen", "{\"isScreenOn\":true}"), ScreenStateData.class).isScreenOn());
        assertTrue(converter.covert(record("fg", "{\"packageName\":\"f\",\"isForeground\":true}"),
                AppForegroundData.class).isForeground());
        // The user_present payload is a bare number string rather than a JSON object, and it comes
        // back as the present time.
        assertEquals(123456L, converter.covert(record("user_present", 123456L), UserPresentData.class)
                .getUserPresentTime());
    }

    @Test
    public void covertsListsAndJsonObjects() throws Exception {
        // The list overload decodes each string in order, so the first element holds the screen-on
        // record.
        List<ScreenStateData> list = converter.covert(Arrays.asList(record("screen", "{\"isScreenOn\":true}"),
                record("screen", "{\"isScreenOn\":false}")), ScreenStateData.class);
        assertEquals(2, list.size());
        assertTrue(list.get(0).isScreenOn());
        assertFalse(list.get(1).isScreenOn());

        // The JSONObject overload gives the same result as the string overload; the payload's
        // "type" is read as getHeadsetType.
        HeadsetEventData headset = converter.covert(new JSONObject(record("headset", "{\"state\":1,\"type\":4}")),
                HeadsetEventData.class);
        assertEquals(4, headset.getHeadsetType());
    }

    @Test
    public void malformedRecordLeavesDefaults() {
        // Unparseable input still returns an object instead of null, with defaults: type null,
        // dcVersion -1, and no alarm entries.
        AlarmData alarm = converter.covert("not json", AlarmData.class);
        assertTrue(alarm.getAlarmInfoList() == null || alarm.getAlarmInfoList().isEmpty());
        assertEquals(-1, alarm.getDcVersion());
        assertNull(alarm.getType());

        // An empty payload object gives an empty event list, and isEnd defaults to true.
        AppEventData events = converter.covert("{\"type\":\"usage_event\",\"data\":\"{}\"}", AppEventData.class);
        assertTrue(events.getAppEventList().isEmpty());
        assertTrue(events.isEnd());
    }

    @Test
    public void parcelToolsRoundTripKeepsTheRecord() throws Exception {
        AppEventData events = converter.covert(record("usage_event", "{\"appEventList\":[{\"packageName\":\"p\","
                + "\"startTime\":10,\"duration\":20}],\"requestSt\":1,\"end\":false}"), AppEventData.class);
        // The record is encoded to a string and decoded back through the converter. Both the
        // envelope fields and the nested list must survive this round trip.
        String encoded = ParcelTools.getStrFromParcelObject(events);
        AppEventData back = converter.getParcelObjectFromStr(encoded, AppEventData.class);
        assertEquals("usage_event", back.getType());
        assertEquals(4, back.getDataVersion());
        assertEquals("p", back.getAppEventList().get(0).getPackageName());
        assertEquals(1, back.getRequestSt());
        assertFalse(back.isEnd());

        UserPresentData present = converter.covert(record("user_present", 99L), UserPresentData.class);
        assertEquals(99L, ParcelTools.getParcelObjectFromStr(ParcelTools.getStrFromParcelObject(present),
                UserPresentData.class).getUserPresentTime());
        // An empty string decodes to null, and a null object encodes to an empty string.
        assertNull(ParcelTools.getParcelObjectFromStr("", UserPresentData.class));
        assertEquals("", ParcelTools.getStrFromParcelObject(null));
    }

    @Test
    public void mixSensorDataRendersReadings() throws Exception {
        // sensor_types and each reading's values are JSON arrays stored inside strings, not nested
        // arrays.
        String payload = "{\"sensor_types\":\"[1, 5, 30]\",\"sensor_data\":["
                + "{\"type\":1,\"accuracy\":3,\"values\":\"[0.1234567,2,3]\",\"timestamp\":2000},"
                + "{\"type\":5,\"accuracy\":3,\"values\":\"[40]\",\"timestamp\":1000}]}";
        MixSensorData data = converter.covert(record("mix_sensor", payload), MixSensorData.class);
        // Trace: the message starts with 2000, the type 1 reading's timestamp. Type 1 follows with
        // 0.1234567 rounded to 0.123457, then 2.0 and 3.0. Type 5 gives 40.0. Type 30 has no
        // reading, so it fills three null slots.
        assertEquals("2000,0.123457,2.0,3.0,40.0,null,null,null", data.toMessage());
        assertArrayEquals(new float[]{40f}, data.getSensorValue(5), 0f);
        // A type listed in sensor_types but never read gives null rather than an empty array.
        assertNull(data.getSensorValue(30));
        // Readings are treated as milliseconds since boot. The sensor time should be the boot
        // moment in wall-clock time plus 2000, and the one-second tolerance absorbs the gap
        // between the two clock reads.
        long bootTime = System.currentTimeMillis() - android.os.SystemClock.elapsedRealtime();
        assertTrue(Math.abs(data.getSensorTime() - (bootTime + 2000)) < 1000);
        // V2 starts at the earliest reading and fills a type never seen with zeros.
        assertEquals("1000,0.123457,2.0,3.0,40.0,0.0,0.0,0.0", data.toMessageV2());
    }
}
