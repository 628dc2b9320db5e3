/*
 * Serves schedule queries and change listening by wrapping a CalendarBridge. Observers registered
 * through listenDataChanged go into an IBinderList. Its callback starts watching the calendar when
 * the first observer appears. When the last observer is removed or dies, the callback stops
 * watching and calls onCancelListen. Subclasses supply the Handler on which change notifications
 * run.
 */
package com.transsion.kolun.ability.schedule;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.transsion.kolun.ability.IBinderList;
import com.transsion.kolun.bridge.AppBridge;
import com.transsion.kolun.util.KolunLog;

import java.util.List;

public abstract class BaseScheduleImpl extends ISchedulelInterface.Stub {

    private static final String TAG = "BaseScheduleImpl";

    private final IBinderList<IScheduleObserver> mObserverList;
    private final CalendarBridge mCalendarBridge;
    private AppBridge.ContentProviderBridge.Observer mObserver;

    public BaseScheduleImpl(Context context) {
        mCalendarBridge = new CalendarBridge(context);
        mCalendarBridge.connect();
        // The callback field is set by its initializer before the constructor body runs, so it is
        // non-null here.
        mObserverList = new IBinderList<>(mListenerListCallback);
    }

    @Override
    public List<ContentValues> query(String ownerPkg,
                                     String[] projection,
                                     String selection,
                                     String[] selectionArgs) {
        // The bridge throws IllegalStateException when it has no resolver, and that exception
        // reaches the caller unchanged.
        return mCalendarBridge.query(projection, selection, selectionArgs);
    }

    @Override
    public void listenDataChanged(String ownerPkg, IScheduleObserver ob) {
        mObserverList.add(ob);
    }

    protected abstract Handler getListenerHandler();

    protected abstract void onCancelListen();

    private CalendarBridge getBridge() {
        return mCalendarBridge;
    }

    private IBinderList getIBinderList() {
        return mObserverList;
    }

    final IBinderList.Callback mListenerListCallback = () -> {
        final IBinderList list = getIBinderList();
        KolunLog.d(TAG, "onListenerListChanged");

        if (list == null) {
            return;
        }

        final List<IScheduleObserver> observers = list.getList();
        final CalendarBridge bridge = getBridge();
        if (bridge == null) {
            return;
        }

        // Registering only while mObserver is null keeps a single shared bridge observer, however
        // many observers join.
        if (observers != null && !observers.isEmpty() && mObserver == null) {
            final Handler handler = getListenerHandler();
            if (handler == null) return;
            // The list is read again when a change arrives, so observers added after registration
            // also receive the change.
            mObserver = () -> {
                // notify the observers registered at the time of the change
                List<IScheduleObserver> current = getIBinderList().getList();
                current.forEach((o) -> {
                    try {
                        KolunLog.d(TAG, "onDataChanged");
                        o.onDataChanged();
                    } catch (RemoteException | NullPointerException e) {
                        KolunLog.w(TAG, "Exception in observer " + e);
                    }
                });
            };
            bridge.observerScheduleInfo(mObserver, handler);
        } else if (observers == null || observers.isEmpty()) {
            mObserver = null;
            bridge.observerScheduleInfo(null, null);
            onCancelListen();
        }
    };
}
