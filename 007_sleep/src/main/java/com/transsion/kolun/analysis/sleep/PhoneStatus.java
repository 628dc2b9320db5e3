/*
 * Process-wide singleton that connects to the "phone_status" analysis module and forwards queries
 * and callback registration to it, tagged with the app's package name. The same Callback instance
 * is passed to register and unregister, so the service can match the two calls. Incoming status
 * events are only logged. Every method returns false when the service binder is missing or a
 * RemoteException occurs.
 */
package com.transsion.kolun.analysis.sleep;

import android.content.Context;
import android.os.RemoteException;

import com.transsion.kolun.analysis.KolunAnalysis;
import com.transsion.kolun.util.KolunLog;

public class PhoneStatus {

    private static final String TAG = "PhoneStatus-place";
    public static final String MODULE_NAME = "phone_status";
    private static PhoneStatus sInstance;
    private final IPhoneStatus mInterface;
    private final String mPackageName;
    private Context mContext;
    private Callback mCallback;

    /**
     * Lazy creation with double-checked locking: the Context from the first call builds the
     * instance, and later Contexts are ignored.
     */
    public static PhoneStatus getInstance(Context context) {
        if (null == sInstance) {
            synchronized (SleepAnalysis.class) {
                if (null == sInstance) {
                    sInstance = new PhoneStatus(context);
                }
            }
        }
        return sInstance;
    }

    private PhoneStatus(Context context) {
        mContext = context;
        mPackageName = context.getPackageName();
        // asInterface returns null when KolunAnalysis supplies no binder, so every method checks
        // mInterface before use.
        mInterface = IPhoneStatus.Stub.asInterface(KolunAnalysis.get(context, MODULE_NAME));
        mCallback = new Callback();
    }

    public boolean isPhoneActive() {
        if(mInterface != null) {
            try {
                // Falls through to false on a RemoteException, so false also covers a failed call.
                return mInterface.isPhoneActive(mPackageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public boolean register() {
        if (mInterface != null) {
            KolunLog.d(TAG,"REGISTER");
            try {
                // mCallback is a Binder stub, so the service receives a reference it can call back
                // into this process.
                return mInterface.register(mPackageName,mCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        KolunLog.d(TAG,"REGISTER mInterface is null");

        return false;
    }

    public boolean unregister(){
        if(mInterface != null){
            KolunLog.d(TAG,"REGISTER");
            try {
                // Passes the same mCallback instance that register sent, so the service can
                // identify the registration to remove.
                return mInterface.unregister(mPackageName,mCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Receives status events from the service on a Binder thread and only writes them to the log.
     */
    private class Callback extends IPhoneStatusCallback.Stub {
        public void onPhoneStatusChanged(long timestamp, int status) throws RemoteException {
                KolunLog.d(TAG,"timestamp"+timestamp+"status "+ status);
        }
    }
}
