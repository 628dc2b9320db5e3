package com.transsion.kolun.ability.alarm;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;

import com.transsion.kolun.ability.KolunAbility;
import com.transsion.kolun.util.KolunLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Clock controller, manages alarms and timers.
 */
public class AlarmController {

    public static final String ABILITY_NAME = "alarm";

    private static final String TAG = "AlarmController";

    /**
     * One bit per day; combine days with OR and pass the result as daysOfWeek or repeat. For
     * example, MONDAY | FRIDAY = 0x11 = 17, and all seven days = 0x7F = 127.
     */
    public static final int MONDAY = 0x01;

    public static final Integer TUESDAY = 0x02;

    public static final Integer WEDNESDAY = 0x04;

    public static final Integer THURSDAY = 0x08;

    public static final Integer FRIDAY= 0x10;

    public static final Integer SATURDAY = 0x20;

    public static final Integer SUNDAY = 0x40;

    /**
     * Instance lock.
     */
    private static final Object sLock = new Object();

    private static AlarmController sInstance;

    private final IAlarmInterface mAlarm;

    private final IClockTimer mTimer;

    private final String mPackageName;

    /**
     * Every remote call carries the caller's op package name. mAlarm stays null when no alarm
     * ability binder is available; each method then hits a NullPointerException, logs it and
     * returns its fallback value.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private AlarmController(Context context) {
        mPackageName = context.getOpPackageName();
        mAlarm = IAlarmInterface.Stub
                .asInterface(KolunAbility.get(context, ABILITY_NAME));
        mTimer = new ClockTimerImpl(context);
    }

    /**
     * Rebuilds the singleton whenever the previous one has no alarm binder, so a later call can
     * connect once the ability appears. sLock makes concurrent callers share one instance.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @NonNull
    public static AlarmController getInstance(@NonNull Context context) {
        synchronized (sLock) {
            if (sInstance == null || sInstance.mAlarm == null) {
                sInstance = new AlarmController(context);
            }
            return sInstance;
        }
    }

    /**
     * RemoteException and a missing binder both end in an empty list, so callers cannot tell a
     * failure from having no alarms.
     */
    @NonNull
    public List<ContentValues> getAllAlarm() {
        try {
            return mAlarm.getAllAlarm(mPackageName);
        } catch (RemoteException e) {
            KolunLog.w(TAG, e);
        } catch (NullPointerException e) {
            KolunLog.w(TAG, "This device maybe not support alarm controller " + e);
        }
        return new ArrayList<>();
    }

    /**
     * Rows that TranssionClock cannot convert (null result) are dropped, so the list may be
     * shorter than getAllAlarm().
     */
    @NonNull
    public List<AlarmInfo> getAllAlarmInfos() {
        List<AlarmInfo> infoList = new ArrayList<>();
        List<ContentValues> list = getAllAlarm();
        for (ContentValues c : list) {
            AlarmInfo info = TranssionClock.getAlarmInfoFromContentValues(c);
            if (info != null) {
                infoList.add(info);
            }
        }
        return infoList;
    }

    @NonNull
    public List<ContentValues> getAlarms(String selection, String[] args) {
        try {
            return mAlarm.getAlarms(mPackageName, selection, args);
        } catch (RemoteException e) {
            KolunLog.w(TAG, e);
        } catch (NullPointerException e) {
            KolunLog.w(TAG, "This device maybe not support alarm controller " + e);
        }
        return new ArrayList<>();
    }

    /**
     * Selects only rows whose is_muslim_alarm column equals "1".
     */
    @NonNull
    private List<ContentValues> getMuslimAlarms() {
        try {
            return mAlarm.getAlarms(
                    mPackageName,
                    "is_muslim_alarm=?",
                    new String[]{"1"});
        } catch (RemoteException e) {
            KolunLog.w(TAG, e);
        } catch (NullPointerException e) {
            KolunLog.w(TAG, "This device maybe not support alarm controller " + e);
        }
        return new ArrayList<>();
    }

    @Nullable
    public ContentValues getAlarmByUri(Uri uri) {
        try {
            return mAlarm.getAlarmByUri(mPackageName, uri);
        } catch (RemoteException e) {
            KolunLog.w(TAG, e);
        } catch (NullPointerException e) {
            KolunLog.w(TAG, "This device maybe not support alarm controller " + e);
        }
        return null;
    }

