/*
 * Process-wide singleton holding the Context that other data-center classes read, such as
 * DataStorageManager for its files directory. init must run before getContext is used, and
 * checkInit turns a missing init into an IllegalStateException. postBg hands work to the shared
 * Dispatcher thread.
 */
package com.transsion.kolun.aidatacenter.common;

import android.content.Context;

import com.transsion.kolun.aidatacenter.common.scheduler.Dispatcher;

/**
 * The data center's application context, set once by the host with init, and its background
 * thread.
 */
public class DCContext {
    private static final DCContext sInstance = new DCContext();
    private Context context;

    public static DCContext getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        // Only the application context is kept, so an Activity passed in is not retained.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void checkInit() {
        if (context == null) {
            throw new IllegalStateException("DCContext.init(Context) was not called");
        }
    }

    public void postBg(Runnable runnable) {
        Dispatcher.handler().post(runnable);
    }
}
