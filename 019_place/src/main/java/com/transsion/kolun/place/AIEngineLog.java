/*
 * Forwards debug messages to android.util.Log.d and returns its result.
 */
package com.transsion.kolun.place;

import android.util.Log;

public class AIEngineLog {
    public static int d(String tag, String text) {
        return Log.d(tag, text);
    }
}
