package com.transsion.kolun.living;

import android.content.Context;
import android.os.RemoteException;

import com.transsion.health.stepaidl.IStepData;
import com.transsion.health.stepaidl.IStepDataProxy;
import com.transsion.kolun.Kolun;
import com.transsion.kolun.util.KolunLog;

import java.util.List;

/**
 * Singleton wrapper over the "KolunLiving" module binder. Every call falls back to null, 0, false
 * or a no-op instead of throwing, both when the module is absent and when a remote call fails.
 */
public class KolunLiving {
    private static final String TAG = "KolunLiving";
    private static final String NOT_SUPPORTED = "this device don't support kolun living ";
    private static volatile KolunLiving sInstance;
    private final IKolunLiving mInterface;
    private final Context mContext;


    private KolunLiving(Context context) {
        IKolunLiving icommunication = null;
        try {
            // Either exception here means the device lacks the module. mInterface then stays null
            // and every method returns its fallback.
            icommunication = IKolunLiving.Stub.asInterface(new Kolun(context).getModule("KolunLiving"));
        } catch (IllegalStateException|NullPointerException e) {
            KolunLog.w(TAG, NOT_SUPPORTED + e);
        }
        mInterface = icommunication;
        mContext = context;
    }

    public static KolunLiving getInstance(Context context) {
        // An instance without an interface is rebuilt, so a later call can still connect. A
        // working instance is kept along with the context it was built from, and later context
        // arguments are ignored.
        if (sInstance == null || sInstance.mInterface == null ) {
            sInstance = new KolunLiving(context);
        }
        return sInstance;
    }

    /**
     * Gets today application usage in mobile phone.<p>
     *
     * 获取当天内手机上应用的使用情况 <p>
     * @return List of  {@link AppUsageInfo}, null if the service is unavailable
     */
    public List<AppUsageInfo> getTodayAppUsage() {
        if (mInterface != null) {
            try {
                // Calls without a context parameter identify the caller by mContext's op package
                // name. The step methods use getPackageName() of the context they are given.
                return mInterface.getTodayAppUsage(mContext.getOpPackageName());
            } catch (RemoteException err) {
                KolunLog.w(TAG, "Failed to invoke getTodayAppUsage " + err);
            }
        }
        return null;
    }

    /**
     * Gets application usage in mobile phone between mills.<p>
     *
     * 获取某时间段内手机上应用的使用情况 <p>
     * @return List of  {@link AppUsageInfo}, null if the service is unavailable
     */
    public List<AppUsageInfo> getAppUsageByMills(long startTimeMills, long endTimeMills) {
        if (mInterface != null) {
            try {
                // Both bounds are sent as given, in milliseconds, and nothing here checks their
                // order.
                return mInterface.getAppUsageByMills(mContext.getOpPackageName(), startTimeMills, endTimeMills);
            } catch (RemoteException err) {
                KolunLog.w(TAG, "Failed to invoke getAppUsageByMills " + err);
            }
        }
        return null;
    }

    /**
     * Get total time the user has been present at the screen(meture in millis). <p>
     *
     * 获取用户已经在全屏模式浏览手机的时间 (毫秒计算) <p>
     * @return total mills the user has been present ,0 if service is unavailable
     */
    public long getUserPresentTimeInMills() {
        if (mInterface != null) {
            try {
                // A failed call returns 0, which can't be told apart from a real zero.
                return mInterface.getUserPresentTimeInMills(mContext.getOpPackageName());
            } catch (RemoteException err) {
                KolunLog.w(TAG, "Failed to invoke getUserPresentTimeInMills " + err);
            }
        }

        return 0;
    }

    /**
    * Get the number of times the user has been present at the screen. <p>
    *
    * @return count of user presents ,0 if service is unavailable
    */
    public int getUserPresentCount() {
        if (mInterface != null) {
            try {
               return mInterface.getUserPresentCount(mContext.getOpPackageName());
            } catch (RemoteException err) {
                KolunLog.w(TAG, "Failed to invoke getUserPresentTimeInMills " + err);
            }
        }
        return 0;
    }

    /**
     * register sleep schedule listener
     *
     * @param callback a callback object
     * @param is2Add whether is register operation
     */
    public void registerSleepScheduleListener(final ISleepScheduleListener callback,  boolean is2Add) {
        if (mInterface != null) {
            try {
                // A RemoteException is only logged, so the caller can't tell whether the
                // registration took effect.
                mInterface.registerSleepScheduleListener(mContext.getOpPackageName(), callback, is2Add);
            } catch (RemoteException err) {
                KolunLog.w(TAG, "Failed to invoke registerSleepScheduleListener " + err);
            }
        }
    }


