/*
 * Checks the parser registry that turns collected data into CommonData records. It covers which
 * type keys map to which parser classes, and the non-BaseParser default that wraps a raw string
 * under its type and provider. It also checks that bean parsers copy each bean's values into the
 * record's JSON data. Each bean record is read back by confirming its type and then parsing its
 * data string as a JSON object. The default record is also serialized with Gson and decoded by
 * DataConverter, so the writing side and the reading side are tested together.
 */
package com.transsion.kolun.aidatacenter.collect.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.transsion.kolun.aidatacenter.collect.bean.AlarmBean;
import com.transsion.kolun.aidatacenter.collect.bean.BlueToothBean;
import com.transsion.kolun.aidatacenter.collect.bean.CalendarBean;
import com.transsion.kolun.aidatacenter.collect.bean.IconBean;
import com.transsion.kolun.aidatacenter.collect.bean.LocationBean;
import com.transsion.kolun.aidatacenter.common.data.CommonData;
import com.transsion.kolun.aidatacenter.exported.data.DataConverter;
import com.transsion.kolun.aidatacenter.exported.data.ScreenStateData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDataParserTest {
    /**
     * Gson builds the beans from compact literals (unquoted keys, single quotes) and serializes
     * the default record into the envelope that DataConverter reads.
     */
    private static final Gson GSON = new Gson();
    /**
     * All tests share the registry singleton, so any parser cached by one lookup is the one every
     * later lookup receives.
     */
    private final CommonDataParser registry = CommonDataParser.getInstance();

    /**
     * Checks the record's type before parsing its data, so a parser that wrote the wrong type
     * fails here rather than at a later field lookup.
     */
    private static JSONObject dataOf(CommonData record, String type) throws Exception {
        assertEquals(type, record.getType());
        return new JSONObject(record.getData());
    }

    @Test
    public void registeredTypesGetTheirParserOthersTheDefault() {
        // The class name is used exactly as the registry returns it for "mix_sensor".
        assertTrue(registry.getParser("mix_sensor") instanceof MissSensorParser);
        assertTrue(registry.getParser("sim") instanceof SimInfoParser);
        assertTrue(registry.getParser("notepad") instanceof NotepadDataParse);
        // Asking twice for the same key yields the same instance, so parsers are cached and not
        // built on each call.
        assertSame(registry.getParser("alarm"), registry.getParser("alarm"));
        // "screen_state" has no registered parser, so this is the fallback, which does not extend
        // BaseParser.
        Parser def = registry.getParser("screen_state");
        assertFalse(def instanceof BaseParser);
        // The fallback ignores the object form of parse and returns null.
        assertNull(def.parse("x"));
    }

    @Test
    public void defaultParserWrapsRawDataThatTheReaderDecodes() {
        // parseType wraps the raw JSON string unchanged as the record's data, together with the
        // given type and provider, and stamps a time.
        CommonData record = registry.getParser("screen_state")
                .parseType("screen_state", "{\"isScreenOn\":true}", "launcher");
        // The whole record goes through Gson, so its field names must match the envelope keys that
        // DataConverter expects.
        ScreenStateData read = DataConverter.getInstance().covert(GSON.toJson(record), ScreenStateData.class);
        assertEquals("screen_state", read.getType());
        assertEquals("launcher", read.getProvider());
        assertTrue(read.isScreenOn());
        assertTrue(read.getTime() > 0);
        // The alarm parser does not handle the raw-string path and gives null instead of a record.
        assertNull(registry.getParser("alarm").parseType("alarm", "{}", "launcher"));
    }

    @Test
    public void beanParsersWriteTheBeansValues() throws Exception {
        JSONObject alarm = dataOf(registry.getParser("alarm").parse(GSON.fromJson(
                "{id:7,hour:6,minutes:30,daysOfWeek:31,enabled:true,label:'work',ringtone:'r',vibrate:true}",
                AlarmBean.class)), "alarm");
        // Some keys differ from the bean's field names: id is written as "_id" and daysOfWeek as
        // the lower-case "daysofweek".
        assertEquals(7, alarm.getLong("_id"));
        assertEquals(30, alarm.getInt("minutes"));
        assertEquals(31, alarm.getInt("daysofweek"));
        assertTrue(alarm.getBoolean("enabled"));
        assertEquals("work", alarm.getString("label"));
        assertTrue(alarm.getBoolean("vibrate"));

        JSONObject bluetooth = dataOf(registry.getParser("bluetooth").parse(GSON.fromJson(
                "{state:'on',bondedDevices:[{name:'car',address:'A'}],discoveredDevices:[{name:'tv',rssi:-60}]}",
                BlueToothBean.class)), "bluetooth");
        assertEquals("on", bluetooth.getString("state"));
        // Each bonded device is written as its own JSON object inside an array named like the bean
        // field.
        assertEquals("car", bluetooth.getJSONArray("bondedDevices").getJSONObject(0).getString("name"));
        assertEquals("tv", bluetooth.getJSONArray("discoveredDevices").getJSONObject(0).getString("name"));
        assertEquals(-60, bluetooth.getJSONArray("discoveredDevices").getJSONObject(0).getInt("rssi"));

        JSONObject calendar = dataOf(registry.getParser("calendar").parse(GSON.fromJson(
                "{id:3,title:'dentist',allDay:0,dtstart:1000,dtend:2000,eventLocation:'town'}",
                CalendarBean.class)), "calendar");
        assertEquals("dentist", calendar.getString("title"));
        assertEquals(2000, calendar.getLong("dtend"));
        assertEquals("town", calendar.getString("eventLocation"));

        JSONObject icon = dataOf(registry.getParser("icon").parse(GSON.fromJson(
                "{componentName:'a/.Main',icon:'iVBO'}", IconBean.class)), "icon");
        assertEquals("a/.Main", icon.getString("componentName"));
        // The icon value is written as a JSON-quoted string, so reading it back keeps the
        // surrounding quotes.
        assertEquals("\"iVBO\"", icon.getString("icon"));

        JSONObject location = dataOf(registry.getParser("location").parse(GSON.fromJson(
                "{latitude:48.5,longitude:2.25,timestamp:99,accuracy:5,provider:'gps'}", LocationBean.class)), "location");
        assertEquals(48.5, location.getDouble("latitude"), 0);
        assertEquals(2.25, location.getDouble("longitude"), 0);
        assertEquals("gps", location.getString("provider"));

        // The activity parser takes the package, class name and event type directly instead of a
        // bean.
        JSONObject activity = dataOf(registry.getParser("activity_event").parse("a", "a.Main", 1), "activity_event");
        assertEquals("a.Main", activity.getString("className"));
        assertEquals(1, activity.getInt("eventType"));
    }

    @Test
    public void bluetoothListsStayApartAndEmptyListsAreLeftOut() throws Exception {
        JSONObject bluetooth = dataOf(registry.getParser("bluetooth").parse(GSON.fromJson(
                "{state:'off',bondedDevices:[{name:'car'}],discoveredDevices:[]}", BlueToothBean.class)), "bluetooth");
        assertEquals(1, bluetooth.getJSONArray("bondedDevices").length());
        // The bonded list keeps its single entry, while the empty discovered list produces no key
        // at all rather than an empty array.
        assertFalse(bluetooth.has("discoveredDevices"));
    }
}
