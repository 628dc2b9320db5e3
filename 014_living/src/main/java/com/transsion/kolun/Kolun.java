package com.transsion.kolun;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.transsion.kolun.util.KolunLog;

/**
 * The SDK's entry to the Kolun platform, the system service that hands out one binder per module.
 * The platform's content provider answers {@link #METHOD_GET_MODULE} with the module's binder in
 * the result Bundle under {@link #KEY_BINDER}.
 */
public class Kolun {
    public static final String AUTHORITY = "com.transsion.kolun.platform";
    public static final String METHOD_GET_MODULE = "getModule";
    public static final String KEY_BINDER = "binder";
    private static final String TAG = "Kolun";
    private static final Uri URI = Uri.parse("content://" + AUTHORITY);
    private final Context mContext;

    public Kolun(Context context) {
        mContext = context;
    }

    /**
     * Returns the named module's binder, or null when the platform or the module is absent.
     */
    public IBinder getModule(String name) {
        try {
            Bundle result = mContext.getContentResolver().call(URI, METHOD_GET_MODULE, name, null);
            return result == null ? null : result.getBinder(KEY_BINDER);
        } catch (IllegalArgumentException | SecurityException e) {
            KolunLog.w(TAG, "Kolun platform not found: " + e);
            return null;
        }
    }
}
