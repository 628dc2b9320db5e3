/*
 * Tests KolunLiving, one instance per process reached through getInstance, against a
 * KolunPlatformProvider registered under Kolun.AUTHORITY and Robolectric's usage events. A @Before
 * hook clears the cached instance so each test builds its own. App usage and user presence are
 * computed from usage events. Sleep schedule and step listeners, the health permission and step
 * counts, goal and calories are driven through the provider's living object. With no provider
 * registered the calls return null, zero or false, and getInstance builds a new instance once a
 * provider appears.
 */
package com.transsion.kolun.living;

import static android.app.usage.UsageEvents.Event.ACTIVITY_PAUSED;
import static android.app.usage.UsageEvents.Event.ACTIVITY_RESUMED;
import static android.app.usage.UsageEvents.Event.KEYGUARD_HIDDEN;
import static android.app.usage.UsageEvents.Event.SCREEN_NON_INTERACTIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.transsion.health.stepaidl.IStepData;
import com.transsion.kolun.Kolun;
import com.transsion.kolun.platform.KolunPlatformProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KolunLivingTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Taken once per test instance; every event time is an offset from it, and checks on open
     * intervals allow for time that passes while the test runs.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void forgetSingleton() throws Exception {
        // getInstance caches its instance in this static field; without clearing it, one test's
        // instance, with or without the provider, would carry into the next.
        Field f = KolunLiving.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static KolunPlatformProvider platform() {
        // Registers the provider under Kolun.AUTHORITY; tests that skip this see the fallbacks.
        return Robolectric.setupContentProvider(KolunPlatformProvider.class, Kolun.AUTHORITY);
    }

    /**
     * Returns null when the package is absent, so a missing entry fails at the caller with an
     * exception rather than giving a wrong number.
     */
    private static AppUsageInfo usageOf(List<AppUsageInfo> usage, String app) {
        for (AppUsageInfo info : usage) {
            if (app.equals(info.packageName)) {
                return info;
            }
        }
        return null;
    }

    @Test
    public void appUsageAndPresenceComeFromUsageEvents() {
        platform();
        ShadowUsageStatsManager usage = shadowOf(ctx.getSystemService(UsageStatsManager.class));
        usage.addEvent("com.example.a", now - 5000, ACTIVITY_RESUMED);
        usage.addEvent("com.example.a", now - 3000, ACTIVITY_PAUSED);
        usage.addEvent("com.example.b", now - 2000, ACTIVITY_RESUMED);
        // These android events mark presence: keyguard hidden at now-6000 until the screen goes
        // off at now-5500, then hidden again at now-1000 with no end.
        usage.addEvent("android", now - 6000, KEYGUARD_HIDDEN);
        usage.addEvent("android", now - 5500, SCREEN_NON_INTERACTIVE);
        usage.addEvent("android", now - 1000, KEYGUARD_HIDDEN);
        KolunLiving living = KolunLiving.getInstance(ctx);

        List<AppUsageInfo> today = living.getTodayAppUsage();
        // a was resumed at now-5000 and paused at now-3000, so 2000 ms; b has no pause and counts
        // up to the query time, so at least 2000.
        assertEquals(2000, usageOf(today, "com.example.a").totalTimeInForeground);
        assertTrue(usageOf(today, "com.example.b").totalTimeInForeground >= 2000);
        // Only overlap with now-4000..now-2500 counts: a runs from now-4000 to its pause at
        // now-3000, 1000 ms; b starts at now-2000, outside the range, and is left out.
        List<AppUsageInfo> ranged = living.getAppUsageByMills(now - 4000, now - 2500);
        assertEquals(1, ranged.size());
        assertEquals(1000, usageOf(ranged, "com.example.a").totalTimeInForeground);
        // Two KEYGUARD_HIDDEN events give two presences.
        assertEquals(2, living.getUserPresentCount());
        long present = living.getUserPresentTimeInMills();
        // 500 ms from the first presence plus the open one from now-1000 up to the call gives at
        // least 1500, and at most 1500 plus the time elapsed since now.
        assertTrue(present >= 1500 && present < 1500 + (System.currentTimeMillis() - now) + 1);
    }

    @Test
    public void listenersAndPermissionFollowThePlatform() {
        KolunPlatformProvider platform = platform();
        KolunLiving living = KolunLiving.getInstance(ctx);
        List<Long> schedule = new ArrayList<>();
        ISleepScheduleListener listener = new ISleepScheduleListener.Stub() {
            @Override
            public void onSleepScheduleChanged(long sleep, long wake) {
                schedule.add(sleep);
                schedule.add(wake);
            }
        };
        living.registerSleepScheduleListener(listener, true);
        platform.living.setSleepSchedule(now, now + 8);
        // After unregistering, the second schedule change must not reach the listener, so only now
        // and now+8 are recorded.
        living.registerSleepScheduleListener(listener, false);
        platform.living.setSleepSchedule(now + 1, now + 9);
        assertEquals(List.of(now, now + 8), schedule);

        // The permission comes back as a string, "false" until setStepCountPermissionAgree stores
        // true.
        assertEquals("false", living.isUserPermitHealthPermission());
        living.setStepCountPermissionAgree(ctx, true);
        assertEquals("true", living.isUserPermitHealthPermission());

        List<Long> steps = new ArrayList<>();
        assertTrue(living.registerKolunStepCountChangeCallback(ctx, new IKolunStepChangeCallback.Stub() {
            @Override
            public void onStepChanged(StepCountInfo info) {
                steps.add(info.getStepCount());
            }
        }));
        platform.living.addSteps(30, now);
        // The callback gets the first 30 steps; once unregister returns true, the next 20 are not
        // delivered.
        assertTrue(living.unregisterKolunCallback(ctx));
        platform.living.addSteps(20, now);
        assertEquals(List.of(30L), steps);
    }

    @Test
    public void stepCountsGoalCaloriesAndHealthProxy() throws Exception {
        KolunPlatformProvider platform = platform();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        // Only HOUR_OF_DAY is set to 0, so the minutes and seconds are kept; subtracting an hour
        // still lands on the previous day.
        long yesterday = c.getTimeInMillis() - 3_600_000L;
        platform.living.addSteps(100, now);
        platform.living.addSteps(500, yesterday);
        platform.living.setGoalStep(8000);
        KolunLiving living = KolunLiving.getInstance(ctx);

        // The 500 steps from before today are the start count, 100 are today's and 600 are all
        // together.
        assertEquals(500, living.getTodayStartStepCount(ctx).getStepCount());
        assertEquals(100, living.getTodayStepCount(ctx).getStepCount());
        assertEquals(600, living.getAllStepCount(ctx).getStepCount());
        assertEquals("8000", living.getGoalStep());
        // For the 100 steps of today the calories come back as the string 4.
        assertEquals("4", living.getStepCalories());
        // The IStepData proxy gives the same numbers as the direct calls.
        IStepData health = living.getHealthIStepData(ctx);
        assertEquals(100, health.getTodayStepCount());
        assertEquals(600, health.getAllStepCount());
        assertEquals("8000", health.getGoalStep());
    }

    @Test
    public void withoutTheModuleEveryCallFallsBack() throws Exception {
        // No provider is registered here, so the instance is built without the module.
        KolunLiving living = KolunLiving.getInstance(ctx);
        assertNull(living.getTodayAppUsage());
        assertNull(living.getAppUsageByMills(0, now));
        assertEquals(0, living.getUserPresentTimeInMills());
        assertEquals(0, living.getUserPresentCount());
        // A null listener and a null callback are accepted without throwing when there is no
        // module.
        living.registerSleepScheduleListener(null, true);
        living.setStepCountPermissionAgree(ctx, true);
        assertNull(living.isUserPermitHealthPermission());
        assertFalse(living.registerKolunStepCountChangeCallback(ctx, null));
        assertFalse(living.unregisterKolunCallback(ctx));
        assertNull(living.getTodayStartStepCount(ctx));
        assertNull(living.getTodayStepCount(ctx));
        assertNull(living.getAllStepCount(ctx));
        assertNull(living.getGoalStep());
        assertNull(living.getStepCalories());
        // Even without the module the proxy is not null; it answers 0 and null.
        IStepData health = living.getHealthIStepData(ctx);
        assertEquals(0, health.getTodayStepCount());
        assertNull(health.getGoalStep());

        // The instance without a module is rebuilt once the platform is there.
        platform();
        // getInstance now returns an instance that reaches the provider, whose goal is "0" when
        // none was set, unlike the null above.
        assertEquals("0", KolunLiving.getInstance(ctx).getGoalStep());
    }
}
