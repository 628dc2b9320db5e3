/*
 * Drives AlarmController against a local AlarmsProvider, both with and without the
 * KolunPlatformProvider that supplies the alarm ability. setUp clears the controller and ability
 * singletons and the static timer map held by ClockTimerImpl. Each test therefore starts with no
 * cached ability and no timers. Tests that call platform() get the ability; the others exercise
 * the fallbacks. Alarms are checked by reading them back through the same controller after each
 * insert, update, enable and delete. Timers are checked by advancing the main looper clock.
 */
package com.transsion.kolun.ability.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.transsion.deskclock.AlarmsProvider;
import com.transsion.kolun.Kolun;
import com.transsion.kolun.ability.KolunAbility;
import com.transsion.kolun.platform.KolunPlatformProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlarmControllerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        for (Field f : new Field[]{AlarmController.class.getDeclaredField("sInstance"),
                KolunAbility.class.getDeclaredField("sKolunAbility")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        // sTimers is static and outlives a single test, so it is emptied here; otherwise a timer
        // from an earlier test could become the current timer.
        Field timers = ClockTimerImpl.class.getDeclaredField("sTimers");
        timers.setAccessible(true);
        ((Map<?, ?>) timers.get(null)).clear();
        Robolectric.setupContentProvider(AlarmsProvider.class, TranssionClock.getAuthority());
    }

    /**
     * Registering this provider under Kolun.AUTHORITY is what makes the alarm ability available.
     * The returned object also exposes the ability for setup on the provider side.
     */
    private static KolunPlatformProvider platform() {
        return Robolectric.setupContentProvider(KolunPlatformProvider.class, Kolun.AUTHORITY);
    }

    /**
     * Alarm URIs end in the row id, which the id-based methods take as an int.
     */
    private static int id(Uri uri) {
        return (int) ContentUris.parseId(uri);
    }

    private static List<Integer> hours(List<AlarmInfo> alarms) {
        List<Integer> hours = new ArrayList<>();
        alarms.forEach(a -> hours.add(a.hour));
        return hours;
    }

    @Test
    public void alarmsAreReadAndWrittenThroughTheAbility() {
        platform();
        AlarmController alarms = AlarmController.getInstance(ctx);
        // The days argument is a bitmask; MONDAY | FRIDAY is read back below as 0x11.
        Uri work = alarms.insertAlarm(7, 30, AlarmController.MONDAY | AlarmController.FRIDAY);
        Uri nap = alarms.insertAlarm(AlarmInfo.Builder.builder().setHour(14).setMinutes(5)
                .setLabel("nap").setVibrate(false).build());
        ContentValues late = new ContentValues();
        late.put("hour", 23);
        late.put("minutes", 0);
        // Only hour and minutes are given; every other column takes the provider's defaults.
        Uri night = alarms.insertAlarm(late);
        // Hour 25 is rejected with null, and the count of three below shows that no row was
        // written.
        assertNull(alarms.insertAlarm(25, 0, 0));

        assertEquals(3, alarms.getAllAlarm().size());
        assertEquals(List.of(7, 14, 23), hours(alarms.getAllAlarmInfos()));
        assertEquals("nap", alarms.getAlarms("label=?", new String[]{"nap"}).get(0).getAsString("label"));
        assertEquals("30", alarms.getAlarmByUri(work).getAsString("minutes"));
        AlarmInfo workInfo = alarms.getAlarmInfoByUri(work);
        assertEquals(0x11, workInfo.daysOfWeek);
        // An alarm inserted with only a time and days is enabled by default.
        assertTrue(workInfo.enabled);
        assertFalse(alarms.getAlarmInfoByUri(nap).vibrate);

        // Returns the number of rows changed. The re-read below shows that only the enabled flag
        // changed and the minutes stayed at 30.
        assertEquals(1, alarms.enableAlarm(id(work), false));
        workInfo = alarms.getAlarmInfoByUri(work);
        assertFalse(workInfo.enabled);
        assertEquals(30, workInfo.minutes);
        // Updating through the builder needs the id; hour, minutes and label are all replaced on
        // that row.
        assertEquals(1, alarms.updateAlarm(AlarmInfo.Builder.builder().setId(id(nap)).setHour(15)
                .setMinutes(45).setLabel("long nap").build()));
        AlarmInfo napInfo = alarms.getAlarmInfoByUri(nap);
        assertEquals("15:45 long nap", napInfo.hour + ":" + napInfo.minutes + " " + napInfo.label);

        assertEquals(1, alarms.deleteAlarm(id(night)));
        assertEquals(1, alarms.deleteAlarm(work));
        // A negative id that matches no row gives -1, not 0.
        assertEquals(-1, alarms.deleteAlarm(-3));
        assertEquals(List.of(15), hours(alarms.getAllAlarmInfos()));
    }

    @Test
    public void updatingAnUnknownAlarmChangesNoOther() {
        platform();
        AlarmController alarms = AlarmController.getInstance(ctx);
        alarms.insertAlarm(6, 0, 0);
        Uri last = alarms.insertAlarm(8, 0, 0);
        ContentValues unknown = new ContentValues();
        // One more than the last id is not in the table. The update has to fail with -1 and leave
        // both existing rows as they were.
        unknown.put("_id", id(last) + 1);
        unknown.put("hour", 9);
        assertEquals(-1, alarms.updateAlarm(unknown));
        assertEquals(List.of(6, 8), hours(alarms.getAllAlarmInfos()));
    }

    @Test
    public void listenersHearOfChanges() {
        platform();
        AlarmController alarms = AlarmController.getInstance(ctx);
        int[] changes = {0};
        // Returns true because the ability is present; the fallback test expects false here.
        assertTrue(alarms.listenAlarmChange(new IAlarmChangeListener.Stub() {
            @Override
            public void onAlarmChanged() {
                changes[0]++;
            }
        }));
        alarms.insertAlarm(6, 15, 0);
        // The change notice is delivered through the main looper, so it arrives once the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes[0]);
    }

    @Test
    public void muslimAlarmsNeedTheCity() {
        KolunPlatformProvider platform = platform();
        AlarmController alarms = AlarmController.getInstance(ctx);
        ContentValues fajr = new ContentValues();
        fajr.put("hour", 5);
        fajr.put("minutes", 10);
        fajr.put("is_muslim_alarm", 1);
        alarms.insertAlarm(fajr);
        alarms.insertAlarm(7, 0, 0);
        // A muslim alarm exists, but with no city set, getMuslimAlarm is null.
        assertNull(alarms.getMuslimAlarm());

        // Sets the city on the provider side, through the ability object rather than through
        // AlarmController.
        platform.ability.alarm.setMuslimAlarmCity("Mecca", 21.42, 39.83);
        assertEquals(39.83, alarms.getMuslimAlarmCity().getLongitude(), 0);
        MuslimAlarm muslim = alarms.getMuslimAlarm();
        assertEquals("Mecca", muslim.getCity().getName());
        // Only the row with is_muslim_alarm set is listed; the 7:00 alarm is left out.
        assertEquals(List.of(5), hours(muslim.getAlarms()));
    }

    @Test
    public void withoutTheAbilityAlarmCallsFallBack() {
        // platform() is not called, so no ability is found. Each call then returns an empty list,
        // null, -1 or false.
        AlarmController alarms = AlarmController.getInstance(ctx);
        Uri uri = ContentUris.withAppendedId(TranssionClock.AlarmsColumns.CONTENT_URI, 1);
        assertEquals(List.of(), alarms.getAllAlarm());
        assertEquals(List.of(), alarms.getAllAlarmInfos());
        assertEquals(List.of(), alarms.getAlarms(null, null));
        assertNull(alarms.getAlarmByUri(uri));
        assertNull(alarms.getAlarmInfoByUri(uri));
        assertEquals(-1, alarms.enableAlarm(1, true));
        assertNull(alarms.insertAlarm(7, 0, 0));
        assertEquals(-1, alarms.updateAlarm(new ContentValues()));
        assertEquals(-1, alarms.deleteAlarm(1));
        assertEquals(-1, alarms.deleteAlarm(uri));
        assertFalse(alarms.listenAlarmChange(null));
        assertNull(alarms.getMuslimAlarmCity());
        assertNull(alarms.getMuslimAlarm());
    }

    @Test
    public void timersCountDownStopAndGo() {
        AlarmController alarms = AlarmController.getInstance(ctx);
        // A timer of zero length is refused.
        assertFalse(alarms.startTimer(0));
        assertTrue(alarms.startTimer(60_000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds of looper time bring 60,000 ms down to 50,000.
        assertEquals(50_000, alarms.getCurrentTimer().getRemainingTime());
        assertTrue(alarms.startTimerInBackground(30_000));
        // a controller built anew sees the same timers
        alarms = AlarmController.getInstance(ctx);
        Timer second = alarms.getCurrentTimer();
        assertTrue(second.isBackground());
        // Tokens are handed out in sequence, so the first timer's token is one below the second's.
        int first = second.getToken() - 1;

        assertTrue(alarms.updateCurrentTimer(45_000));
        assertEquals(45_000, alarms.getTimer(second.getToken()).getRemainingTime());
        assertTrue(alarms.updateTimer(first, 20_000));
        // The later background update wins: the length is 25,000, and so is the remaining time
        // checked below.
        assertTrue(alarms.updateTimerInBackground(first, 25_000));
        assertEquals(25_000, alarms.getTimer(first).getLength());
        assertFalse(alarms.updateTimer(99, 1_000));

        assertTrue(alarms.stopTimer(first));
        // Stopping a timer that is already stopped reports false.
        assertFalse(alarms.stopTimer(first));
        assertTrue(alarms.stopCurrentTimer());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A stopped timer does not count down: five seconds later it still has 25,000 ms left.
        assertEquals(25_000, alarms.getTimer(first).getRemainingTime());
        assertFalse(alarms.getCurrentTimer().isRunning());

        // Removing the current timer makes the remaining timer current. Removing that one leaves
        // no timer, and a further remove fails.
        assertTrue(alarms.removeCurrentTimer());
        assertEquals(first, alarms.getCurrentTimer().getToken());
        assertTrue(alarms.removeTimer(first));
        assertNull(alarms.getCurrentTimer());
        assertFalse(alarms.removeCurrentTimer());
    }
}
