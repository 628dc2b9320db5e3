/*
 * Lazily creates a process-wide holder for the KolunAbility module interface, and get uses it to
 * fetch a named ability binder for the caller's op package. The holder is rebuilt whenever its
 * interface is null, so a module that was missing earlier is looked up again on the next call.
 */
package com.transsion.kolun.ability;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.transsion.kolun.Kolun;
import com.transsion.kolun.util.KolunLog;

public class KolunAbility {

    private static final String TAG = "KolunAbility";

    private static final String MODULE_NAME = "KolunAbility";
    private static volatile KolunAbility sKolunAbility;
    private static final Object sLock = new Object();

    private IKolunAbility mService;

    public static KolunAbility getInstance(Context context) {
        synchronized (sLock) {
            // A cached instance whose module lookup failed is replaced, so each call gets a new
            // chance to connect.
            if (sKolunAbility == null || sKolunAbility.mService == null) {
                sKolunAbility = new KolunAbility(context);
            }
            return sKolunAbility;
        }
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static IBinder get(@NonNull Context context, String ability) {
        IBinder binder = null;
        try {
            // A null mService surfaces as a NullPointerException, which is caught below so the
            // method returns null instead of throwing.
            binder = getInstance(context).mService.getAbility(context.getOpPackageName(), ability);
        } catch (RemoteException | NullPointerException e) {
            KolunLog.w(TAG, "" + e.getMessage());
        }
        return binder;
    }

    private KolunAbility(Context context) {
        try {
            Kolun kolun = new Kolun(context);
            mService = IKolunAbility.Stub.asInterface(
                    kolun.getModule(MODULE_NAME));
        } catch (IllegalArgumentException | NullPointerException e) {
            KolunLog.w(TAG, "" + e.getMessage());
        }
    }


}