    /**
     * Null covers three cases: a remote failure, no matching row, and a row that cannot be
     * converted.
     */
    @Nullable
    public AlarmInfo getAlarmInfoByUri(Uri uri) {
        ContentValues contentValues = null;
        try {
            contentValues = mAlarm.getAlarmByUri(mPackageName, uri);
        } catch (RemoteException e) {
            KolunLog.w(TAG, e);
        } catch (NullPointerException e) {
            KolunLog.w(TAG, "This device maybe not support alarm controller " + e);
        }
        if (contentValues != null) {
            return TranssionClock.getAlarmInfoFromContentValues(contentValues);
        }
        return null;
    }

    /**
     * Returns -1 on a remote failure or a missing binder; otherwise returns the service's result.
     */
    public int enableAlarm(int id, boolean enable) {
        try {
            return mAlarm.enableAlarm(mPackageName, id, enable);
        } catch (RemoteException e) {
            KolunLog.w(TAG, e);
        } catch (NullPointerException e) {
            KolunLog.w(TAG, "This device maybe not support alarm controller ", e);
        }
        return -1;
    }

    public Uri insertAlarm(@NonNull AlarmInfo info) {
        return insertAlarm(TranssionClock.getContentValuesFromAlarmInfo(info));
    }

    /**
     * repeat is an OR of the day flags above. The other fields keep the Builder defaults: enabled,
     * vibrate on, id -1, empty label and ringtone.
     */
    public Uri insertAlarm(int hour, int minute, int repeat) {
        AlarmInfo.Builder builder = AlarmInfo.Builder.builder();
        builder.setHour(hour).setMinutes(minute).setDaysOfWeek(repeat);
        return insertAlarm(builder.build());
    }

    /**
     * Returns null on a remote failure or a missing binder.
     */
    public Uri insertAlarm(@NonNull ContentValues contentValues) {
                try {
            return mAlarm.insertAlarm(mPackageName, contentValues);
        } catch (RemoteException e) {
            KolunLog.w(TAG, e);
        } catch (NullPointerException e) {
            KolunLog.w(TAG, "This device maybe not support alarm controller " + e);
        }
        return null;
    }

    public int updateAlarm(@NonNull AlarmInfo info)  {
        return updateAlarm(TranssionClock.getContentValuesFromAlarmInfo(info));
    }

    /**
     * Returns -1 on failure. The service side needs _id in the values.
     */
    public int updateAlarm(@NonNull ContentValues contentValues) {
        try {
            return mAlarm.updateAlarm(mPackageName, contentValues);
        } catch (RemoteException e) {
            KolunLog.w(TAG, e);
        } catch (NullPointerException e) {
            KolunLog.w(TAG, "This device maybe not support alarm controller" );
        }
        return -1;
    }

    public int deleteAlarm(int alarmId) {
        try {
            return mAlarm.deleteAlarm(mPackageName, alarmId);
        } catch (RemoteException e) {
            KolunLog.w(TAG, e);
        } catch (NullPointerException e) {
            KolunLog.w(TAG, "This device maybe not support alarm controller" );
        }
        return -1;
    }

    /**
     * Returns -1 on a remote failure or a missing binder.
     */
    public int deleteAlarm(Uri uri) {
        try {
            return mAlarm.deleteAlarmByUri(mPackageName, uri);
        } catch (RemoteException e) {
            KolunLog.w(TAG, e);
        } catch (NullPointerException e) {
            KolunLog.w(TAG, "This device maybe not support alarm controller" );
        }
        return -1;
    }

    /**
     * Starts a timer.
     *
     * @param length the timer duration
     * @return {@code true} if the timer was started
     *
     * @see #startTimerInBackground(long)
     */
    public boolean startTimer(long length) {
        // The second argument selects the background variant; startTimerInBackground passes true.
        return mTimer.startTimer(length, false);
    }

    /**
     * Starts a timer in the background.
     *
     * @param length the timer duration
     * @return {@code true} if the timer was started
     *
     * @see #startTimer(long)
     */
    @WorkerThread
    public boolean startTimerInBackground(long length) {
        return mTimer.startTimer(length, true);
    }

