/*
 * Looks up a named remote ability once, at construction, through the module registered under the
 * KolunAbility name, and keeps the result for subclasses. Lookup failures are logged rather than
 * thrown, so subclasses must check isRemoteExist, or test getRemoteBinder for null, before using
 * the binder.
 */
package com.transsion.kolun.ability;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsion.kolun.Kolun;
import com.transsion.kolun.util.KolunLog;

public class BaseAbility {

    private final String TAG = getClass().getSimpleName();

    @NonNull
    protected final Context mContext;
    private final IKolunAbility mService;
    private final String mName;
    private final IBinder mRemoteBinder;

    private static final String MODULE_NAME = "KolunAbility";
    private static final Object sLock = new Object();

    public BaseAbility(Context context, @NonNull String name) {
        IKolunAbility binder = null;
        IBinder ability = null;
        try {
            Kolun kolun = new Kolun(context);
            binder = IKolunAbility.Stub.asInterface(
                    kolun.getModule(MODULE_NAME));
            ability = binder.getAbility(context.getOpPackageName(), name);
        } catch (IllegalArgumentException | NullPointerException | RemoteException e) {
            KolunLog.w(TAG, "" + e.getMessage());
        } finally {
            mName = name;
            mService = binder;
            mContext = context;
            // Assigning in finally gives every final field a value on both the success and the
            // exception path. The ability binder is kept only when the module interface was
            // obtained.
            mRemoteBinder = mService == null ? null : ability;
        }
    }

    @Nullable
    protected IBinder getRemoteBinder() {
        return mRemoteBinder;
    }

    protected String getPackage() {
        return mContext.getPackageName();
    }

    protected String getOpPackageName() {
        return mContext.getOpPackageName();
    }

    /**
     * False when the module or the named ability could not be obtained, for example when
     * getAbility threw a RemoteException.
     */
    protected boolean isRemoteExist() {
        return mRemoteBinder != null;
    }
}
