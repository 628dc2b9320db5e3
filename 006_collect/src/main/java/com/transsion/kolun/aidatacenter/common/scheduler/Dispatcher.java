/*
 * Lazily starts one HandlerThread named dc-dispatcher and hands out a Handler on its looper. The
 * method is synchronized, so concurrent first calls still create only one thread.
 */
package com.transsion.kolun.aidatacenter.common.scheduler;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The data center's shared worker thread.
 */
public class Dispatcher {
    private static Handler sHandler;

    public static synchronized Handler handler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("dc-dispatcher");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }
}
