package com.transsion.kolun;

import android.content.Context;

import com.transsion.kolun.analysis.sleep.SleepAnalysis;
import com.transsion.kolun.analysis.sleep.SleepRange;
import com.transsion.kolun.living.KolunLiving;
import com.transsion.kolun.platform.KolunPlatformProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example: does the host's part under Robolectric and prints what each call
 * returned. Run with {@code mvn -q test -Dtest=SdkExample}; surefire leaves it out otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    private static void print(String what, Object result) {
        System.out.println(what + " -> " + result);
    }

    @Test
    public void eventBus() {
        print("todo", null);
    }

    @Test
    public void sleepAndLiving() {
        Context context = RuntimeEnvironment.getApplication();
        // The Kolun platform's stand-in takes the platform's authority, as on the phone.
        KolunPlatformProvider platform =
                Robolectric.setupContentProvider(KolunPlatformProvider.class, Kolun.AUTHORITY);
        long now = System.currentTimeMillis();
        platform.sleep.addSleepRange(new SleepRange(now - 9 * 3_600_000L, now - 3_600_000L));
        platform.living.addSteps(1200, now);
        print("SleepAnalysis.getAllSleepRange", SleepAnalysis.getSInstance(context).getAllSleepRange());
        print("KolunLiving.getTodayStepCount",
                KolunLiving.getInstance(context).getTodayStepCount(context).getStepCount());
    }
}
