/*
 * Keeps one process-wide receiver for package removed and replaced broadcasts, registered once on
 * the application context by connect. Events are relayed to a single registered callback through a
 * main-looper Handler. A replaced event is delayed 500 ms and collapsed while one is pending. A
 * removal that arrives while a replace is pending is posted ahead of it, so the callback sees
 * removed before replaced.
 */
package com.transsion.kolun.koluncard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.RequiresApi;

public class PackageBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "PackageBroadcastReceiver";
    private PackageChange packageChangeCallback;
    private final Handler handler;

    /**
     * The "package" data scheme is needed because these broadcasts carry a package: URI, and
     * without it the filter would match none of them.
     */
    public static IntentFilter getIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addDataScheme("package");
        return intentFilter;
    }

    /**
     * There is only one slot, so a later registration replaces the earlier callback.
     */
    public void registerCallBack(PackageChange packageChange) {
        this.packageChangeCallback = packageChange;
    }

    /**
     * Guards against registering the same receiver twice.
     */
    private static volatile  boolean isInit = false;

    /**
     * A null context returns the instance without registering it. Registration uses the
     * application context so it is not tied to an activity's lifetime.
     */
    public static PackageBroadcastReceiver connect(Context context) {
        if (context == null) return getInstance();
        if (!isInit) {
            context.getApplicationContext().registerReceiver(getInstance(), getIntentFilter());
            isInit = true;
        }

        return getInstance();
    }

    public void unregister(Context context) {
        if (context != null)
            context.getApplicationContext().unregisterReceiver(getInstance());
    }

    private static volatile PackageBroadcastReceiver receiver;

    /**
     * Double-checked locking on a volatile field builds the single instance lazily.
     */
    private static PackageBroadcastReceiver getInstance() {
        if (receiver == null) {
            synchronized (PackageBroadcastReceiver.class) {
                if (receiver == null) {
                    receiver = new PackageBroadcastReceiver();
                }
            }
        }
        return receiver;
    }


    public interface PackageChange {
        void removed();

        void replaced();
    }

    public PackageBroadcastReceiver() {
        // Posting to the main looper means the callbacks always run on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Handler.hasCallbacks needs API 29, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (null == action) return;
        switch (action) {
            case Intent.ACTION_PACKAGE_REMOVED:
                // With a replace pending, the pending one is pulled, removed is posted, and
                // replaced is reposted without delay, so the order becomes removed then replaced.
                // Otherwise only removed is posted.
                boolean isRemove = false;
                if (handler.hasCallbacks(mReplacedRunnable)) {
                    handler.removeCallbacks(mReplacedRunnable);
                    isRemove = true;
                }
                handler.post(mRemovedRunnable);
                if (isRemove){
                    handler.post(mReplacedRunnable);
                }
                break;
            case Intent.ACTION_PACKAGE_REPLACED:
                // Replaced events arriving within 500 ms of a pending one are dropped, so a burst
                // gives one replaced() call.
                if (!handler.hasCallbacks(mReplacedRunnable))
                    handler.postDelayed(mReplacedRunnable, 500);
                break;
        }
    }

    private final Runnable mRemovedRunnable = () -> {
        if (packageChangeCallback != null)
            packageChangeCallback.removed();
        Log.i(TAG, "ACTION_PACKAGE_REMOVED");
    };

    private final Runnable mReplacedRunnable = () -> {
        if (packageChangeCallback != null)
            packageChangeCallback.replaced();
        Log.i(TAG, "ACTION_PACKAGE_REPLACED");
    };

}
