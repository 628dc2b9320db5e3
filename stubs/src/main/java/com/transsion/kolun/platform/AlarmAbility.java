package com.transsion.kolun.platform;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteCallbackList;

import com.transsion.kolun.ability.alarm.AlarmBridge;
import com.transsion.kolun.ability.alarm.IAlarmChangeListener;
import com.transsion.kolun.ability.alarm.IAlarmInterface;
import com.transsion.kolun.ability.alarm.MuslimAlarm;

import java.util.List;

/**
 * Stand-in for the platform's "alarm" ability (see {@link AbilityModule}): the clock's alarms
 * through the SDK's own {@link AlarmBridge} over the clock app's provider. Registered listeners
 * hear of each change to the alarms, on the main thread. The Muslim-alarm city is the one it was
 * last given. A request the bridge refuses (bad values, a negative id) answers null or -1.
 */
public class AlarmAbility extends IAlarmInterface.Stub {
    private final AlarmBridge mBridge;
    private final RemoteCallbackList<IAlarmChangeListener> mListeners = new RemoteCallbackList<>();
    private boolean mObserving;
    private Bundle mCity;

    AlarmAbility(Context context) {
        mBridge = new AlarmBridge(context);
    }

    public synchronized void setMuslimAlarmCity(String name, double latitude, double longitude) {
        mCity = new Bundle();
        mCity.putString(MuslimAlarm.CityInfo.KEY_NAME, name);
        mCity.putDouble(MuslimAlarm.CityInfo.KEY_LATITUDE, latitude);
        mCity.putDouble(MuslimAlarm.CityInfo.KEY_LONGITUDE, longitude);
    }

    @Override
    public List<ContentValues> getAllAlarm(String opPackageName) {
        return mBridge.getAllAlarm();
    }

    @Override
    public List<ContentValues> getAlarms(String opPackageName, String selection, String[] selectionArgs) {
        return mBridge.getAlarms(selection, selectionArgs);
    }

    @Override
    public ContentValues getAlarmByUri(String opPackageName, Uri uri) {
        return mBridge.getAlarmByUri(uri);
    }

    @Override
    public int enableAlarm(String opPackageName, int id, boolean enable) {
        try {
            return mBridge.enableAlarm(id, enable);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    @Override
    public Uri insertAlarm(String opPackageName, ContentValues values) {
        try {
            return mBridge.insertAlarm(values);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public int updateAlarm(String opPackageName, ContentValues values) {
        try {
            return mBridge.updateAlarm(values);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    @Override
    public int deleteAlarm(String opPackageName, int alarmId) {
        try {
            return mBridge.deleteAlarm(alarmId);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    @Override
    public int deleteAlarmByUri(String opPackageName, Uri uri) {
        return mBridge.deleteAlarmByUri(uri);
    }

    @Override
    public synchronized boolean listenAlarmChange(String opPackageName, IAlarmChangeListener listener) {
        if (listener == null || !mListeners.register(listener)) {
            return false;
        }
        if (!mObserving) {
            mBridge.registerAlarmDataObserver(() -> KolunPlatformProvider.notifyAll(mListeners,
                    IAlarmChangeListener::onAlarmChanged), new Handler(Looper.getMainLooper()));
            mObserving = true;
        }
        return true;
    }

    @Override
    public synchronized Bundle getMuslimAlarmCity(String opPackageName) {
        return mCity == null ? null : new Bundle(mCity);
    }
}
