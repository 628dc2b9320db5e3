/*
 * Exercises SleepAnalysis and PhoneStatus against a KolunPlatformProvider registered in
 * Robolectric under Kolun.AUTHORITY. The sleep ranges come from the provider, and the sleep events
 * come from usage events in the shadow UsageStatsManager. Both classes keep a singleton, and it is
 * cleared before each test so that every test builds them against its own setup. One test checks
 * the fallbacks when no provider is registered: empty lists, null and false.
 */
package com.transsion.kolun.analysis.sleep;

import static android.app.usage.UsageEvents.Event.KEYGUARD_HIDDEN;
import static android.app.usage.UsageEvents.Event.SCREEN_NON_INTERACTIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.transsion.kolun.Kolun;
import com.transsion.kolun.analysis.KolunAnalysis;
import com.transsion.kolun.platform.KolunPlatformProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SleepAnalysisTest {
    private static final long HOUR = 3_600_000L;
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Without this reset, an instance built in an earlier test, with or without a provider, would
     * carry over into the next one.
     */
    @Before
    public void forgetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{SleepAnalysis.class, PhoneStatus.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * The provider instance is returned so that tests can seed its sleep and phone-status state
     * directly.
     */
    private static KolunPlatformProvider platform() {
        return Robolectric.setupContentProvider(KolunPlatformProvider.class, Kolun.AUTHORITY);
    }

    @Test
    public void sleepJobsAnswerFromThePlatform() {
        KolunPlatformProvider platform = platform();
        Calendar c = Calendar.getInstance();
        // These steps truncate the calendar to local midnight today, the anchor for every time
        // below.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        // An earlier night three days back, kept apart from lastNight so the two ranges cannot
        // overlap.
        long night = today - 3 * 24 * HOUR;
        // lastNight runs from one hour before midnight to seven hours after it.
        SleepRange lastNight = new SleepRange(today - HOUR, today + 7 * HOUR);
        SleepRange earlier = new SleepRange(night - HOUR, night + 7 * HOUR);
        // The earlier range is added first; getAllSleepRange later returns it at index 0 and
        // lastNight at index 1.
        platform.sleep.addSleepRange(earlier);
        platform.sleep.addSleepRange(lastNight);
        ShadowUsageStatsManager usage = shadowOf(ctx.getSystemService(UsageStatsManager.class));
        // The events in order: screen off at night-2h, keyguard hidden at night-1h, screen off at
        // night, keyguard hidden at night+6h.
        usage.addEvent("android", night - 2 * HOUR, SCREEN_NON_INTERACTIVE);
        usage.addEvent("android", night - HOUR, KEYGUARD_HIDDEN);
        usage.addEvent("android", night, SCREEN_NON_INTERACTIVE);
        usage.addEvent("android", night + 6 * HOUR, KEYGUARD_HIDDEN);
        SleepAnalysis sleep = SleepAnalysis.getSInstance(ctx);

        List<SleepRange> all = sleep.getAllSleepRange();
        assertEquals(2, all.size());
        assertEquals(lastNight.userWakeUpMillis, all.get(1).userWakeUpMillis);
        // The window starting at night-1h leaves out the first screen-off, so three events remain.
        // They come back newest first: the unlock at night+6h, reported as USER_PRESENT, then the
        // screen-off at night.
        List<UserSleepRelatedEvent> events = sleep.getAllSleepEvent(night - HOUR, night + 7 * HOUR);
        assertEquals(3, events.size());
        assertEquals(UserSleepRelatedEvent.EVENT_SLEEP_USER_PRESENT, events.get(0).eventType);
        assertEquals(night + 6 * HOUR, events.get(0).timeStamp);
        assertEquals(night, events.get(1).timeStamp);
        // Looking up the ranges closest to the earlier range returns that same range first.
        assertEquals(earlier.userSleepMillis, sleep.getClosestSleepRange(earlier).get(0).userSleepMillis);
        // Across the wider window, the computed range runs from the screen-off at night to the
        // unlock at night+6h, not over the earlier off/unlock pair that is only an hour apart.
        SleepRange calculated = sleep.calculateSleepRange(night - 3 * HOUR, night + 7 * HOUR);
        assertEquals(night, calculated.userSleepMillis);
        assertEquals(night + 6 * HOUR, calculated.userWakeUpMillis);
        // The prediction for today is exactly the bounds of the latest stored range.
        assertArrayEquals(new long[]{today - HOUR, today + 7 * HOUR}, sleep.predictTodaySleepTime());
    }

    @Test
    public void withoutTheModuleEveryCallFallsBack() {
        // No provider is registered here, so every query takes its fallback.
        SleepAnalysis sleep = SleepAnalysis.getSInstance(ctx);
        assertTrue(sleep.getAllSleepRange().isEmpty());
        assertTrue(sleep.getAllSleepEvent(0, Long.MAX_VALUE).isEmpty());
        assertTrue(sleep.getClosestSleepRange(null).isEmpty());
        assertNull(sleep.calculateSleepRange(0, Long.MAX_VALUE));
        assertNull(sleep.predictTodaySleepTime());
        PhoneStatus status = PhoneStatus.getInstance(ctx);
        assertFalse(status.isPhoneActive());
        assertFalse(status.register());
        assertFalse(status.unregister());
        // A platform without the named module answers null too.
        platform();
        // A registered platform still answers null for a module name it does not provide.
        assertNull(KolunAnalysis.get(ctx, "place"));
    }

    @Test
    public void phoneStatusChangesReachTheRegisteredCallback() {
        // The power manager reports non-interactive before anything is created, so the status
        // starts inactive.
        shadowOf(ctx.getSystemService(PowerManager.class)).setIsInteractive(false);
        KolunPlatformProvider platform = platform();
        PhoneStatus status = PhoneStatus.getInstance(ctx);
        assertFalse(status.isPhoneActive());
        assertTrue(status.register());

        // Changing the provider's state reaches the registered callback. The callback logs at
        // DEBUG under "PhoneStatus-place", ending with "status 1".
        platform.phoneStatus.setPhoneActive(true);
        assertTrue(status.isPhoneActive());
        assertTrue(statusLogged().endsWith("status 1"));
        assertTrue(status.unregister());
        // The log count taken after unregistering shows that a later state change no longer
        // reaches the callback.
        int logged = ShadowLog.getLogsForTag("PhoneStatus-place").size();
        platform.phoneStatus.setPhoneActive(false);
        assertEquals(logged, ShadowLog.getLogsForTag("PhoneStatus-place").size());
        // A second unregister reports false, because nothing is registered any more.
        assertFalse(status.unregister());
    }

    /**
     * Returns the newest log line under the tag and asserts that it was logged at DEBUG.
     */
    private static String statusLogged() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneStatus-place");
        ShadowLog.LogItem last = logs.get(logs.size() - 1);
        assertEquals(Log.DEBUG, last.type);
        return last.msg;
    }
}
