/*
 * Keeps a set of remote interfaces keyed by their binders, guarded by a lock. A death recipient is
 * linked to each binder, so an interface drops out of the set when its process dies. Additions and
 * removals, including those caused by binder death, call the optional Callback after the lock is
 * released, so the callback runs without holding the map lock.
 */
package com.transsion.kolun.ability;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.transsion.kolun.KolunBuild;
import com.transsion.kolun.util.KolunLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IBinderList<T extends IInterface> {

    private static final boolean DEBUG = KolunBuild.IS_DEBUGGABLE;

    public interface Callback {
        void onListChanged();
    }

    private static final String TAG = "IBinderList";

    /**
     * Both maps use the same binder keys and are guarded together by the lock on mInterfaceMap.
     */
    private final Map<IBinder, T> mInterfaceMap = new HashMap<>();
    private final Map<IBinder, MyDeathRecipient> mDeathRecipientMap = new HashMap<>();

    private final Callback mCallback;

    public IBinderList(Callback callback) {
        mCallback = callback;
    }

    @NonNull
    public List<T> getList() {
        synchronized (mInterfaceMap) {
            return new ArrayList<>(mInterfaceMap.values());
        }
    }

    public void add(T t) {
        if (t == null) return;
        synchronized (mInterfaceMap) {
            IBinder remote = t.asBinder();
            // Duplicates are detected by binder identity, so adding the same remote twice neither
            // links again nor fires the callback.
            if (mInterfaceMap.containsKey(remote)) return;
            MyDeathRecipient recipient = new MyDeathRecipient(remote);
            try {
                // If the remote is already dead, linking fails and the interface is neither added
                // nor announced.
                remote.linkToDeath(recipient, 0);
            } catch (RemoteException e) {
                KolunLog.w(TAG, " LinkToDeath remote exception " + e);
                return;
            }
            mInterfaceMap.put(remote, t);
            mDeathRecipientMap.put(remote, recipient);
        }

        if (mCallback != null) {
            mCallback.onListChanged();
        }
    }

    public void remove(T t) {
        if (t != null) {
            remove(t.asBinder());
        }
    }

    /**
     * Returns without a callback when the binder is unknown, so a second removal, such as a death
     * after an explicit remove, fires nothing.
     */
    public void remove(IBinder remote) {
        if (remote == null) return;

        synchronized (mInterfaceMap) {
            if (!mInterfaceMap.containsKey(remote)) return;
            MyDeathRecipient recipient = mDeathRecipientMap.remove(remote);
            if (recipient != null) {
                remote.unlinkToDeath(recipient, 0);
            }
            mInterfaceMap.remove(remote);
        }

        if (mCallback != null) {
            mCallback.onListChanged();
        }
    }

    private class MyDeathRecipient implements IBinder.DeathRecipient {

        private final IBinder binder;

        MyDeathRecipient(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public void binderDied() {
            KolunLog.d(DEBUG, TAG, "binderDied " + binder);
            // Reuses the locked removal path, which also unlinks this recipient and notifies the
            // callback.
            remove(binder);
        }
    }
}