    /**
     * Updates the current timer to count to the time specified by {@code length}.
     *
     * @param length the timer duration
     * @return {@code true} if the timer was updated
     *
     * @see #updateTimer(int, long)
     */
    public boolean updateCurrentTimer(long length) {
        // Token -1 selects the current timer. getCurrentTimer, stopCurrentTimer and
        // removeCurrentTimer use the same value.
        return updateTimer(-1, length);
    }


    /**
     * Updates the timer with {@code token} to count to the time specified by {@code length}.
     *
     * @param token identifies which timer to update
     * @param length the timer duration
     * @return {@code true} if the timer was updated
     *
     * @see #updateCurrentTimer(long)
     */
    public boolean updateTimer(int token, long length) {
        return mTimer.updateTimer(token, length, false);
    }

    /**
     * Updates the timer with {@code token} in the background to count to the
     * time specified by {@code length}.
     *
     * @param token identifies which timer to update
     * @param length the timer duration
     * @return {@code true} if the timer was updated
     *
     * @see #updateCurrentTimer(long)
     */
    @WorkerThread
    public boolean updateTimerInBackground(int token, long length) {
        return mTimer.updateTimer(token, length, true);
    }

    /**
     * Returns the current timer.
     *
     * @return the current timer
     */
    @WorkerThread
    public Timer getCurrentTimer() {
        return getTimer(-1);
    }

    /**
     * @param token identifies which timer to return
     * @return details of the timer with {@code token}
     */
    @WorkerThread
    public Timer getTimer(int token) {
        return mTimer.getTimer(token);
    }

    /**
     * Stops the current timer.
     *
     * @return {@code true} if the timer was stopped
     */
    @WorkerThread
    public boolean stopCurrentTimer() {
        return stopTimer(- 1);
    }

    /**
     * Stops the timer with {@code token}.
     *
     * @param token identifies which timer to stop
     * @return {@code true} if the timer was stopped
     *
     * @see #stopCurrentTimer()
     */
    @WorkerThread
    public boolean stopTimer(int token) {
        return mTimer.stopTimer(token);
    }

    /**
     * Removes the current timer.
     *
     * @return {@code true} if the timer was removed
     */
    @WorkerThread
    public boolean  removeCurrentTimer() {
        return removeTimer(-1);
    }

    /**
     * Removes the timer with {@code token}.
     *
     * @param token identifies which timer to remove
     * @return {@code true} if the timer was removed
     *
     * @see #removeCurrentTimer()
     */
    @WorkerThread
    public boolean removeTimer(int token) {
        return mTimer.removeTimer(token);
    }

    /**
     * Registers a listener for alarm changes.
     *
     * @param listener the listener to notify
     * @return register result
     */
    public boolean listenAlarmChange(IAlarmChangeListener listener) {
        // Returns false both on failure and when the service refuses the listener.
        try {
            return mAlarm.listenAlarmChange(mPackageName, listener);
        } catch (RemoteException e) {
            KolunLog.w(TAG, e);
        } catch (NullPointerException e) {
            KolunLog.w(TAG, "This device maybe not support alarm controller");
        }
        return false;
    }

    @Nullable
    public MuslimAlarm.CityInfo getMuslimAlarmCity() {
        try {
            return MuslimAlarm.CityInfo.instance(mAlarm.getMuslimAlarmCity(mPackageName));
        } catch (RemoteException e) {
            KolunLog.w(TAG, e);
        } catch (NullPointerException e) {
            KolunLog.w(TAG, "This device maybe not support alarm controller");
        }
        return null;
    }

    /**
     * Alarms are fetched before the city, but a missing city makes the whole result null even when
     * alarms exist. With a city and no alarms, the result holds an empty list.
     */
    @Nullable
    public MuslimAlarm getMuslimAlarm() {
        List<ContentValues> cv = getMuslimAlarms();
        List<AlarmInfo> infoList = new ArrayList<>();
        for (ContentValues c : cv) {
            AlarmInfo info = TranssionClock.getAlarmInfoFromContentValues(c);
            if (info != null) {
                infoList.add(info);
            }
        }
        MuslimAlarm.CityInfo cityInfo = getMuslimAlarmCity();
        if (cityInfo == null) {
            KolunLog.e(TAG, "Failed to get muslim alarm, city is null");
            return null;
        }
        return new MuslimAlarm(infoList, cityInfo);
    }

}
