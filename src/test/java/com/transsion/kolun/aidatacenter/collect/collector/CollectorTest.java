/*
 * Tests two data-center collectors. SimInfoCollector turns the telephony state into a "sim" record
 * and pushes new records on SIM state broadcasts. UsageEventsCollector reads the usage events
 * inside a time window given as a string. setUp grants location and phone-state permissions and
 * initialises DCContext with the application before any collector runs. The telephony helper fills
 * the shadow TelephonyManager with a SIM state, an operator name and one registered LTE cell.
 */
package com.transsion.kolun.aidatacenter.collect.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;


import com.transsion.kolun.aidatacenter.common.DCContext;
import com.transsion.kolun.aidatacenter.common.data.CommonData;
import com.transsion.kolun.aidatacenter.common.scheduler.Dispatcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CollectorTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        DCContext.getInstance().init(app);
    }

    private ShadowTelephonyManager telephony(int simState, String operator) {
        ShadowTelephonyManager shadow = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        shadow.setSimState(simState);
        shadow.setNetworkOperatorName(operator);
        // The cell identity values come back under other keys: ci as cid and tac as lac.
        List<CellInfo> cells = Collections.singletonList(CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(4711).setTac(12).setPci(301)
                        .setMcc("262").setMnc("01").build()).build());
        shadow.setAllCellInfo(cells);
        return shadow;
    }

    @Test
    public void simInfoCollectorWritesStateOperatorAndCells() throws Exception {
        telephony(TelephonyManager.SIM_STATE_READY, "Net One");
        // SIM info needs no argument, so null is passed.
        CommonData record = new SimInfoCollector().doCollect(null);
        assertEquals("sim", record.getType());
        JSONObject data = new JSONObject(record.getData());
        assertEquals(TelephonyManager.SIM_STATE_READY, data.getInt("simState"));
        assertEquals("Net One", data.getString("operator"));
        JSONObject cell = data.getJSONArray("cellList").getJSONObject(0);
        assertEquals(4711, cell.getLong("cid"));
        assertEquals(12, cell.getInt("lac"));
        assertEquals(301, cell.getInt("pci"));
        assertEquals("262", cell.getString("mcc"));
        // The registered flag set on the cell is written as 1.
        assertEquals(1, cell.getInt("reg_state"));
    }

    @Test
    public void simStateChangesArePushedOncePerSecondUntilTheLastListenerLeaves() throws Exception {
        telephony(TelephonyManager.SIM_STATE_ABSENT, "");
        SimInfoCollector collector = new SimInfoCollector();
        LinkedBlockingQueue<CommonData> records = new LinkedBlockingQueue<>();
        BaseCollector.DataCallback callback = records::add;
        // The SIM starts out absent. The change to ready comes after listening starts, so the
        // pushed record has to carry the new operator.
        collector.startListenDataChange(callback);

        telephony(TelephonyManager.SIM_STATE_READY, "Net Two");
        app.sendBroadcast(new Intent(Intent.ACTION_SIM_STATE_CHANGED));
        // Two broadcasts inside one second are expected to produce a single record after a
        // one-second delay.
        app.sendBroadcast(new Intent(Intent.ACTION_SIM_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Polling waits up to five seconds because the record may be built off the main thread.
        CommonData record = records.poll(5, TimeUnit.SECONDS);
        assertEquals("Net Two", new JSONObject(record.getData()).getString("operator"));
        // Running whatever is left on the dispatcher's looper shows that the second broadcast
        // produced no second record.
        shadowOf(Dispatcher.handler().getLooper()).idle();
        assertTrue(records.isEmpty());

        collector.stopListenDataChange(callback);
        // After the only listener is removed, a broadcast yields nothing, even after two seconds.
        app.sendBroadcast(new Intent(Intent.ACTION_SIM_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(Dispatcher.handler().getLooper()).idle();
        assertTrue(records.isEmpty());
    }

    private void addEvents(long... times) {
        for (long time : times) {
            // Each event's package name is built from its timestamp, so tests can tell events
            // apart by name.
            shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                    .addEvent("app" + time, time, UsageEvents.Event.ACTIVITY_RESUMED);
        }
    }

    @Test
    public void usageEventsOfTheWindowAreReturnedNewestFirstAndSaved() throws Exception {
        addEvents(500, 2000, 3000, 6000);
        // The window "1000,5000" keeps the events at 2000 and 3000 and drops those at 500 and
        // 6000.
        CommonData record = new UsageEventsCollector().doCollect("1000,5000");
        JSONObject data = new JSONObject(record.getData());
        assertEquals("usage_event", record.getType());
        JSONArray events = data.getJSONArray("usageEvents");
        assertEquals(2, events.length());
        assertEquals("app3000", events.getJSONObject(0).getString("mPackage"));
        assertEquals(2000, events.getJSONObject(1).getLong("mTimeStamp"));
        // end is true because every event in the window fit.
        assertTrue(data.getBoolean("end"));

        // Each collected record is also appended to this file as one JSON line holding its type
        // and data.
        List<String> saved = Files.readAllLines(new File(app.getFilesDir(), "datacenter/usage_event").toPath());
        assertEquals(1, saved.size());
        JSONObject line = new JSONObject(saved.get(0));
        assertEquals("usage_event", line.getString("type"));
        assertEquals(record.getData(), line.getString("data"));
    }

    @Test
    public void usageEventsStopAtTwoHundredAndBadWindowsGiveNull() throws Exception {
        long[] times = new long[205];
        for (int i = 0; i < times.length; i++) {
            times[i] = 1000 + i;
        }
        addEvents(times);
        JSONObject data = new JSONObject(new UsageEventsCollector().doCollect("0,9000").getData());
        // 205 events, at 1000 to 1204, fall in the window. Only 200 are returned, and end is
        // false.
        assertEquals(200, data.getJSONArray("usageEvents").length());
        assertFalse(data.getBoolean("end"));
        // The 200 kept are the oldest: 1000 + 199 = 1199 is the last time included, so 1200 to
        // 1204 are left out.
        assertEquals(1199, data.getLong("actualLastEventTime"));

        // A window that lacks two parts, or whose parts are not numbers, gives null.
        assertNull(new UsageEventsCollector().doCollect("1000"));
        assertNull(new UsageEventsCollector().doCollect("a,b"));
    }
}
