/*
 * Gives apps schedule data through a process-wide singleton. It prefers the remote schedule
 * ability and falls back to an in-process LocalImpl, which reads the calendar directly, when no
 * remote binder is found. query returns raw rows, getScheduleInfo maps them to ScheduleInfo
 * objects, and listen registers an observer on whichever implementation was chosen. The Handler
 * passed to listen is stored so LocalImpl can deliver change notifications on it.
 */
package com.transsion.kolun.ability.schedule;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.transsion.kolun.ability.BaseAbility;
import com.transsion.kolun.util.KolunLog;

import java.util.ArrayList;
import java.util.List;

public class ScheduleController extends BaseAbility {

    private static final String TAG = "ScheduleController";
    private static volatile ScheduleController sInstance;
    private static final Object sLock = new Object();
    private final ISchedulelInterface mInterface;
    /**
     * Only used in LocalImpl
     */
    private Handler mLocalListenerHandler = null;

    private ScheduleController(Context context) {
        super(context, "schedule");

        IBinder remote = getRemoteBinder();
        if (remote == null) {
            KolunLog.w(TAG, "can't find kolun schedule, use local implement");
        }
        // The choice is made once per instance, and getInstance keeps the first instance, so a
        // remote that appears later is not picked up.
        mInterface = remote != null ? ISchedulelInterface.Stub.asInterface(remote)
                : new LocalImpl(context);
    }

    public static ScheduleController getInstance(Context context) {
        synchronized (sLock) {
            // Only the first context is used, and later calls get the same instance whatever
            // context they pass.
            if (sInstance == null) {
                sInstance = new ScheduleController(context);
            }
            return sInstance;
        }
    }

    @Nullable
    public List<ContentValues> query(String[] projection, String selection, String[] selectionArgs) {
        if (mInterface != null) {
            try {
                // A RemoteException is logged and becomes the null return below. Other exceptions,
                // such as the bridge's IllegalStateException in local mode, propagate to the
                // caller.
                return mInterface.query(getOpPackageName(), projection, selection, selectionArgs);
            } catch (RemoteException e) {
                KolunLog.w(TAG, "Failed to invoke getScheduleInfo " + e);
            }
        }
        return null;
    }

    public List<ScheduleInfo> getScheduleInfo() {
        // Matches rows whose deleted column is not 1.
        return getScheduleInfo("deleted!=1", null);
    }

    /**
     * Returns the matching schedule info; the list may be empty.
     */
    public List<ScheduleInfo> getScheduleInfo(String selection, String[] selectionArgs) {
        // A null from query, for example after a remote failure, becomes an empty list, so this
        // method never returns null.
        List<ContentValues> cvs = query(ScheduleInfo.SCHEDULE_INFO_PROJECTION, selection, selectionArgs);
        List<ScheduleInfo> infoList = new ArrayList<>();

        if (cvs != null && !cvs.isEmpty()) {
            cvs.forEach(v -> infoList.add(ScheduleInfo.createFromContentValues(v)));
        }

        return infoList;
    }

    /**
     * Listens with a handler bound to the calling thread's looper.
     */
    public void listen(IScheduleObserver ob) {
        listen(ob, new Handler());
    }

    public void listen(IScheduleObserver ob, Handler handler) {
        try {
            // Stored before the call, so LocalImpl.getListenerHandler sees it when the first
            // observer triggers registration. Each call replaces the handler stored by the
            // previous one.
            mLocalListenerHandler = handler;
            if (mInterface != null) {
                mInterface.listenDataChanged(getOpPackageName(), ob);
            }
        } catch (RemoteException e) {
            KolunLog.w(TAG, "Failed to invoke getScheduleInfo " + e);
        }
    }

    class LocalImpl extends BaseScheduleImpl {

        public LocalImpl(Context context) {
            super(context);
        }

        @Override
        protected Handler getListenerHandler() {
            // Without a stored handler, a new Handler is created on the current thread, which
            // requires that thread to have a Looper.
            return mLocalListenerHandler == null ? new Handler() : mLocalListenerHandler;
        }

        @Override
        protected void onCancelListen() {

        }
    }
}