    /**
     * Set Step Data Agree
     *
     * @param context      context
     * @param agreeOrCancel agree or not
     */
    public void setStepCountPermissionAgree(Context context, boolean agreeOrCancel) {
        if (mInterface != null) {
            try {
                // This uses the passed context's package, not mContext.
                mInterface.onStepPermissionAgree(context.getPackageName(), agreeOrCancel);
            } catch (RemoteException err) {
                KolunLog.w(TAG, "setStepCountPermissionAgree,err:" + err.toString());
            }
        }
    }

    /**
     * Registered callback to subscribe to step data update event
     *
     * @param context      context
     * @param kolunStepChangeCallback the kolunStepChangeCallback
     * @return register succeeded or not
     */
    public boolean registerKolunStepCountChangeCallback(Context context, IKolunStepChangeCallback kolunStepChangeCallback) {
        if (mInterface == null) {
            return false;
        } else {
            try {
                // True only means the remote call returned without a RemoteException.
                mInterface.registerStepChangeCallback(context.getPackageName(), kolunStepChangeCallback);
                return true;
            } catch (RemoteException err) {
                KolunLog.w(TAG, "registerKolunCallback,err:" + err.toString());
            }
        }
        return false;

    }

    /**
     * Logout subscribed step data update event
     *
     * @param context context
     * @return unregister succeeded or not
     */
    public boolean unregisterKolunCallback(Context context) {
        if (mInterface == null) {
            return false;
        } else {
            try {
                // Only the package name is sent, so no particular callback is named.
                mInterface.unregisterStepChangeCallback(context.getPackageName());
                return true;
            } catch (RemoteException err) {
                KolunLog.w(TAG, "unregisterKolunCallback,err:" + err.toString());
            }
        }
        return false;

    }

    /**
     * today start step count
     * <p>
     * 当前初始步数
     *
     * @param context context
     * @return step count
     */
    public StepCountInfo getTodayStartStepCount(Context context) {
        if (mInterface == null) {
            return null;
        } else {
            try {
                // Null here covers both an absent module and a failed call.
                return mInterface.getTodayStartStepCount(context.getPackageName());
            } catch (RemoteException err) {
                KolunLog.w(TAG, "getTodayStartStepCount,err:" + err.toString());
                return null;
            }
        }
    }

    /**
     * today steps
     * <p>
     * 今天总共走的步数
     *
     * @param context context
     * @return step count
     */
    public StepCountInfo getTodayStepCount(Context context) {
        if (mInterface == null) {
            return null;
        } else {
            try {
                return mInterface.getTodayStepCount(context.getPackageName());
            } catch (RemoteException err) {
                KolunLog.w(TAG, "getTodayStepCount,err:" + err.toString());
                return null;
            }
        }
    }

    /**
     * All Step count
     * <p>
     * 全部步数
     *
     * @param context context
     * @return step count
     */
    public StepCountInfo getAllStepCount(Context context) {
        if (mInterface == null) {
            return null;
        } else {
            try {
                return mInterface.getAllStepCount(context.getPackageName());
            } catch (RemoteException err) {
                KolunLog.w(TAG, "getAllStepCount,err:" + err.toString());
                return null;
            }
        }
    }

    /**
     * 为了健康兼容数据使用的方法
     * 已废弃
     *
     * @param context kolunContext
     * @return iStepData
     */
    @Deprecated
    public IStepData getHealthIStepData(Context context) {
        // This doesn't check mInterface and hands this instance to the proxy.
        return IStepDataProxy.getIStepDataProxy(this, context);
    }

    /**
     * Getting Step Goal
     * <p>
     * 获取计步目标步数
     *
     * @return goal step, null if the service is unavailable
     */
    public String getGoalStep() {
        if (mInterface == null) {
            return null;
        } else {
            try {
                // The goal comes back as a string, so callers parse it and must handle null.
                return mInterface.getGoalStep();
            } catch (RemoteException err) {
                KolunLog.w(TAG, "getGoalStep,err:" + err.toString());
                return null;
            }
        }
    }

    /**
     * Get Calories
     * <p>
     * 计步卡路里
     *
     * @return step calories, null if the service is unavailable
     */
    public String getStepCalories() {
        if (mInterface == null) {
            return null;
        } else {
            try {
                return mInterface.getStepCalories();
            } catch (RemoteException err) {
                KolunLog.w(TAG, "getSepCalories,err:" + err.toString());
                return null;
            }
        }
    }


    /**
     * Whether the user authorized
     * 用户是否授权健康权限
     *
     * @return permission state string, null if the service is unavailable
     */
    public String isUserPermitHealthPermission() {
        if (mInterface == null) {
            return null;
        } else {
            try {
                // The result is a state string, not a boolean. Null means the state could not be
                // read.
                return mInterface.hasPermission();
            } catch (RemoteException err) {
                KolunLog.w(TAG, "hasPermission,err:" + err.toString());
                return null;
            }
        }
    }
}
