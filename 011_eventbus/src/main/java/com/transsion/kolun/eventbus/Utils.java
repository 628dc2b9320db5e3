/*
 * Verbose logging under the EventBus tag, prefixed with the process id, written only while
 * sDebugTrace is true.
 */
package com.transsion.kolun.eventbus;

import android.util.Log;

class Utils {

    private static final String TAG= "EventBus";
    static boolean sDebugTrace = false;

    static void logWithPid(String text) {
        if (!sDebugTrace){
            return;
        }
        Log.v(TAG, "[" + android.os.Process.myPid() + "] " + text);
    }
}
