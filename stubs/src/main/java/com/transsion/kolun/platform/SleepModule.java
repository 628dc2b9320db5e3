package com.transsion.kolun.platform;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.transsion.kolun.analysis.sleep.ILocalSleep;
import com.transsion.kolun.analysis.sleep.SleepRange;
import com.transsion.kolun.analysis.sleep.UserSleepRelatedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the platform's "sleep" analysis module (see {@link KolunPlatformProvider}). It
 * keeps the sleep ranges it is given, and reads sleep-related events from UsageStatsManager: the
 * keyguard going away is the user present, the screen going non-interactive is a screen-off.
 */
public class SleepModule extends ILocalSleep.Stub {
    private final UsageStatsManager mUsage;
    private final List<SleepRange> mRanges = new ArrayList<>();

    SleepModule(Context context) {
        mUsage = context.getSystemService(UsageStatsManager.class);
    }

    public synchronized void addSleepRange(SleepRange range) {
        mRanges.add(range);
    }

    @Override
    public synchronized List<SleepRange> getAllSleepRange(String packageName) {
        return new ArrayList<>(mRanges);
    }

    /** Newest first. */
    @Override
    public List<UserSleepRelatedEvent> getSleepRelatedEvent(String packageName, long stime, long etime) {
        List<UserSleepRelatedEvent> events = new ArrayList<>();
        UsageEvents usage = mUsage.queryEvents(stime, etime);
        UsageEvents.Event e = new UsageEvents.Event();
        while (usage.getNextEvent(e)) {
            if (e.getEventType() == UsageEvents.Event.KEYGUARD_HIDDEN) {
                events.add(new UserSleepRelatedEvent(UserSleepRelatedEvent.EVENT_SLEEP_USER_PRESENT, e.getTimeStamp()));
            } else if (e.getEventType() == UsageEvents.Event.SCREEN_NON_INTERACTIVE) {
                events.add(new UserSleepRelatedEvent(UserSleepRelatedEvent.EVENT_SLEEP_SCREEN_OFF, e.getTimeStamp()));
            }
        }
        Collections.sort(events);
        return events;
    }

    /** The kept ranges, the one whose sleep time is nearest the given range's (or now) first. */
    @Override
    public synchronized List<SleepRange> getClosestSleepRange(String packageName, SleepRange today) {
        long ref = today == null ? System.currentTimeMillis() : today.userSleepMillis;
        List<SleepRange> ranges = new ArrayList<>(mRanges);
        ranges.sort(Comparator.comparingLong(r -> Math.abs(r.userSleepMillis - ref)));
        return ranges;
    }

    /**
     * The longest span from a screen-off to the next user present between the two times, or null
     * when there is none.
     */
    @Override
    public SleepRange calculateSleepRange(String packageName, long beginTime, long endTime) {
        List<UserSleepRelatedEvent> events = getSleepRelatedEvent(packageName, beginTime, endTime);
        Collections.reverse(events);
        SleepRange longest = null;
        long off = 0;
        for (UserSleepRelatedEvent event : events) {
            if (event.eventType == UserSleepRelatedEvent.EVENT_SLEEP_SCREEN_OFF) {
                off = off == 0 ? event.timeStamp : off;
            } else if (off != 0) {
                if (longest == null || event.timeStamp - off > longest.userWakeUpMillis - longest.userSleepMillis) {
                    longest = new SleepRange(off, event.timeStamp);
                }
                off = 0;
            }
        }
        return longest;
    }

    /**
     * {sleep, wake} for today: the mean sleep and wake times of the kept ranges, each taken from
     * the start of its wake-up day; null when no range is kept.
     */
    @Override
    public synchronized long[] predictTodaySleepTime(String packageName) {
        if (mRanges.isEmpty()) {
            return null;
        }
        long sleep = 0;
        long wake = 0;
        for (SleepRange r : mRanges) {
            long day = KolunPlatformProvider.startOfDay(r.userWakeUpMillis);
            sleep += r.userSleepMillis - day;
            wake += r.userWakeUpMillis - day;
        }
        long today = KolunPlatformProvider.startOfDay(System.currentTimeMillis());
        return new long[]{today + sleep / mRanges.size(), today + wake / mRanges.size()};
    }
}
