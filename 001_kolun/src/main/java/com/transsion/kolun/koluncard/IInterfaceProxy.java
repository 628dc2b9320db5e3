package com.transsion.kolun.koluncard;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class IInterfaceProxy<T extends IInterface> {
    private static final String TAG = "IInterfaceProxy";

    /**
     * Volatile so isConnected sees changes made by the death callback on a binder thread.
     */
    private volatile T mHookInterFace;
    /**
     * Built on the first bindInterface, so getInterface returns null if no service was ever bound.
     */
    private T mNullInterFace = null;
    private Class<T> interFaceType;

    public IInterfaceProxy(Class<T> hookInterFace) {
        interFaceType = hookInterFace;
    }

    public void bindInterface(T service) {
        if (service == null) {
            return;
        }
        mHookInterFace = service;

        createNullInterFace();

        IBinder binder = service.asBinder();
        MyDeathRecipient recipient = new MyDeathRecipient(service);
        try {
            // If linking fails, the remote process is already gone, so the recipient runs at once
            // and clears the interface just set.
            binder.linkToDeath(recipient, 0);
        } catch (RemoteException e) {
            Log.w(TAG, "getGoalStep,err:" + e.toString());
            recipient.binderDied();
        }
    }

    /**
     * 动态代理类 hook InterFace的所有方法，收到调用抛出RemoteException
     */
    @SuppressWarnings("unchecked")
    private void createNullInterFace() {
        if (interFaceType == null) {
            return;
        }
        try {

            // The handler field is already set because field initializers run at construction; a
            // non-interface type makes this throw IllegalArgumentException, which is logged.
            mNullInterFace = (T) Proxy.newProxyInstance(this.getClass().getClassLoader(), new Class[] { interFaceType }, handler);

        } catch (IllegalArgumentException | NullPointerException e) {
            Log.w(TAG, "createNullInterFace,err:" + e.toString());

        }
    }


    /**
     * 调用连接状态
     *
     * @return true 已经绑定接口，是可以调用的
     */
    public boolean isConnected() {
        return mHookInterFace != null;
    }

    /**
     * 返回远程的AIDL接口
     *
     * @return 有可能为null 需要先调用isConnected判断
     */
    public T getInterface() {
        synchronized (this) {
            T  service = mHookInterFace;
            if (mHookInterFace==null){
                service = mNullInterFace;
            }
            return service;
        }
    }

    // 死亡回调
    private class MyDeathRecipient implements IBinder.DeathRecipient {
        private final T mService;

        MyDeathRecipient(T service) {
            mService = service;
        }

        @Override
        public void binderDied() {
            // 移除related调用
            synchronized (IInterfaceProxy.this) {
                // Clears only when the dead binder's service is still current, so a newer service
                // bound since is kept.
                if (mHookInterFace == mService) {
                    mHookInterFace = null;
                }
            }
        }
    }


    InvocationHandler handler = (proxy, method, args) -> {
        throw new RemoteException("is NUllInterFace " + method.getName());
    };

    public void remove() {
        synchronized (this) {
            mHookInterFace = null;
        }
    }
}
