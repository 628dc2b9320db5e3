/*
 * Binds to a remote card service and exposes its card queries and controls as plain method calls,
 * and keeps working when the service is unreachable. Construction parses the card background XML
 * and registers a package-change callback; connect() binds through mServiceConnection, whose
 * onServiceConnected stores the binder in mRemoteInterface, registers the client and the shared
 * LocalListener, then runs any update deferred while disconnected. Each query checks
 * mRemoteInterface.isConnected() first. Some results are saved in Cache so that a later failed or
 * disconnected call can return the last good value, and the rest return null or an empty list.
 * onResume and onPause add and remove a broadcast receiver that asks for card updates while the
 * screen is interactive, and listeners are held weakly in one process-wide LocalListener that fans
 * remote callbacks out to them.
 */
package com.transsion.kolun.koluncard;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.LocaleList;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * Not synchronized: mHasPendingUpdateRequest and mUpdateBroadcastReceiver are touched from public
 * calls, the broadcast receiver and the ServiceConnection, and Android delivers the last two on
 * the main thread for these registrations.
 */
public class KolunCardManager {
    private static final String TAG = "KolunCardManager";
    /**
     * Read once at class load; it gates only the verbose debug logs, while the warning and error
     * logs always print.
     */
    private static boolean DEBUG = Log.isLoggable("koluncard", Log.INFO);

    /**
     * The FLAG_ values are distinct bits so they can be OR-ed into mConnectFlags, e.g. FLAG_RESUME
     * | FLAG_UPDATE_BROADCAST is 1 + 16 = 17, the default constructor's value.
     */
    public static final int FLAG_RESUME = 1;
    /**
     * Lets updateCard bind the service itself when disconnected and defer the update until
     * onServiceConnected.
     */
    public static final int FLAG_UPDATE = 2;
    //Minutes changed.
    public static final int FLAG_TIME_TICK = 4;
    /**
     * Makes the receiver react to the system time-set broadcast.
     */
    public static final int FLAG_TIME_CHANGED = 8;
    public static final String ACTION_REQUIRE_PERMISSION = "com.transsion.kolun.assistant.permissionActivity";
    /**
     * Makes the receiver react to the custom UPDATE_CARD action built in onResume.
     */
    public static final int FLAG_UPDATE_BROADCAST = 16;

    /**
     * An explicit component, so both binding and the installed-package check in isServiceAvailable
     * target exactly this service.
     */
    private static final ComponentName SERVICE_COM =
            new ComponentName("com.transsion.kolun.assistant",
                    "com.transsion.kolun.assistant.widget.CardWidgetService");
    private static final Intent SERVICE_INTENT =
            new Intent().setComponent(SERVICE_COM);

    private final Context mContext;
    private final Callback mCallback;
    private final int mConnectFlags;
    private final Cache mCache;

    /**
     * Non-null only while registered; onResume's null check prevents a second registration and
     * onPause resets it.
     */
    private BroadcastReceiver mUpdateBroadcastReceiver;

    /**
     * Every remote call goes through this proxy; onServiceConnected fills it and disconnect
     * removes it.
     */
    private IInterfaceProxy<IKolunCardInterface> mRemoteInterface = new IInterfaceProxy<>(IKolunCardInterface.class);
    /**
     * Set when an update is wanted but the service is not bound yet; onServiceConnected consumes
     * it once with updateCard(-1).
     */
    private boolean mHasPendingUpdateRequest = false;

    /**
     * start is a bitmask of the FLAG_ constants, e.g. 5 (FLAG_RESUME | FLAG_TIME_TICK) makes
     * onResume bind and listen only for minute ticks. The constructor does not bind; call connect
     * or onResume.
     */
    public KolunCardManager(Context context, Callback callback, int start) {
        // Only the application context is kept; receivers and bindings made on it stay alive until
        // onPause or disconnect releases them.
        mContext = context.getApplicationContext();
        mCallback = callback;
        // Fixed for the object's life; decides which broadcasts are heard and whether onResume and
        // updateCard may bind on their own.
        mConnectFlags = start;
        // Cache keeps the last successful remote results so queries can still answer while
        // disconnected.
        mCache = new Cache();
        // The background XML is parsed again on each construction, using the caller's context.
        CardBackgroudHelper.parseCardBgXml(context);
        registInstallApp();
    }

