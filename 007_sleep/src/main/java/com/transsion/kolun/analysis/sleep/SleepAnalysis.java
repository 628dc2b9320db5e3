/*
 * Process-wide singleton client for the "sleep" analysis module: each method forwards to
 * ILocalSleep, adding the app's package name. Every method catches RemoteException and
 * NullPointerException and logs a warning. On those failures, list methods return a new empty
 * list, and calculateSleepRange and predictTodaySleepTime return null. The NullPointerException
 * case covers a null mLocalSleep, which happens when KolunAnalysis supplies no binder for the
 * module.
 */
package com.transsion.kolun.analysis.sleep;

import android.content.Context;
import android.os.RemoteException;

import com.transsion.kolun.analysis.KolunAnalysis;
import com.transsion.kolun.util.KolunLog;

import java.util.ArrayList;
import java.util.List;

public class SleepAnalysis {
    private static final String TAG = "SleepAnalysis";
    public static final String MODULE_NAME = "sleep";
    private final ILocalSleep mLocalSleep;
    private final String mPackageName;
    private static SleepAnalysis sInstance;

    /**
     * Lazy creation with double-checked locking on SleepAnalysis.class: only the Context from the
     * first call is used.
     */
    public static SleepAnalysis getSInstance(Context context) {
        if (null == sInstance) {
            synchronized (SleepAnalysis.class) {
                if (null == sInstance) {
                    sInstance = new SleepAnalysis(context);
                }
            }
        }
        return sInstance;
    }

    private SleepAnalysis(Context context) {
        mPackageName = context.getPackageName();
        // Left null when no binder is available; the methods then fail with NullPointerException
        // and fall back to their empty results.
        mLocalSleep = ILocalSleep.Stub.asInterface(KolunAnalysis.get(context, MODULE_NAME));
    }

    public List<SleepRange> getAllSleepRange(){
        try {
            // A null list returned by the service is passed through as is; only a failure is
            // replaced by an empty list.
            return mLocalSleep.getAllSleepRange(mPackageName);
        } catch (RemoteException remote) {
            KolunLog.w(TAG,remote);
        } catch (NullPointerException e) {
            KolunLog.w(TAG,"This device maybe not support sleep analysis " + e);
        }
        return new ArrayList<SleepRange>();
    }

    /**
     * Forwards the begin and end times unchanged as the stime and etime arguments of
     * getSleepRelatedEvent.
     */
    public List<UserSleepRelatedEvent> getAllSleepEvent(long beginTime,long endTime){
        try {
            return mLocalSleep.getSleepRelatedEvent(mPackageName,beginTime,endTime);
        } catch (RemoteException remote) {
            KolunLog.w(TAG,remote);
        } catch (NullPointerException e) {
            KolunLog.w(TAG,"This device maybe not support sleep analysis " + e);
        }
        return new ArrayList<UserSleepRelatedEvent>();
    }

    /**
     * todayRange may be null; Proxy then sends flag 0 and no fields.
     */
    public List<SleepRange> getClosestSleepRange(SleepRange todayRange){
        try {
            return mLocalSleep.getClosestSleepRange(mPackageName,todayRange);
        } catch (RemoteException remote) {
            KolunLog.w(TAG,remote);
        } catch (NullPointerException e) {
            KolunLog.w(TAG,"This device maybe not support sleep analysis " + e);
        }
        return new ArrayList<SleepRange>();
    }

    public SleepRange calculateSleepRange(long beginTime,long endTime){
        try {
            return mLocalSleep.calculateSleepRange(mPackageName,beginTime,endTime);
        } catch (RemoteException remote) {
            KolunLog.w(TAG,remote);
        } catch (NullPointerException e) {
            KolunLog.w(TAG,"This device maybe not support sleep analysis " + e);
        }
        // Callers must check for null, which can mean either a failure or a null answer from the
        // service.
        return null;
    }

    public long[] predictTodaySleepTime(){
        try {
            return mLocalSleep.predictTodaySleepTime(mPackageName);
        } catch (RemoteException remote) {
            KolunLog.w(TAG,remote);
        } catch (NullPointerException e) {
            KolunLog.w(TAG,"This device maybe not support sleep analysis " + e);
        }
        // Null here also means either a failure or a null array from the service.
        return null;
    }

}
