/*
 * Process-wide entry point that owns one bridge to the assistant service and keeps the application
 * context used by all forwarded calls. It also tracks created abilities so they can be destroyed
 * together. onStart must run before any forwarding method, because the context they pass down is
 * only set there. onStop destroys the tracked abilities and then unbinds. Bridge connection events
 * are relayed to the single registered Callback, if there is one.
 */
package com.transsion.kolun.assistantability;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsion.kolun.assistantability.base.BaseAbility;

import java.util.ArrayList;
import java.util.List;

public class AssistantAbilityManager {
    private static final String TAG = "AssistantAbilityManager";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance.
     */
    private static volatile AssistantAbilityManager sInstance = null;

    private Context mContext;
    /**
     * Holds at most one listener: a later registerCallback replaces it, null removes it, and
     * bridge events arriving while none is set are dropped.
     */
    private Callback mCallback;

    private final AssistantAbilityBridge mBridge;
    private final List<BaseAbility> mAbilityList = new ArrayList<>();

    public AssistantAbilityManager() {
        mBridge = new AssistantAbilityBridge(new AssistantAbilityBridge.Callback() {
            @Override
            public void onConnected() {
                if (mCallback != null) {
                    mCallback.onServiceConnected();
                }
            }

            @Override
            public void onDisconnected() {
                if (mCallback != null) {
                    mCallback.onServiceDisconnected();
                }
            }
        });
    }

    public static AssistantAbilityManager getInstance() {
        if (sInstance == null) {
            synchronized (AssistantAbilityManager.class) {
                if (sInstance == null) {
                    sInstance = new AssistantAbilityManager();
                }
            }
        }
        return sInstance;
    }

    public void registerCallback(@Nullable Callback callback) {
        mCallback = callback;
    }

    /**
     * Connect to the assistant ability service
     * @param context ability application context
     */
    public void onStart(@NonNull Context context) {
        Log.d(TAG, "onStart");
        // Keeps the application context rather than the caller's, so a short-lived context such as
        // an Activity is not held by the singleton.
        mContext = context.getApplicationContext();
        mBridge.connect(mContext);
    }

    /**
     * Disconnect from the assistant ability service and destroy the created abilities
     */
    public void onStop() {
        Log.d(TAG, "onStop");
        if (mContext != null) {
            // Abilities go first, so that their listeners are unregistered while still bound.
            onAbilityDestroy();
            mBridge.disconnect(mContext);
        }
    }

    /**
     * check whether the assistant ability service is connected
     * @return is connect
     */
    public boolean isConnected() {
        return mBridge.isConnected();
    }

    /**
     * Duplicates by equals are ignored, so each ability is destroyed once per onAbilityDestroy.
     */
    public void onAbilityCreate(BaseAbility ability) {
        synchronized (mAbilityList) {
            if (!mAbilityList.contains(ability)) {
                mAbilityList.add(ability);
            }
        }
    }

    public void onAbilityDestroy() {
        synchronized (mAbilityList) {
            // Runs every onDestroy under the list lock before clearing; afterwards the list is
            // empty, so a second call does nothing.
            mAbilityList.forEach(BaseAbility::onDestroy);
            mAbilityList.clear();
        }
    }

    /**
     * Uses the context stored by onStart; the JSON string goes through unchanged as the request
     * data.
     */
    public void requestAssistantAbility(String dataJson) {
        mBridge.requestAssistantAbility(mContext, dataJson);
    }

    public Bitmap getBitmap(String url) {
        return mBridge.getBitmap(mContext, url);
    }

    public void registerListener(String tag, IBinder listener) {
        mBridge.registerListener(mContext, tag, listener);
    }

    public void unregisterListener(String tag, IBinder listener) {
        mBridge.unregisterListener(mContext, tag, listener);
    }

    public interface Callback {
        void onServiceConnected();

        void onServiceDisconnected();
    }
}