    /**
     * Default flags: onResume binds and only UPDATE_CARD broadcasts trigger updates, and because
     * FLAG_UPDATE is unset, updateCard while disconnected just logs.
     */
    public KolunCardManager(Context context, Callback callback) {
        mContext = context.getApplicationContext();
        mCallback = callback;
        mConnectFlags = FLAG_RESUME | FLAG_UPDATE_BROADCAST;
        mCache = new Cache();
        CardBackgroudHelper.parseCardBgXml(context);
        registInstallApp();
    }

    /**
     * On package removal the cached card list is emptied so stale cards are not served from cache;
     * on replacement onResume rebinds and re-registers the receiver as the flags allow.
     */
    private void registInstallApp(){
        PackageBroadcastReceiver.connect(mContext).registerCallBack(new PackageBroadcastReceiver.PackageChange() {
            @Override
            public void removed() {
                //get nothing card
                if (mCache != null && mCache.mAvailableCardList != null) {
                    // This clears the same list object earlier returned by getAvailableCardList,
                    // so callers holding it see it emptied too.
                    mCache.mAvailableCardList.clear();
                }
            }

            @Override
            public void replaced() {
                onResume();
            }
        });
    }

    /**
     * Binding is asynchronous: true means already connected or that bindService accepted the
     * request, not that the interface is usable yet; wait for Callback.onServiceConnected.
     */
    public boolean connect() {
        return connect("client");
    }

    /**
     * Unregisters the listener from the service, unbinds and empties the cached card list; the
     * update receiver is left to onPause.
     */
    public void disconnect() {
        disconnect("client");
    }

