/*
 * Exposes a card-provider contract as a bound Android service: a subclass supplies the abstract
 * hooks, and onBind hands every client the same binder stub. Each stub method first calls
 * checkPermission with the client's package, the caller's UID and the method's name, then forwards
 * to the matching hook. The UID comes from getCallingUid inside the incoming transaction, so it
 * identifies the remote process. IBinderList is a helper that tracks remote listener interfaces by
 * binder and drops any whose process dies.
 */
package com.transsion.kolun.koluncard;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.LocaleList;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public abstract class BaseCardService extends Service {

    /**
     * Single stub returned by every onBind call, so all bound clients talk to this one Interface
     * instance.
     */
    private Interface mInterface = new Interface();
    private static final String TAG = "BaseCardService";
    /**
     * In this hook and the six below it, the parameter named clientVersion receives the caller's
     * UID from getCallingUid, not a version number.
     */
    protected abstract void listenInner(String clientPkgName, int clientVersion, IListener l);

    protected abstract void unlistenInner(String clientPkgName, int clientVersion, IListener l);

    protected abstract List<KolunCard> getAvailableCardListInner(String clientPkgName, int clientVersion);

    protected abstract KolunCard getCardInner(String clientPkgName, int clientVersion, int cardId);

    protected abstract void updateCardInner(String clientPkgName, int clientVersion, int cardId);

    protected abstract int[] querySupportedCardIdsInner(String clientPkgName, int clientVersion);

    /**
     * Receives the versionCode the client passed to registerClient as its flag argument.
     */
    protected abstract void registerClientInner(String clientPkgName, int clientVersion, int flag);

    /**
     * This hook and the settings and permission hooks below get no UID; only checkPermission sees
     * the caller's identity for these calls.
     */
    protected abstract List<KolunCardDescription> querySupportedCardDescriptionInner(String clientPkgName,
                                                                                     int[] cardIds, LocaleList locales);

    protected abstract List<String> querySupportedCardRequirePermissionListInner(String clientPkgName,
                                                                                 int[] cardIds);

    protected abstract void setCardFeatureSettingsStateInner(String clientPkgName, boolean status);

    protected abstract boolean isCardFeatureSettingsEnabledInner(String clientPkgName);

    /**
     * Here version is the clientVersion value sent by the client, not a UID.
     */
    protected abstract LauncherConfig getCardConfigInner(String clientPkgName, int version);

    protected abstract KolunCardProtocol getCardProtocolInner(String clientPkgName);

    /**
     * Interface passes the client's int array straight through as the varargs array, so it can
     * arrive null or empty.
     */
    protected abstract void setCardFeatureSettingsStateExtInner(String clientPkgName, boolean status, int... cardIdsUncontrolled);



    /**
     * Binder stub whose methods run on binder threads, so the hooks must handle concurrent calls
     * from several clients.
     */
    class Interface extends IKolunCardInterface.Stub {


        @Override
        public List<KolunCard> getAvailableCardList(String clientPkgName) {
            // The check runs before the hook; if checkPermission throws, the exception leaves the
            // call and the hook never runs.
            checkPermission(clientPkgName, getCallingUid(), "getAvailableCardList");
            return getAvailableCardListInner(clientPkgName, getCallingUid());
        }

        @Override
        public int[] querySupportedCardIds(String clientPkgName) {
            checkPermission(clientPkgName, getCallingUid(), "querySupportedCardIds");
            return querySupportedCardIdsInner(clientPkgName, getCallingUid());
        }

        @Override
        public KolunCard getCard(String clientPkgName, int cardId) {
            checkPermission(clientPkgName, getCallingUid(), "getCard");
            return getCardInner(clientPkgName, getCallingUid(), cardId);
        }

        @Override
        public void updateCard(String clientPkgName, int cardId) {
            checkPermission(clientPkgName, getCallingUid(), "updateCard");
            updateCardInner(clientPkgName, getCallingUid(), cardId);
        }

        @Override
        public void listen(String clientPkgName, IListener listener) {
            checkPermission(clientPkgName, getCallingUid(), "listen");
            listenInner(clientPkgName, getCallingUid(), listener);
        }

        @Override
        public void registerClient(String clientPkgName, int versionCode) {
            checkPermission(clientPkgName, getCallingUid(), "registerClient");
            registerClientInner(clientPkgName, getCallingUid(), versionCode);
        }

        @Override
        public void unlisten(String clientPkgName, IListener listener) {
            checkPermission(clientPkgName, getCallingUid(), "unlisten");
            unlistenInner(clientPkgName, getCallingUid(), listener);
        }

        @Override
        public List<KolunCardDescription> querySupportedCardDescription(String clientPkgNmae, int[] cardIds, LocaleList locales) {
            checkPermission(clientPkgNmae, getCallingUid(), "querySupportedCardDescription");
            return querySupportedCardDescriptionInner(clientPkgNmae, cardIds, locales);
        }

        @Override
        public List<String> querySupportedCardRequirePermissionList(String clientPkgName, int[] cardIds) {
            checkPermission(clientPkgName, getCallingUid(), "querySupportedCardRequirePermissionList");
            return querySupportedCardRequirePermissionListInner(clientPkgName, cardIds);
        }

        @Override
        public void setCardFeatureSettingsState(String clientPkgName, boolean status) {
            checkPermission(clientPkgName, getCallingUid(), "setCardFeatureSettingsState");
            setCardFeatureSettingsStateInner(clientPkgName, status);

        }

        @Override
        public boolean isCardFeatureSettingsEnabled(String clientPkgName) {
            checkPermission(clientPkgName, getCallingUid(), "isCardFeatureSettingsEnabled");
            return isCardFeatureSettingsEnabledInner(clientPkgName);
        }

        @Override
        public LauncherConfig getCardConfig(String clientPkgName, int clientVersion) {
            checkPermission(clientPkgName, getCallingUid(), "getCardConfig");
            return getCardConfigInner(clientPkgName, clientVersion);
        }

        @Override
        public KolunCardProtocol getCardProtocol(String clientPkgName) {
            checkPermission(clientPkgName, getCallingUid(), "getCardProtocol");
            return getCardProtocolInner(clientPkgName);
        }

        @Override
        public void setCardFeatureSettingsStateExt(String clientPkgName, boolean status, int[] cardIdsUncontrolled) {
            checkPermission(clientPkgName, getCallingUid(), "setCardFeatureSettingsStateExt");
            setCardFeatureSettingsStateExtInner(clientPkgName, status, cardIdsUncontrolled);
        }
    }

    /**
     * Called at the top of every Interface method with that method's name as the third argument,
     * e.g. "getCard" for getCard; returning normally lets the hook run.
     */
    protected abstract void checkPermission(String clientPkgName, int uid, String method);

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind " + intent);
        return mInterface;
    }

    /**
     * Set of remote interfaces keyed by their binder, guarded by the monitor of mInterfaceMap.
     * Each entry is linked to death so a dead client is removed on its own, and the optional
     * Callback is told after each add or remove that changes the set.
     */
    public static class IBinderList<T extends IInterface> {
        private final Map<IBinder, T> mInterfaceMap = new HashMap<>();
        /**
         * Holds the recipient linked for each binder in mInterfaceMap, so remove can unlink
         * exactly that object.
         */
        private final Map<IBinder, MyDeathRecipient> mDeathRecipientMap = new HashMap<>();
        /**
         * May be null, in which case changes are not reported.
         */
        private final Callback mCallback;

        public IBinderList(Callback callback) {
            mCallback = callback;
        }

        public List<T> getList() {
            synchronized (mInterfaceMap) {
                // Returns a snapshot copy, so callers can iterate while listeners are added or
                // removed on other threads.
                return new ArrayList<>(mInterfaceMap.values());
            }
        }

        public void add(T t) {
            if (t == null) {
                return;
            }
            synchronized (mInterfaceMap) {
                IBinder b = t.asBinder();
                // Keyed by binder, so two wrapper objects for the same remote binder count as one
                // entry; a repeat add does nothing and fires no callback.
                if (mInterfaceMap.containsKey(b)) {
                    return;
                }
                MyDeathRecipient recipient = new MyDeathRecipient(b);
                try {
                    // A RemoteException here means the remote process is already gone, so the
                    // interface is not stored and no callback fires.
                    b.linkToDeath(recipient, 0);
                } catch (RemoteException remoteException) {
                    Log.w(TAG, " LinkToDeath remote exception " + remoteException);
                    return;
                }
                mInterfaceMap.put(b, t);
                mDeathRecipientMap.put(b, recipient);
            }
            // The callback runs after the lock is released.
            if (mCallback != null) {
                mCallback.onListChanged();
            }
        }

        public void remove(T t) {
            if (t == null) {
                return;
            }
            IBinder b = t.asBinder();
            remove(b);
        }

        public void clear() {
            // Fires no callback, unlike add and remove.
            synchronized (mInterfaceMap) {
                mInterfaceMap.clear();
            }
        }

        public void remove(IBinder b) {
            if (b == null) {
                return;
            }
            synchronized (mInterfaceMap) {
                // Unknown binders return early without a callback, so a death notice and an
                // explicit remove for the same client report the change once.
                if (!mInterfaceMap.containsKey(b)) {
                    return;
                }
                MyDeathRecipient recipient = mDeathRecipientMap.remove(b);
                if (recipient != null) {
                    try {
                        // unlinkToDeath throws NoSuchElementException when the recipient is no
                        // longer linked; the error is logged and removal goes on.
                        b.unlinkToDeath(recipient, 0);
                    } catch (NoSuchElementException e) {
                        Log.w(TAG, " unlinkToDeath " + e);
                    }
                }
                mInterfaceMap.remove(b);
            }
            if (mCallback != null) {
                mCallback.onListChanged();
            }
        }

        public interface Callback {
            void onListChanged();
        }

        /**
         * Remembers the binder it was linked to, since binderDied receives no argument; on death
         * it goes through remove(IBinder), which also fires the callback.
         */
        private class MyDeathRecipient implements IBinder.DeathRecipient {
            private final IBinder binder;

            MyDeathRecipient(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public void binderDied() {
                Log.d(TAG, "binderDied " + binder);
                IBinderList.this.remove(binder);
            }
        }
    }
}
