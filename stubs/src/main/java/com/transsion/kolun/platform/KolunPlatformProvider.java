package com.transsion.kolun.platform;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.transsion.kolun.Kolun;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Kolun platform, the phone's system service (another program) that hands out
 * one binder per module through its content provider under {@link Kolun#AUTHORITY}. It serves the
 * modules "sleep", "phone_status", "KolunLiving" and "KolunAbility"; a further module is one field
 * and one {@link #add} line in {@link #onCreate}. Under Robolectric it is registered with
 * {@code Robolectric.setupContentProvider(KolunPlatformProvider.class, Kolun.AUTHORITY)}, and the
 * modules' own methods feed them data.
 */
public class KolunPlatformProvider extends ContentProvider {
    private final Map<String, IBinder> mModules = new HashMap<>();
    public SleepModule sleep;
    public PhoneStatusModule phoneStatus;
    public LivingModule living;
    public AbilityModule ability;

    @Override
    public boolean onCreate() {
        add("sleep", sleep = new SleepModule(getContext()));
        add("phone_status", phoneStatus = new PhoneStatusModule(getContext()));
        add("KolunLiving", living = new LivingModule(getContext()));
        add("KolunAbility", ability = new AbilityModule(getContext()));
        return true;
    }

    private void add(String name, Binder module) {
        mModules.put(name, remote(module));
    }

    /** The platform's handle on {@code module} for callers in other processes. */
    static IBinder remote(Binder module) {
        return new Binder() {
            // The platform runs in another process: its callers reach a module through their
            // Proxy and Parcels, never through the module object itself.
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                return module.transact(code, data, reply, flags);
            }
        };
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        IBinder module = Kolun.METHOD_GET_MODULE.equals(method) ? mModules.get(arg) : null;
        if (module == null) {
            return null;
        }
        Bundle result = new Bundle();
        result.putBinder(Kolun.KEY_BINDER, module);
        return result;
    }

    /** Local midnight that starts the day of {@code millis}. */
    static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    interface Notice<T> {
        void send(T listener) throws RemoteException;
    }

    /** Sends a notice to every listener in the list; a listener that is gone is skipped. */
    static <T extends IInterface> void notifyAll(RemoteCallbackList<T> listeners, Notice<T> notice) {
        for (int i = listeners.beginBroadcast() - 1; i >= 0; i--) {
            try {
                notice.send(listeners.getBroadcastItem(i));
            } catch (RemoteException gone) {
                // RemoteCallbackList drops it once its process has died.
            }
        }
        listeners.finishBroadcast();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
