package com.transsion.kolun.platform;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.transsion.kolun.living.AlarmInfo;
import com.transsion.kolun.living.AppUsageInfo;
import com.transsion.kolun.living.IAlarmChangeListener;
import com.transsion.kolun.living.IHealthChangeListener;
import com.transsion.kolun.living.IKolunLiving;
import com.transsion.kolun.living.IKolunStepChangeCallback;
import com.transsion.kolun.living.ISleepScheduleListener;
import com.transsion.kolun.living.StepCountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the platform's "KolunLiving" module (see {@link KolunPlatformProvider}). App usage
 * and screen presence come from UsageStatsManager events (an activity resumed to paused; the
 * keyguard hidden to the screen off). Steps, alarms, the sleep schedule, the step goal and the
 * health permission are the data it is given or told; each change is sent to the listeners kept
 * for it.
 */
public class LivingModule extends IKolunLiving.Stub {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final double KCAL_PER_STEP = 0.04;
    private final UsageStatsManager mUsage;
    private final SubscriptionManager mSubscriptions;
    /** Time of each step sample and the count of all steps up to it. */
    private final TreeMap<Long, Long> mSteps = new TreeMap<>();
    private final Map<String, IKolunStepChangeCallback> mStepCallbacks = new HashMap<>();
    private final List<AlarmInfo> mAlarms = new ArrayList<>();
    private final Map<String, byte[]> mLabels = new HashMap<>();
    private final RemoteCallbackList<IAlarmChangeListener> mAlarmListeners = new RemoteCallbackList<>();
    private final RemoteCallbackList<ISleepScheduleListener> mSleepListeners = new RemoteCallbackList<>();
    private final RemoteCallbackList<IHealthChangeListener> mHealthListeners = new RemoteCallbackList<>();
    private boolean mPermitted;
    private long mGoal;
    public String birthday;
    public String stepUnit = "steps";

    LivingModule(Context context) {
        mUsage = context.getSystemService(UsageStatsManager.class);
        mSubscriptions = context.getSystemService(SubscriptionManager.class);
    }

    /** Counts {@code steps} more at {@code time} and tells the step callbacks today's count. */
    public void addSteps(long steps, long time) {
        List<IKolunStepChangeCallback> callbacks;
        synchronized (this) {
            Map.Entry<Long, Long> before = mSteps.floorEntry(time);
            mSteps.put(time, (before == null ? 0 : before.getValue()) + steps);
            mSteps.tailMap(time, false).replaceAll((t, count) -> count + steps);
            callbacks = new ArrayList<>(mStepCallbacks.values());
        }
        StepCountInfo today = getTodayStepCount(null);
        for (IKolunStepChangeCallback cb : callbacks) {
            try {
                cb.onStepChanged(today);
            } catch (RemoteException gone) {
                // The callback's process has died.
            }
        }
    }

    public void setGoalStep(long goal) {
        mGoal = goal;
        KolunPlatformProvider.notifyAll(mHealthListeners, IHealthChangeListener::onHealthChanged);
    }

    public void setSleepSchedule(long sleepTimeMillis, long wakeUpTimeMillis) {
        KolunPlatformProvider.notifyAll(mSleepListeners,
                l -> l.onSleepScheduleChanged(sleepTimeMillis, wakeUpTimeMillis));
    }

    public synchronized void addAlarm(AlarmInfo alarm) {
        mAlarms.add(alarm);
        KolunPlatformProvider.notifyAll(mAlarmListeners, l -> l.onAlarmChanged(alarm));
    }

    @Override
    public List<AppUsageInfo> getTodayAppUsage(String packageName) {
        long now = System.currentTimeMillis();
        return getAppUsageByMills(packageName, KolunPlatformProvider.startOfDay(now), now);
    }

    @Override
    public List<AppUsageInfo> getAppUsageByMills(String packageName, long start, long end) {
        Map<String, AppUsageInfo> apps = new LinkedHashMap<>();
        Map<String, Long> resumed = new HashMap<>();
        UsageEvents events = mUsage.queryEvents(start, end);
        UsageEvents.Event e = new UsageEvents.Event();
        while (events.getNextEvent(e)) {
            if (e.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                resumed.put(e.getPackageName(), e.getTimeStamp());
            } else if (e.getEventType() == UsageEvents.Event.ACTIVITY_PAUSED) {
                Long from = resumed.remove(e.getPackageName());
                use(apps, e.getPackageName(), from == null ? start : from, e.getTimeStamp());
            }
        }
        long until = Math.min(end, System.currentTimeMillis());
        resumed.forEach((app, from) -> use(apps, app, from, until));
        return new ArrayList<>(apps.values());
    }

    private static void use(Map<String, AppUsageInfo> apps, String app, long from, long to) {
        AppUsageInfo info = apps.computeIfAbsent(app, p -> new AppUsageInfo());
        info.packageName = app;
        info.totalTimeInForeground += to - from;
        info.lastTimeUsed = Math.max(info.lastTimeUsed, to);
    }

