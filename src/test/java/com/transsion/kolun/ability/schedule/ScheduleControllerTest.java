/*
 * Runs one scenario against ScheduleController twice. In one run KolunPlatformProvider is
 * registered and the remote schedule ability serves the calls; in the other it is absent and the
 * local fallback does. Both runs expect identical results. setUp resets the controller and ability
 * singletons. It then fills the calendar provider with a live timed event, a deleted one and a
 * repeating one.
 */
package com.transsion.kolun.ability.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import com.android.providers.calendar.CalendarProvider;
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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleControllerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        for (Field f : new Field[]{ScheduleController.class.getDeclaredField("sInstance"),
                KolunAbility.class.getDeclaredField("sKolunAbility")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        addEvent("standup", 0, 1000L, 2000L);
        // This event is marked deleted, so the default query has to skip it.
        addEvent("old", 1, 500L, 600L);
        // a repeating event: no end and no all-day flag
        ContentValues repeating = new ContentValues();
        repeating.put(Events.TITLE, "gym");
        repeating.put(Events.DTSTART, 3000L);
        ctx.getContentResolver().insert(Events.CONTENT_URI, repeating);
    }

    private void addEvent(String title, int deleted, long start, long end) {
        ContentValues v = new ContentValues();
        v.put(Events.TITLE, title);
        v.put(Events.DELETED, deleted);
        v.put(Events.ALL_DAY, 0);
        v.put(Events.DTSTART, start);
        v.put(Events.DTEND, end);
        ctx.getContentResolver().insert(Events.CONTENT_URI, v);
    }

    private static List<String> titles(List<ScheduleInfo> infos) {
        List<String> titles = new ArrayList<>();
        infos.forEach(i -> titles.add(i.title));
        return titles;
    }

    @Test
    public void theRemoteScheduleAbilityReadsAndListens() {
        Robolectric.setupContentProvider(KolunPlatformProvider.class, Kolun.AUTHORITY);
        readsAndListens();
    }

    @Test
    public void withoutTheAbilityTheLocalFallbackReadsAndListens() {
        readsAndListens();
    }

    private void readsAndListens() {
        ScheduleController schedule = ScheduleController.getInstance(ctx);
        List<ScheduleInfo> live = schedule.getScheduleInfo();
        // The deleted event is absent, leaving standup and gym in that order.
        assertEquals(List.of("standup", "gym"), titles(live));
        assertEquals(2000L, live.get(0).endTime);
        // gym has no DTEND, so its end time comes back as 0.
        assertEquals(0L, live.get(1).endTime);
        // With a caller's own selection, the deleted-row filter no longer applies. old starts at
        // 500, which is below 800, so it is returned even though it is marked deleted.
        assertEquals(List.of("old"), titles(schedule.getScheduleInfo("dtstart<?", new String[]{"800"})));
        // The projection limits each returned row to the title column.
        List<ContentValues> rows = schedule.query(new String[]{Events.TITLE}, "title=?", new String[]{"gym"});
        assertEquals(1, rows.size());
        assertEquals("gym", rows.get(0).getAsString(Events.TITLE));

        int[] changes = {0};
        schedule.listen(new IScheduleObserver.Stub() {
            @Override
            public void onDataChanged() {
                changes[0]++;
            }
        });
        addEvent("lunch", 0, 4000L, 5000L);
        // The observer fires once after idling, and the new event makes three live events.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes[0]);
        assertEquals(3, schedule.getScheduleInfo().size());
    }
}
