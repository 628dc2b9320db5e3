/*
 * Static wrappers that put the DC- prefix before each tag and then call the matching
 * android.util.Log level. For example, a tag of Parser logs as DC-Parser, so all data-center lines
 * can be filtered together.
 */
package com.transsion.kolun.aidatacenter.common.util;

import android.util.Log;

/**
 * Logging of the data-center parts, through android.util.Log.
 */
public class DCLog {
    private static final String PREFIX = "DC-";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    /**
     * The Throwable form has Log print the stack trace after the message.
     */
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg, tr);
    }
}