    /** Usage over {@code days} days from {@code startDay} days before today. */
    @Override
    public List<AppUsageInfo> getAppUsageByDays(String packageName, int startDay, int days) {
        long from = KolunPlatformProvider.startOfDay(System.currentTimeMillis()) - startDay * DAY;
        return getAppUsageByMills(packageName, from, from + days * DAY);
    }

    /** Today's time from each keyguard hidden to the next screen-off, or to now. */
    @Override
    public long getUserPresentTimeInMills(String packageName) {
        long now = System.currentTimeMillis();
        UsageEvents events = mUsage.queryEvents(KolunPlatformProvider.startOfDay(now), now);
        UsageEvents.Event e = new UsageEvents.Event();
        long total = 0;
        long present = 0;
        while (events.getNextEvent(e)) {
            if (e.getEventType() == UsageEvents.Event.KEYGUARD_HIDDEN && present == 0) {
                present = e.getTimeStamp();
            } else if (e.getEventType() == UsageEvents.Event.SCREEN_NON_INTERACTIVE && present != 0) {
                total += e.getTimeStamp() - present;
                present = 0;
            }
        }
        return present == 0 ? total : total + now - present;
    }

    @Override
    public int getUserPresentCount(String packageName) {
        long now = System.currentTimeMillis();
        UsageEvents events = mUsage.queryEvents(KolunPlatformProvider.startOfDay(now), now);
        UsageEvents.Event e = new UsageEvents.Event();
        int count = 0;
        while (events.getNextEvent(e)) {
            count += e.getEventType() == UsageEvents.Event.KEYGUARD_HIDDEN ? 1 : 0;
        }
        return count;
    }

    @Override
    public synchronized List<AlarmInfo> getAlarmInfo(String packageName) {
        return new ArrayList<>(mAlarms);
    }

    @Override
    public synchronized void setAlarmStatus(String packageName, int id, boolean status) {
        for (AlarmInfo alarm : mAlarms) {
            if (alarm.id == id && alarm.enabled != status) {
                alarm.enabled = status;
                KolunPlatformProvider.notifyAll(mAlarmListeners, l -> l.onAlarmChanged(alarm));
            }
        }
    }

    @Override
    public boolean listenAlarmChange(String packageName, IAlarmChangeListener listener) {
        return mAlarmListeners.register(listener);
    }

    @Override
    public List<SubscriptionInfo> getSubscriptionInfo() {
        return mSubscriptions.getActiveSubscriptionInfoList();
    }

    @Override
    public void registerSleepScheduleListener(String packageName, ISleepScheduleListener listener,
            boolean register) {
        if (register) {
            mSleepListeners.register(listener);
        } else {
            mSleepListeners.unregister(listener);
        }
    }

    @Override
    public String getBirthdayInfo(String packageName) {
        return birthday;
    }

    @Override
    public synchronized void setKolunLabels(String packageName, byte[] bytes) {
        mLabels.put(packageName, bytes);
    }

    @Override
    public String getStepCount() {
        return String.valueOf(getTodayStepCount(null).getStepCount());
    }

    @Override
    public String getStepUnit() {
        return stepUnit;
    }

    @Override
    public String hasPermission() {
        return String.valueOf(mPermitted);
    }

    @Override
    public String getGoalStep() {
        return String.valueOf(mGoal);
    }

    @Override
    public void registerHealthListener(String packageName, IHealthChangeListener listener) {
        mHealthListeners.register(listener);
    }

    @Override
    public synchronized boolean registerStepChangeCallback(String packageName, IKolunStepChangeCallback callback) {
        mStepCallbacks.put(packageName, callback);
        return true;
    }

    @Override
    public synchronized void unregisterStepChangeCallback(String packageName) {
        mStepCallbacks.remove(packageName);
    }

    @Override
    public void onStepPermissionAgree(String packageName, boolean isAllow) {
        if (mPermitted != isAllow) {
            mPermitted = isAllow;
            KolunPlatformProvider.notifyAll(mHealthListeners, IHealthChangeListener::onHealthChanged);
        }
    }

    /** The count of all steps when today began. */
    @Override
    public synchronized StepCountInfo getTodayStartStepCount(String packageName) {
        long today = KolunPlatformProvider.startOfDay(System.currentTimeMillis());
        Map.Entry<Long, Long> before = mSteps.lowerEntry(today);
        return new StepCountInfo(before == null ? 0 : before.getValue(), today);
    }

    @Override
    public synchronized StepCountInfo getTodayStepCount(String packageName) {
        StepCountInfo all = getAllStepCount(packageName);
        return new StepCountInfo(all.getStepCount() - getTodayStartStepCount(packageName).getStepCount(),
                all.getTime());
    }

    @Override
    public synchronized StepCountInfo getAllStepCount(String packageName) {
        long now = System.currentTimeMillis();
        Map.Entry<Long, Long> last = mSteps.floorEntry(now);
        return new StepCountInfo(last == null ? 0 : last.getValue(), now);
    }

    @Override
    public String getStepCalories() {
        return String.valueOf(Math.round(getTodayStepCount(null).getStepCount() * KCAL_PER_STEP));
    }
}
