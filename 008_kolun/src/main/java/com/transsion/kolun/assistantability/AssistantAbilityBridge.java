/*
 * Binds to one fixed external service and forwards ability requests, bitmap fetches and listener
 * registrations to it over Binder, sending the caller's package name with each call. The
 * ServiceConnection and a death recipient share two pieces of state, the proxy and the connected
 * flag. The service-disconnect, binder-death and explicit-disconnect paths all go through one
 * reset method that also notifies the Callback. connect must be called before the forwarding
 * methods have any effect. Until the service has connected, each forwarding method only logs, and
 * getBitmap returns null.
 */
package com.transsion.kolun.assistantability;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;

public class AssistantAbilityBridge {
    private static final String TAG = "AssistantAbilityBridge";

    private static final String ACTION = "com.transsion.kolun.assistant.action.ABILITY";
    private static final ComponentName SERVICE_COM = new ComponentName(
            "com.transsion.kolun.assistant",
            "com.transsion.kolun.assistant.assistantability.service.AssistantAbilityService");
    /**
     * The intent names the component explicitly, so both binding and the availability query target
     * only that one service.
     */
    private static final Intent SERVICE_INTENT = new Intent().setComponent(SERVICE_COM);

    /**
     * True from onServiceConnected until the service disconnects or dies, or disconnect is called.
     */
    private boolean mIsConnected = false;

    /**
     * Null whenever no service is bound; the forwarding methods test this field, not the flag,
     * before each remote call.
     */
    private IAssistantAbility mAssistantAbility;
    private final Callback mCallback;

    public AssistantAbilityBridge(Callback callback) {
        mCallback = callback;
    }

    interface Callback {
        void onConnected();

        void onDisconnected();
    }

    /**
     * Receives bind results from the system; on connection it stores the proxy, registers for
     * death notification and then reports upward.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
            Log.d(TAG, "connected to Assistant Ability Service, current pkg : " + className.getPackageName());
            mAssistantAbility = IAssistantAbility.Stub.asInterface(binder);
            mIsConnected = true;
            linkToDeath(binder);
            mCallback.onConnected();
        }

        public void onServiceDisconnected(ComponentName className) {
            Log.d(TAG, "disconnected with Assistant Ability Service, current pkg : " + className.getPackageName());
            onDisconnected();
        }
    };

    /**
     * A failed registration is logged and not retried, so the connection stays usable but binder
     * death is then reported only through the ServiceConnection.
     */
    private void linkToDeath(IBinder binder) {
        try {
            binder.linkToDeath(new AbilityDeathRecipient(binder), 1);
        } catch (RemoteException e) {
            Log.w(TAG, "link to death " + e);
        }
    }

    private class AbilityDeathRecipient implements IBinder.DeathRecipient {
        private final IBinder mBinder;

        AbilityDeathRecipient(IBinder binder) {
            mBinder = binder;
        }

        @Override
        public void binderDied() {
            Log.d(TAG, "Assistant Ability Service Died " + mBinder);
            // Unlinking removes this recipient's registration from the dead binder before the
            // shared state is reset.
            mBinder.unlinkToDeath(this, 0);
            onDisconnected();
        }
    }

    /**
     * Clears the proxy before notifying the Callback, so a listener that reacts to the disconnect
     * already sees isConnectAvailable as false.
     */
    private void onDisconnected() {
        mAssistantAbility = null;
        mIsConnected = false;
        mCallback.onDisconnected();
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    /**
     * Returns true at once when already connected. Otherwise it returns whether the bind request
     * was accepted, not whether the service has connected; that arrives later through
     * Callback.onConnected. Any exception from bindService, such as a SecurityException, gives
     * false.
     */
    public boolean connect(@NonNull Context context) {
        if (mIsConnected) {
            return true;
        }
        Log.d(TAG, "try connect assistant ability");
        try {
            return context.bindService(SERVICE_INTENT, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.w(TAG, "connect assistant ability fail ", e);
            return false;
        }
    }

    /**
     * Unbinds also while the bind is pending or after the service died, since the binding stays
     * in both cases. unbindService never delivers onServiceDisconnected, so state is cleared here
     * directly while connected.
     */
    public void disconnect(@NonNull Context context) {
        Log.d(TAG, "disconnect assistant ability : " + mIsConnected);
        try {
            context.unbindService(mConnection);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "disconnect assistant ability service : " + e);
        }
        if (mIsConnected) {
            onDisconnected();
        }
    }

    /**
     * True when the package manager resolves at least one service for the explicit intent.
     * MATCH_ALL asks the platform not to filter the results.
     */
    boolean isServiceAvailable(@NonNull Context context) {
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> componentList =
                pm.queryIntentServices(SERVICE_INTENT, PackageManager.MATCH_ALL);
        return componentList != null && componentList.size() > 0;
    }

    /**
     * The context supplies the package name sent with the request; the data string is passed
     * through unchanged.
     */
    void requestAssistantAbility(Context context, String data) {
        Log.d(TAG, "requestAssistantAbility");
        try {
            if (isConnectAvailable()) {
                mAssistantAbility.requestAbility(context.getPackageName(), data);
            } else {
                Log.d(TAG, "not connect with Assistant Ability!");
            }
        } catch (RemoteException e) {
            Log.w(TAG, "getAssistantAbility error ", e);
        }
    }

    /**
     * Blocks the calling thread for the remote round trip; null means not connected, a remote
     * failure, or no bitmap returned for the url.
     */
    Bitmap getBitmap(Context context, String url) {
        Log.d(TAG, "getBitmap : " + url);
        try {
            if (isConnectAvailable()) {
                return mAssistantAbility.getBitmap(context.getPackageName(), url);
            }
        } catch (RemoteException e) {
            Log.w(TAG, "getBitmap error ", e);
        }
        Log.d(TAG, "not connect with Assistant Ability!");
        return null;
    }

    /**
     * The listener binder is sent as is, together with the tag and the context's package name, so
     * the service can call back through it.
     */
    void registerListener(Context context, String tag, IBinder listener) {
        Log.d(TAG, "registerListener : " + tag);
        try {
            if (isConnectAvailable()) {
                mAssistantAbility.registerListener(context.getPackageName(), tag, listener);
            } else {
                Log.d(TAG, "not connect with Assistant Ability!");
            }
        } catch (RemoteException e) {
            Log.w(TAG, "registerListener error ", e);
        }
    }

    void unregisterListener(Context context, String tag, IBinder listener) {
        Log.d(TAG, "unregisterListener : " + tag);
        try {
            if (isConnectAvailable()) {
                mAssistantAbility.unregisterListener(context.getPackageName(), tag, listener);
            } else {
                Log.d(TAG, "not connect with Assistant Ability!");
            }
        } catch (RemoteException e) {
            Log.w(TAG, "registerListener error ", e);
        }
    }

    private boolean isConnectAvailable() {
        return mAssistantAbility != null;
    }
}
