/*
 * Keeps one process-wide binding to the card template service and hands out binders for its
 * feature interfaces. connect starts a bind only when the service resolves and the state is
 * neither BINDING nor CONNECTED. The ServiceConnection then stores the IKolunBridge, sets
 * CONNECTED, notifies the stored callback and registers a death handler. A service disconnect,
 * binder death and disConnect each drop the bridge and callback and set DISCONNECTED, after which
 * connect may bind again. getInterface uses whatever bridge is present at the time.
 */
package com.transsion.kolun.cardtemplate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.transsion.kolun.cardtemplate.state.KolunServiceState;

import java.util.List;

/**
 * Responsible for getting related interfaces and reporting service status
 */
public class KolunBridge {
    private static final String TAG = "KolunBridge";
    public static final String KEY_BINDER_CARD_ACTION_INTERFACE = "template_action_interface";
    public static final String KEY_BINDER_CARD_AGREEMENT_INTERFACE = "template_agreement_interface";
    public static final String KEY_BINDER_CARD_PRIORITY_INTERFACE = "template_card_priority_interface";
    public static final String KEY_BINDER_IMAGE_INTERFACE = "template_image_interface";
    public static final String KEY_BINDER_CARD_INTERFACE = "template_card_interface";
    public static final String KEY_BINDER_SUBSCRIPTION_INTERFACE = "template_subscription_interface";
    /**
     * The same component backs the availability query and the bind, so both refer to one service.
     */
    private static final ComponentName SERVICE_COM = new ComponentName("com.transsion.kolun.assistant", "com.transsion.kolun.assistant.cardtemplate.service.CardTemplateService");
    private static final Intent SERVICE_INTENT = new Intent().setComponent(SERVICE_COM);
    private IKolunBridge mBridge;
    private static KolunBridge sInstance;
    /**
     * Moves from UNKNOWN to BINDING when bindService accepts, to CONNECTED in onServiceConnected,
     * to REFUSE when bindService declines, and to DISCONNECTED on unbind, disconnect or death.
     */
    private volatile KolunServiceState.State mServiceState = KolunServiceState.State.UNKNOWN;
    private ServiceConnectCallback mCallback;

    /**
     * Lazily creates the single instance, taking the class lock only while none exists yet.
     */
    public static KolunBridge getInstance() {
        if (null == sInstance) {
            synchronized (KolunBridge.class) {
                if (null == sInstance) {
                    sInstance = new KolunBridge();
                }
            }
        }
        return sInstance;
    }

    void connect(Context context, ServiceConnectCallback callback, String reason) {
        connectService(context, callback, reason);
    }

    public Bundle getInterface(String callingPkg, String functionKey) {
        // Copies the field once, so a disconnect on another thread cannot null it between the
        // check and the call.
        IKolunBridge bridge = mBridge;
        if (bridge != null) {
            try {
                return bridge.getInterface(callingPkg, "", functionKey);
            } catch (RemoteException e) {
                Log.d(TAG, "getInterface failed");
            }
        }
        // Never returns null: with no bridge, or after a RemoteException, callers get an empty
        // Bundle and must expect the requested key to be absent.
        return new Bundle();
    }

    void disConnect(Context context) {
        // Unbinding happens only in BINDING or CONNECTED; in any other state there is no live
        // binding to release.
        if (mServiceState == KolunServiceState.State.BINDING || mServiceState == KolunServiceState.State.CONNECTED) {
            try {
                // The state is set before unbindService and again in the catch block, so it ends
                // DISCONNECTED whether or not unbinding throws.
                mServiceState = KolunServiceState.State.DISCONNECTED;
                context.unbindService(mServiceConnect);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "unbind exception e: " + e);
                mServiceState = KolunServiceState.State.DISCONNECTED;
            }
        }
        // Cleared in every state, so later getInterface calls return empty bundles and no callback
        // fires.
        mBridge = null;
        mCallback = null;
    }

    boolean isServiceConnect() {
        return mServiceState == KolunServiceState.State.CONNECTED;
    }

    KolunServiceState.State getServiceState() {
        return mServiceState;
    }

    /**
     * Determine whether the CardTemplateService service is available
     */
    boolean isServiceAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentServices(SERVICE_INTENT, PackageManager.MATCH_ALL);
        // True only when at least one service matches the explicit component intent.
        return list != null && list.size() > 0;
    }

    private void connectService(Context context, ServiceConnectCallback callback, String reason) {
        Log.d(TAG, "connectService currentServiceState： " + mServiceState + " reason: " + reason);
        // Repeated connects while a bind is pending or live are ignored, and the first caller's
        // callback stays in place.
        if (mServiceState == KolunServiceState.State.CONNECTED || mServiceState == KolunServiceState.State.BINDING) {
            Log.d(TAG, "service has connected or binding mServiceState： " + mServiceState);
            return;
        }
        if (isServiceAvailable(context)) {
            if (context.bindService(SERVICE_INTENT, mServiceConnect, Context.BIND_AUTO_CREATE)) {
                Log.d(TAG, "binderService reason: " + reason);
                mServiceState = KolunServiceState.State.BINDING;
                // The callback is stored only when the bind was accepted, so a refused or
                // unavailable service never notifies it.
                mCallback = callback;
            } else {
                mServiceState = KolunServiceState.State.REFUSE;
                Log.d(TAG, "service refuse");
            }
        } else {
            // The state is left as it was here, so isServiceConnect stays false and a later
            // connect tries again.
            Log.d(TAG, "service is not available");
        }
    }

    /**
     * Told once when the binding comes up and once when it is lost through disconnect or death;
     * disConnect clears it without a call.
     */
    protected interface ServiceConnectCallback {
        void connectSuccessful();

        void onDisconnected();
    }

    private final ServiceConnection mServiceConnect = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "service connected : " + name);
            mBridge = IKolunBridge.Stub.asInterface(service);
            mServiceState = KolunServiceState.State.CONNECTED;
            // The callback runs before the death handler is linked, so it already sees the
            // CONNECTED state and a usable bridge.
            if (mCallback != null) {
                mCallback.connectSuccessful();
            }
            try {
                // Binder death resets the same fields as onServiceDisconnected, so loss is handled
                // whichever signal arrives first.
                service.linkToDeath(() -> {
                    Log.d(TAG, "service is died");
                    mServiceState = KolunServiceState.State.DISCONNECTED;
                    mBridge = null;
                    if (mCallback != null) {
                        mCallback.onDisconnected();
                    }
                    mCallback = null;
                }, 1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "service disconnected : " + name);
            mServiceState = KolunServiceState.State.DISCONNECTED;
            mBridge = null;
            if (mCallback != null) {
                mCallback.onDisconnected();
            }
            mCallback = null;
        }
    };
}