    /**
     * Meant to pair with onPause; calling it again while the receiver is registered only repeats
     * the bind check.
     */
    public void onResume() {
        if ((mConnectFlags & FLAG_RESUME) == FLAG_RESUME) {
            connect("onResume");
        }

        // The receiver is built only when none is registered and at least one of the three
        // broadcast flags is set.
        if (mUpdateBroadcastReceiver == null
                && (mConnectFlags & (FLAG_TIME_TICK | FLAG_TIME_CHANGED | FLAG_UPDATE_BROADCAST)) != 0) {
            mUpdateBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(android.content.Context context, Intent intent) {
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    boolean isScreenOn = pm.isInteractive();
                    if (DEBUG) Log.d(TAG, "onReceive " + intent + " isInteractive: " + isScreenOn);
                    // Broadcasts arriving while the screen is not interactive are dropped
                    // outright; no pending update is recorded for them.
                    if (!isScreenOn) {
                        return;
                    }
                    // A null intent gives a null action, which matches no branch, so nothing
                    // happens.
                    String action = intent == null ? null : intent.getAction();
                    boolean shouldUpdate = false;
                    // Each action also needs its own flag, matching the filter assembled below
                    // from the same bits.
                    if (Intent.ACTION_TIME_TICK.equals(action) && (mConnectFlags & FLAG_TIME_TICK) != 0) {
                        shouldUpdate = true;
                    } else if (Intent.ACTION_TIME_CHANGED.equals(action) && (mConnectFlags & FLAG_TIME_CHANGED) != 0) {
                        shouldUpdate = true;
                    } else if ("com.transsion.kolun.card.UPDATE_CARD".equals(action) && (mConnectFlags & FLAG_UPDATE_BROADCAST) != 0) {
                        shouldUpdate = true;
                    }
                    if (shouldUpdate) {
                        // When unbound, the request is deferred: onServiceConnected runs on the
                        // main thread after this method returns, so setting the flag after
                        // connect() is still seen there.
                        if (!mRemoteInterface.isConnected()) {
                            // update later
                            connect("broadcast " + action);
                            mHasPendingUpdateRequest = true;
                        } else {
                            // update immediately
                            updateCard(-1);
                        }
                    }
                }
            };
            // The filter's actions come from the same flag bits tested in onReceive, so the
            // receiver only gets what it will act on.
            IntentFilter filter = new IntentFilter();
            if ((mConnectFlags & FLAG_TIME_TICK) != 0) {
                filter.addAction(Intent.ACTION_TIME_TICK);
            }
            if ((mConnectFlags & FLAG_TIME_CHANGED) != 0) {
                filter.addAction(Intent.ACTION_TIME_CHANGED);
            }
            if ((mConnectFlags & FLAG_UPDATE_BROADCAST) != 0) {
                filter.addAction("com.transsion.kolun.card.UPDATE_CARD");
            }
            // If no action was added, the receiver is discarded so the field stays null and the
            // next onResume may try again.
            if (filter.countActions() > 0) {
                if (DEBUG) Log.d(TAG, "registerReceiver");
                mContext.registerReceiver(mUpdateBroadcastReceiver, filter);
            } else {
                mUpdateBroadcastReceiver = null;
            }
        }
    }

    /**
     * Only the broadcast receiver is released; the service binding stays until disconnect.
     */
    public void onPause() {
        if (mUpdateBroadcastReceiver != null) {
            if (DEBUG) Log.d(TAG, "unregisterReceiver ");
            mContext.unregisterReceiver(mUpdateBroadcastReceiver);
            mUpdateBroadcastReceiver = null;
        }
    }

    /**
     * On success the fresh list replaces the cache. On failure or disconnect it returns null when
     * no installed service answers the intent, else the last cached list, which may be null or
     * emptied by disconnect or package removal.
     */
    public List<KolunCard> getAvailableCardList() {
        if (mRemoteInterface.isConnected()) {
            try {
                mCache.mAvailableCardList = mRemoteInterface.getInterface().getAvailableCardList(mContext.getPackageName());
                return mCache.mAvailableCardList;
            } catch (RemoteException | SecurityException e) {
                Log.w(TAG, "Failed to invoke getAvailableCardList " + e);
            }
        } else {
            Log.e(TAG, "Failed to invoke getAvailableCardList, service is disconnected");
        }
        //卡片应用是否被卸载掉，需要做区分, N get a nothing card, Y get a pre availbed card
        return  !isServiceAvailable(mContext) ? null : mCache.mAvailableCardList;
    }

    /**
     * Caches the id array on success and returns the previous array, null if none was ever
     * fetched, on failure.
     */
    public int[] querySupportedCardIds() {
        if (mRemoteInterface.isConnected()) {
            try {
                mCache.mSupportedCardIds = mRemoteInterface.getInterface().querySupportedCardIds(mContext.getPackageName());
                return mCache.mSupportedCardIds;
            } catch (RemoteException | SecurityException e) {
                Log.w(TAG, "Failed to invoke querySupportedCardIds " + e);
            }
        } else {
            Log.e(TAG, "Failed to invoke querySupportedCardIds, service is disconnected");
        }
        return mCache.mSupportedCardIds;
    }

    /**
     * Not cached: any failure or disconnect gives null.
     */
    public KolunCard getCard(int id) {
        if (mRemoteInterface.isConnected()) {
            try {
                return mRemoteInterface.getInterface().getCard(mContext.getPackageName(), id);
            } catch (RemoteException | SecurityException e) {
                Log.w(TAG, "Failed to invoke getCard " + e);
            }
        } else {
            Log.e(TAG, "Failed to invoke getCard, service is disconnected");
        }
        return null;
    }

    /**
     * When disconnected with FLAG_UPDATE set, it binds and marks the update pending so it runs
     * after connection; without the flag the request is lost. The error is logged either way.
     */
    public void updateCard(int id) {
        if (mRemoteInterface.isConnected()) {
            try {
                mRemoteInterface.getInterface().updateCard(mContext.getPackageName(), id);
            } catch (RemoteException | SecurityException e) {
                Log.w(TAG, "Failed to invoke updateCard " + e);
            }
        } else {
            if ((mConnectFlags & FLAG_UPDATE) != 0) {
                connect("update");
                mHasPendingUpdateRequest = true;
            }
            Log.e(TAG, "Failed to invoke updateCard, service is disconnected");
        }
    }

    /**
     * Listeners go into the process-wide LocalListener singleton, shared by all managers, and are
     * held weakly, so the caller must keep its own strong reference.
     */
    public void listen(IListener callback) {
        LocalListener listener = LocalListener.getInstance();
        listener.register(callback);
    }

    public void unlisten(IListener callback) {
        LocalListener listener = LocalListener.getInstance();
        listener.unlisten(callback);
    }

    /**
     * The five overloads differ only in how ids and locales are passed: omitted ids become null
     * and an omitted locale becomes an empty LocaleList. Failures return a fresh empty list.
     */
    public List<KolunCardDescription> querySupportedCardDescription(int[] cardIds, LocaleList localeList) {
        if (mRemoteInterface.isConnected()) {
            try {
                return mRemoteInterface.getInterface().querySupportedCardDescription(mContext.getPackageName(), cardIds, localeList);
            } catch (RemoteException | SecurityException e) {
                Log.w(TAG, "Failed to invoke querySupportedCardDescription " + e);
            }
        } else {
            Log.e(TAG, "Failed to invoke querySupportedCardDescription, service is disconnected");
        }
        return new ArrayList<>();
    }

    public List<KolunCardDescription> querySupportedCardDescription(int[] cardIds, Locale locale) {
        if (mRemoteInterface.isConnected()) {
            try {
                // A single Locale is wrapped in a one-element LocaleList.
                LocaleList localeList = new LocaleList(locale);
                return mRemoteInterface.getInterface().querySupportedCardDescription(mContext.getPackageName(), cardIds, localeList);
            } catch (RemoteException | SecurityException e) {
                Log.w(TAG, "Failed to invoke querySupportedCardDescription " + e);
            }
        } else {
            Log.e(TAG, "Failed to invoke querySupportedCardDescription, service is disconnected");
        }
        return new ArrayList<>();
    }

    /**
     * All ids given, no locale preference: an empty LocaleList is sent.
     */
    public List<KolunCardDescription> querySupportedCardDescription(int[] cardIds) {
        if (mRemoteInterface.isConnected()) {
            try {
                return mRemoteInterface.getInterface().querySupportedCardDescription(mContext.getPackageName(), cardIds, LocaleList.getEmptyLocaleList());
            } catch (RemoteException | SecurityException e) {
                Log.w(TAG, "Failed to invoke querySupportedCardDescription " + e);
            }
        } else {
            Log.e(TAG, "Failed to invoke querySupportedCardDescription, service is disconnected");
        }
        return new ArrayList<>();
    }

    /**
     * No id filter: null is sent for the ids.
     */
    public List<KolunCardDescription> querySupportedCardDescription(Locale locale) {
        if (mRemoteInterface.isConnected()) {
            try {
                LocaleList localeList = new LocaleList(locale);
                return mRemoteInterface.getInterface().querySupportedCardDescription(mContext.getPackageName(), null, localeList);
            } catch (RemoteException | SecurityException e) {
                Log.w(TAG, "Failed to invoke querySupportedCardDescription " + e);
            }
        } else {
            Log.e(TAG, "Failed to invoke querySupportedCardDescription, service is disconnected");
        }
        return new ArrayList<>();
    }

    /**
     * Neither ids nor locales: null ids and an empty LocaleList.
     */
    public List<KolunCardDescription> querySupportedCardDescription() {
        if (mRemoteInterface.isConnected()) {
            try {
                return mRemoteInterface.getInterface().querySupportedCardDescription(mContext.getPackageName(), null, LocaleList.getEmptyLocaleList());
            } catch (RemoteException | SecurityException e) {
                Log.w(TAG, "Failed to invoke querySupportedCardDescription " + e);
            }
        } else {
            Log.e(TAG, "Failed to invoke querySupportedCardDescription, service is disconnected");
        }
        return new ArrayList<>();
    }

    /**
     * Calling with no arguments resolves to the zero-argument overload, not this varargs one;
     * results here are never cached.
     */
    public List<String> querySupportedCardRequirePermissionList(int... cardIds) {
        if (mRemoteInterface.isConnected()) {
            try {
                return mRemoteInterface.getInterface().querySupportedCardRequirePermissionList(mContext.getPackageName(), cardIds);
            } catch (RemoteException | SecurityException e) {
                Log.w(TAG, "Failed to invoke querySupportedCardRequirePermissionList " + e);
            }
        } else {
            Log.e(TAG, "Failed to invoke querySupportedCardDescription, service is disconnected");
        }
        return new ArrayList<>();
    }

    /**
     * Caches the list on success; on failure returns the last cached list, or a new empty list
     * when none exists.
     */
    public List<String> querySupportedCardRequirePermissionList() {
        if (mRemoteInterface.isConnected()) {
            try {
                mCache.mSupportedCardRequirePermissionList = mRemoteInterface.getInterface().querySupportedCardRequirePermissionList(mContext.getPackageName(), null);
            } catch (RemoteException | SecurityException e) {
                Log.w(TAG, "Failed to invoke querySupportedCardRequirePermissionList " + e);
            }
        } else {
            Log.e(TAG, "Failed to invoke querySupportedCardDescription, service is disconnected");
        }
        return mCache.mSupportedCardRequirePermissionList != null ? mCache.mSupportedCardRequirePermissionList : new ArrayList<>();
    }

    /**
     * Cached value starts false, so before any successful call a disconnected manager reports the
     * feature as disabled.
     */
    public boolean isCardFeatureEnabled() {
        if (mRemoteInterface.isConnected()) {
            try {
                mCache.mIsCardFeatureEnabled = mRemoteInterface.getInterface().isCardFeatureSettingsEnabled(mContext.getPackageName());
                return mCache.mIsCardFeatureEnabled;
            } catch (RemoteException | SecurityException e) {
                Log.w(TAG, "Failed to invoke isCardFeatureEnabled " + e);
            }
        } else {
            Log.e(TAG, "Failed to invoke isCardFeatureEnabled, service is disconnected");
        }
        return mCache.mIsCardFeatureEnabled;
    }

    /**
     * The remote config wins when present; a null remote result, a failure or a disconnect all
     * fall back to a config built from the card's own fields.
     */
    public LauncherConfig getCardConfig(KolunCard card) {
        if (card == null) {
            return null;
        }
        if (mRemoteInterface.isConnected()) {
            try {
                LauncherConfig config = mRemoteInterface.getInterface().getCardConfig(mContext.getPackageName(), card.cardId);
                return config == null ? getCardConfigFromLocal(card) : config;
            } catch (RemoteException | SecurityException e) {
                Log.w(TAG, "Failed to invoke getCardConfig " + e);
            }
        }
        return getCardConfigFromLocal(card);
    }

    /**
     * Builds the config from the card's id, slot, default priority and major priority getters.
     */
    private LauncherConfig getCardConfigFromLocal(KolunCard card) {
        if (card == null) {
            return null;
        }
        return new LauncherConfig(card.getConfigId(), card.getConfigSlot(), card.getConfigDefPriority(), card.getConfigMajorPriority());
    }

    /**
     * Fire and forget: failures and disconnects are only logged.
     */
    public void toggleCardFeature(boolean enable) {
        if (mRemoteInterface.isConnected()) {
            try {
                mRemoteInterface.getInterface().setCardFeatureSettingsState(mContext.getPackageName(), enable);
            } catch (RemoteException | SecurityException e) {
                Log.w(TAG, "Failed to invoke setCardFeatureSettingsState " + e);
            }
        } else {
            Log.e(TAG, "Failed to invoke setCardFeatureSettingsState, service is disconnected");
        }
    }

    /**
     * When disconnected nothing is sent and nothing is logged.
     */
    public void toggleCardFeature(boolean enable, int[] blackList) {
        if (mRemoteInterface.isConnected()) {
            try {
                mRemoteInterface.getInterface().setCardFeatureSettingsStateExt(mContext.getPackageName(), enable, blackList);
            } catch (RemoteException e) {
                Log.e(TAG, "Failed to invoke setCardFeatureSettingsStateExt, service is disconnected");
            }
        }
    }

    /**
     * Not cached: null on any failure or disconnect.
     */
    public KolunCardProtocol getCardProtocol() {
        if (mRemoteInterface.isConnected()) {
            try {
                return mRemoteInterface.getInterface().getCardProtocol(mContext.getPackageName());
            } catch (RemoteException | SecurityException e) {
                Log.w(TAG, "Failed to invoke getCardProtocol " + e);
            }
        } else {
            Log.e(TAG, "Failed to invoke getCardProtocol, service is disconnected");
        }
        return null;
    }

    /**
     * Binds with BIND_AUTO_CREATE plus an extra flag bit; a SecurityException from bindService is
     * logged and reported as false.
     */
    private boolean connect(String reason) {
        if (DEBUG) Log.d(TAG, "ask connect, reason is " + reason);
        if (!mRemoteInterface.isConnected()) {
            Log.d(TAG, "connect, reason is " + reason);
            try {
                return mContext.bindService(SERVICE_INTENT, mServiceConnection, Context.BIND_AUTO_CREATE | 0x40000000);
            } catch (SecurityException e) {
                Log.w(TAG, "failed to connect remote services, " + e);
            }
            return false;
        }
        return true;
    }

    private void disconnect(String reason) {
        if (DEBUG) Log.d(TAG, "ask disconnect, reason is " + reason);

        if (mRemoteInterface.isConnected()) {
            Log.d(TAG, "disconnect, reason is " + reason);
            try {
                // The shared LocalListener is unregistered for this package before unbinding.
                mRemoteInterface.getInterface().unlisten(mContext.getPackageName(), LocalListener.getInstance());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (mRemoteInterface.isConnected()) {
                mContext.unbindService(mServiceConnection);
                // Clearing the proxy makes later calls see a disconnected state and lets connect
                // bind again.
                mRemoteInterface.remove();
            }
        }

        // Runs even when already disconnected, so the cached card list is emptied on every
        // disconnect call.
        if (mCache != null) {
            if (mCache.mAvailableCardList != null) {
                mCache.mAvailableCardList.clear();
            }
        }
    }

    /**
     * Called from mServiceConnection on the main thread; onServiceConnected fires only after
     * client registration and any pending update.
     */
    public interface Callback {
        void onServiceConnected();

        void onServiceDisconnected();
    }

    /**
     * One instance per manager, used for both bindService and unbindService so Android matches the
     * pair.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "onServiceConnected ");
            // Stored before any remote call, so updateCard below sees a connected proxy.
            mRemoteInterface.bindInterface(IKolunCardInterface.Stub.asInterface(service));
            try {
                // Registers with a fixed mask of 1|2|4|16 = 23, whatever this manager's own
                // mConnectFlags are.
                mRemoteInterface.getInterface().registerClient(mContext.getPackageName(), FLAG_RESUME | FLAG_UPDATE | FLAG_TIME_TICK | FLAG_UPDATE_BROADCAST);
                mRemoteInterface.getInterface().listen(mContext.getPackageName(), LocalListener.getInstance());
            } catch (RemoteException e) {
                Log.i(TAG, "Failed to registerClient " + e);
            } catch (NullPointerException e) {
                if (!mRemoteInterface.isConnected()) {
                    Log.i(TAG, "Failed to get interface " + e);
                    mContext.unbindService(mServiceConnection);
                    return;
                }
            }

            if (mHasPendingUpdateRequest) {
                // The flag is cleared before the call, so at most one deferred update runs per
                // connection.
                mHasPendingUpdateRequest = false;
                updateCard(-1);
            }
            if (mCallback != null) {
                mCallback.onServiceConnected();
            }
        }

        @Override
        public void onBindingDied(ComponentName name) {
            Log.i(TAG, "onBindingDied ");
            mContext.unbindService(mServiceConnection);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i(TAG, "onServiceDisconnected ");
            if (mCallback != null) {
                mCallback.onServiceDisconnected();
            }
        }
    };

    /**
     * A single Binder stub per process, passed to the service on each connection; it fans every
     * callback out to the registered SafeListeners while holding the list's lock.
     */
    static class LocalListener extends IListener.Stub {
        private static final LocalListener sInstance = new LocalListener();
        /**
         * Guarded by its own monitor. Entries match by identity of the referent; entries whose
         * referent was collected stay here and forward nothing.
         */
        private List<SafeListener> mRegisteredListenList = new ArrayList<>();

        static public LocalListener getInstance() {
            return sInstance;
        }

        /**
         * Duplicate check is by reference, e.g. registering the same object twice keeps one entry
         * and logs a warning.
         */
        public void register(IListener listener) {
            synchronized (mRegisteredListenList) {
                for (SafeListener l : mRegisteredListenList) {
                    if (l.getListener() == listener) {
                        Log.w(TAG, "duplicate to register listener");
                        return;
                    }
                }
                SafeListener safeListener = new SafeListener(listener);
                mRegisteredListenList.add(safeListener);
            }
        }

        /**
         * Removes the first match only; register keeps at most one entry per listener.
         */
        public void unlisten(IListener listener) {
            synchronized (mRegisteredListenList) {
                SafeListener target = null;
                for (SafeListener l : mRegisteredListenList) {
                    if (l.getListener() == listener) {
                        target = l;
                        break;
                    }
                }
                if (target != null) {
                    mRegisteredListenList.remove(target);
                }
            }
        }

        @Override
        public void onCardUpdated(KolunCard card) {
            if (DEBUG) Log.i(TAG, "onCardUpdated " + card);
            synchronized (mRegisteredListenList) {
                mRegisteredListenList.forEach(new Consumer<SafeListener>() {
                    @Override
                    public void accept(SafeListener listen) {
                        try {
                            listen.onCardUpdated(card);
                        } catch (RemoteException e) {
                        }
                    }
                });
            }
        }

        @Override
        public void onCardStatusChanged(KolunCard card, boolean enabled) {
            if (DEBUG) Log.i(TAG, "onCardStatusChanged " + card);
            synchronized (mRegisteredListenList) {
                mRegisteredListenList.forEach(new Consumer<SafeListener>() {
                    @Override
                    public void accept(SafeListener listen) {
                        try {
                            listen.onCardStatusChanged(card, enabled);
                        } catch (RemoteException e) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Weak wrapper so registering does not keep the caller's listener alive; it is only invoked
     * locally by LocalListener.
     */
    private static class SafeListener extends IListener.Stub {
        private final WeakReference<IListener> mWeakListener;

        private SafeListener(IListener listener) {
            mWeakListener = new WeakReference<>(listener);
        }

        public final IListener getListener() {
            return mWeakListener.get();
        }

        @Override
        public void onCardUpdated(KolunCard card) throws RemoteException {
            // A collected referent makes the call a no-op.
            IListener listener = mWeakListener.get();
            if (listener != null) {
                listener.onCardUpdated(card);
            }
        }

        @Override
        public void onCardStatusChanged(KolunCard card, boolean enabled) throws RemoteException {
            IListener listener = mWeakListener.get();
            if (listener != null) {
                listener.onCardStatusChanged(card, enabled);
            }
        }
    }

    /**
     * True when at least one installed service resolves the explicit intent, queried with
     * MATCH_ALL so platform filtering of results is not applied; getAvailableCardList uses it to
     * tell an uninstalled service from a mere disconnect.
     */
    public static boolean isServiceAvailable(@NonNull Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> infos = packageManager
                .queryIntentServices(SERVICE_INTENT, PackageManager.MATCH_ALL);
        return infos != null && infos.size() > 0;
    }

    /**
     * Inner, non-static class whose package-private fields only the manager writes; initial false
     * and null values mean no successful call has happened yet.
     */
    public class Cache {
        boolean mIsCardFeatureEnabled = false;
        List<String> mSupportedCardRequirePermissionList = null;
        int[] mSupportedCardIds = null;
        List<KolunCard> mAvailableCardList = null;
    }
}
