package com.transsion.kolun.platform;

import android.content.Context;
import android.os.PowerManager;
import android.os.RemoteCallbackList;

import com.transsion.kolun.analysis.sleep.IPhoneStatus;
import com.transsion.kolun.analysis.sleep.IPhoneStatusCallback;

/**
 * Stand-in for the platform's "phone_status" analysis module (see {@link KolunPlatformProvider}):
 * whether the phone is in active use, at first whether its screen is interactive. Each change is
 * sent to the registered callbacks as (time, {@link #STATUS_ACTIVE} or {@link #STATUS_INACTIVE}).
 */
public class PhoneStatusModule extends IPhoneStatus.Stub {
    public static final int STATUS_INACTIVE = 0;
    public static final int STATUS_ACTIVE = 1;
    private final RemoteCallbackList<IPhoneStatusCallback> mCallbacks = new RemoteCallbackList<>();
    private volatile boolean mActive;

    PhoneStatusModule(Context context) {
        mActive = context.getSystemService(PowerManager.class).isInteractive();
    }

    public void setPhoneActive(boolean active) {
        if (mActive != active) {
            mActive = active;
            long now = System.currentTimeMillis();
            KolunPlatformProvider.notifyAll(mCallbacks,
                    cb -> cb.onPhoneStatusChanged(now, active ? STATUS_ACTIVE : STATUS_INACTIVE));
        }
    }

    @Override
    public boolean isPhoneActive(String packageName) {
        return mActive;
    }

    @Override
    public boolean register(String packageName, IPhoneStatusCallback callback) {
        return mCallbacks.register(callback);
    }

    @Override
    public boolean unregister(String packageName, IPhoneStatusCallback callback) {
        return mCallbacks.unregister(callback);
    }
}
