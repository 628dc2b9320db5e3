package com.transsion.kolun.util;

import android.util.Log;

/**
 * Static log wrapper over {@link Log}. The forms that take a boolean first log only when it is
 * true.
 */
public final class KolunLog {

    private KolunLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(boolean log, String tag, String msg) {
        if (log) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(boolean log, String tag, String msg) {
        if (log) {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, Throwable tr) {
        Log.w(tag, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
