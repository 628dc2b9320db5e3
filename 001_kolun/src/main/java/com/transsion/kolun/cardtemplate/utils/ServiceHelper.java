/*
 * Binds to a card service in a separate assistant package and exchanges Messenger messages with
 * it. bindService stores a callback that onServiceConnected runs once. The connection then sends a
 * message whose replyTo is this side's Messenger, and messages coming back are handled on a
 * background HandlerThread. sendCardAction forwards a code and bundle over the bound Messenger,
 * and a MSG_DISCONNECT_SERVICE from the service unbinds. The bound flag and remote Messenger are
 * volatile because they are written from connection callbacks and the handler thread, and read by
 * callers.
 */
package com.transsion.kolun.cardtemplate.utils;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;

public class ServiceHelper{

    private static final String TAG = "ServiceHelper";

    private static final String ASSISTANT_PACKAGE_NAME = "com.transsion.kolun.assistant";

    private static final String ASSISTANT_LOCAL_CARD_SERVICE_ACTION =
            "transsion.kolun.assistant.LOCAL_CARD_SERVICE";

    public static final String MESSAGE_KEY_RECORD_ID = "record_id";

    public static final int MSG_CONTENT_CLICK = 0x1000;
    /**
     * The disconnect code is one above the click code, so the two what values never collide.
     */
    public static final int MSG_DISCONNECT_SERVICE = MSG_CONTENT_CLICK + 1;

    interface Callback {
        void onServiceConnected();
    }

    private final Context mContext;

    /**
     * Local Messenger handed to the service as replyTo. Its handler must exist first, so the
     * constructor calls initIncomingHandler before creating it.
     */
    private final Messenger mMessenger;

    private volatile Messenger mActionService = null;

    private Callback mCallback;

    private volatile boolean mServiceIsBound;

    private IncomingHandler mIncomingHandler;

    @SuppressLint("StaticFieldLeak")
    private static ServiceHelper sInstance = null;

    /**
     * Only the first call's context is kept, for the life of the process; later calls ignore their
     * argument. The constructor is public, so other instances can still be made outside this
     * cache.
     */
    public static ServiceHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ServiceHelper.class) {
                if (sInstance == null) {
                    sInstance = new ServiceHelper(context);
                }
            }
        }
        return sInstance;
    }

    public ServiceHelper(Context context) {
        this.mContext = context;
        initIncomingHandler();
        this.mMessenger = new Messenger(mIncomingHandler);
    }

    public boolean isServiceBound() {
        return this.mServiceIsBound;
    }

    /**
     * A callback still waiting for the connection runs first, then this one. The explicit package
     * and action target only the assistant app. The result is false if binding could not start.
     */
    public boolean bindService(Callback callback) {
        Callback pending = this.mCallback;
        this.mCallback = pending == null ? callback : () -> {
            pending.onServiceConnected();
            callback.onServiceConnected();
        };
        Intent i = new Intent();
        i.setPackage(ASSISTANT_PACKAGE_NAME);
        i.setAction(ASSISTANT_LOCAL_CARD_SERVICE_ACTION);
        return mContext.bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            // The callback is cleared before it runs. A callback that calls bindService again
            // therefore queues a fresh callback instead of being chained to itself.
            mServiceIsBound = true;
            mActionService = new Messenger(service);
            if (mCallback != null) {
                Callback callback = mCallback;
                mCallback = null;
                callback.onServiceConnected();
            }
            try {
                // The empty message gives the service this side's Messenger, the route by which
                // MSG_DISCONNECT_SERVICE reaches IncomingHandler. A send failure is only logged
                // and leaves the binding in place.
                Message message = Message.obtain();
                message.replyTo = mMessenger;
                mActionService.send(message);
            } catch (RemoteException e) {
                Log.d(TAG, "Receive Service Reply Fail: " + e.getMessage());
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            Log.d(TAG, "onServiceDisconnected");
            // Android calls this when the service process goes away, while the binding stays
            // registered. A restart can therefore deliver onServiceConnected again without a new
            // bindService call.
            mServiceIsBound = false;
            mActionService = null;
        }
    };

    /**
     * contentClick becomes the message's what, so any code can be sent, not only
     * MSG_CONTENT_CLICK. With no connected service, the message is dropped and only logged.
     */
    public void sendCardAction(int contentClick, Bundle bundle) {
        Message message = Message.obtain(null, contentClick, 0, 0);
        message.setData(bundle);
        // The volatile field is read once into a local, so a disconnect on another thread between
        // the null check and send cannot null the reference mid-use.
        Messenger service = mActionService;
        if (service == null) {
            Log.d(TAG, "Send Message Failed: service null");
            return;
        }
        try {
            service.send(message);
        } catch (RemoteException e) {
            Log.d(TAG, "Send Message Failed: " + e.getMessage());
        }
    }

    private void initIncomingHandler() {
        HandlerThread thread = new HandlerThread("ServiceHelper", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mIncomingHandler = new IncomingHandler(thread.getLooper());
    }

    private class IncomingHandler extends Handler {

        public IncomingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Clears the bound flag and remote Messenger before unbinding, so sendCardAction drops
            // messages from then on. A pending mCallback is left untouched.
            if (msg.what == MSG_DISCONNECT_SERVICE) {
                mServiceIsBound = false;
                mActionService = null;
                mContext.unbindService(mServiceConnection);
                Log.d(TAG, "Service disconnected by server side");
            } else {
                super.handleMessage(msg);
            }
        }
    }
}
