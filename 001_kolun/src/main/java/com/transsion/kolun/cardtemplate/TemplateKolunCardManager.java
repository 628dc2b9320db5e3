/*
 * Connects a client UI, the registered KolunCardStub, to two card back ends: a template card
 * service reached through KolunBridge and its AIDL interfaces, and an older card service reached
 * through KolunCardManager. Binder listener stubs from each back end fill static concurrent maps
 * of TemplateKolunCard objects, kept apart for template and old cards, plus a launcher config map
 * and two subscription info maps. Card states reach the stub from main-thread idle handlers, while
 * service, error and subscription states are set on it directly. connectService starts both
 * connections, and the stub gets an ALL CONNECTED state only once both sides have reported ready.
 * Refresh requests show a loading state, and results that arrive within 600 ms of the request are
 * delayed until that window has passed.
 */
package com.transsion.kolun.cardtemplate;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.transsion.kolun.cardtemplate.bean.base.CardDeepLink;
import com.transsion.kolun.cardtemplate.card.KolunCardParser;
import com.transsion.kolun.cardtemplate.card.TemplateKolunCard;
import com.transsion.kolun.cardtemplate.engine.RenderThread;
import com.transsion.kolun.cardtemplate.engine.RenderThreadHelper;
import com.transsion.kolun.cardtemplate.parser.SubscriptionParser;
import com.transsion.kolun.cardtemplate.state.KolunCardState;
import com.transsion.kolun.cardtemplate.state.KolunErrorState;
import com.transsion.kolun.cardtemplate.state.KolunServiceState;
import com.transsion.kolun.cardtemplate.state.KolunSubscriptionState;
import com.transsion.kolun.cardtemplate.state.SpecialState;
import com.transsion.kolun.cardtemplate.subscription.SubscriptionCmsInfo;
import com.transsion.kolun.cardtemplate.subscription.SubscriptionLocalInfo;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;
import com.transsion.kolun.cardtemplate.utils.CommonUtils;
import com.transsion.kolun.koluncard.IListener;
import com.transsion.kolun.koluncard.KolunCard;
import com.transsion.kolun.koluncard.KolunCardDescription;
import com.transsion.kolun.koluncard.KolunCardManager;
import com.transsion.kolun.koluncard.LauncherConfig;
import com.transsion.kolun.koluncard.PackageBroadcastReceiver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton. Its card maps are static, while the stub, the flags and the other maps
 * belong to the instance. Callers read from the caches; the listener classes below write to them.
 */
public class TemplateKolunCardManager {

    private static final String TAG = "KolunCardManager_template";

    /**
     * 跳转权限申请页的action
     */
    public final static String ACTION_REQUIRE_PERMISSION = "com.transsion.kolun.assistant.permissionActivity";

    /**
     * 模板卡片ID起始值：9000
     */
    public static final long TEMPLATE_CARD_ID_START = 9000;

    /**
     * Created once by getInstance and never replaced or cleared in this class.
     */
    @SuppressLint("StaticFieldLeak")
    private static TemplateKolunCardManager sInstance;

    /**
     * Built in the constructor from the application context and the package name; the getter
     * returns it to callers.
     */
    private final TemplateCardActionManager mCardActionManager;
    /**
     * Wraps the remote manager, the package name and mAppKey, so mRemoteManager has to be created
     * before it.
     */
    private final TemplateKolunProtocol mKolunCardProtocol;
    /**
     * Client of the old card service. Its callbacks go to mRemoteServiceCallback, which is ready
     * before the constructor body runs because field initializers run first.
     */
    private final KolunCardManager mRemoteManager;
    private final Context mContext;

    //每个Card的启动配置
    private final Map<Long, KolunCardLauncherConfig> mLauncherConfigMap = new ConcurrentHashMap<>();

    /**
     * The UI receiver set by addStub. While it is null, most notifications are dropped, and old
     * cards are marked with needRefresh so that notifyCache can replay them later.
     */
    private KolunCardStub mClientStub = null;
    /**
     * Registered with the priority interface each time the template bridge connects; it feeds
     * updatePriorityMap.
     */
    private final CardPriorityListener mPriorityListener = new CardPriorityListener();
    /**
     * Set in connectSuccessful and cleared on template disconnect or disConnectService. Together
     * with mIsOldServiceReady, it makes sure the side that becomes ready second sends the combined
     * CONNECTED state.
     */
    private final AtomicBoolean mIsTemplateServiceReady = new AtomicBoolean(false);
    /**
     * Set in onServiceConnected of the old service and cleared on its disconnect or in
     * disConnectService.
     */
    private final AtomicBoolean mIsOldServiceReady = new AtomicBoolean(false);
    /**
     * Callback registered in connectService for package broadcasts.
     */
    private final PackageBroadcastReceiver.PackageChange mPackageChangeCallBack = new PackageBroadcastReceiver.PackageChange() {
        // Tears both connections down and clears every card and info cache before the stub is told
        // PACKAGE_CHANGED.
        @Override
        public void removed() {
            disConnectService();
            if (mClientStub != null) {
                mClientStub.setServiceState(new KolunServiceState(KolunServiceState.State.PACKAGE_CHANGED, KolunServiceState.ServiceType.ALL));
            }
        }

        // Forces a full template card update, then asks for all subscription info again. Both
        // calls reconnect the bridge if it is down.
        @Override
        public void replaced() {
            onResumeCard(true);
            onSubscribeResume();
        }
    };

    /**
     * Callback for the template bridge connection. Everything that depends on the bridge's AIDL
     * interfaces is registered here, not in connectService.
     */
    private final KolunBridge.ServiceConnectCallback mConnectCallback = new KolunBridge.ServiceConnectCallback() {
        @Override
        public void connectSuccessful() {
            ICardInterface iCardInterface = getICardInterface();
            if (iCardInterface != null) {
                try {
                    // Registers mServiceListener, so card events from the template service start
                    // filling mKolunCardMap.
                    iCardInterface.registerListener(getPackageName(), "", mServiceListener);
                    // pendingResume is set by onResumeCard when the interface was not yet
                    // available. It is read under the same lock that removeStub uses to clear it,
                    // so a stub removed in the meantime does not trigger the shown action. The
                    // flag is not cleared here.
                    synchronized (TemplateKolunCardManager.this) {
                        if (pendingResume) {
                            sendCardShownAction(iCardInterface, KOLUN_ACTION_IN_CARD_SHOWN_SCREEN);
                        }
                    }
                } catch (RemoteException e) {
                    Log.d(TAG, "listenService failed e: " + e);
                }
            }
            // Priority registration is independent of card registration, so a failure in either
            // one does not block the other.
            ICardPriority iCardPriority = getICardPriority();
            if (iCardPriority != null) {
                try {
                    iCardPriority.setPriorityListener(mPriorityListener);
                } catch (RemoteException e) {
                    Log.d(TAG, "listenPriority failed e: " + e);
                }
            }
            // Also registers the subscription listener on the same bridge connection.
            onSubscriptionServicecConnectSuccessful(mSubscriptionServiceListener);
            // The flag is set before the old-service flag is checked; if the old service became
            // ready first, this call sends the ALL CONNECTED state.
            mIsTemplateServiceReady.set(true);
            if (mIsOldServiceReady.get() && mClientStub != null) {
                mClientStub.setServiceState(new KolunServiceState(KolunServiceState.State.CONNECTED, KolunServiceState.ServiceType.ALL));
            }
        }

        // Reports only TEMPLATE_BRIDGE as disconnected and leaves the old service state alone. The
        // unregister calls go through whatever interface the bridge still returns.
        @Override
        public void onDisconnected() {
            if (mClientStub != null) {
                mClientStub.setServiceState(new KolunServiceState(KolunServiceState.State.DISCONNECTED, KolunServiceState.ServiceType.TEMPLATE_BRIDGE));
            }
            unListenCardService();
            onSubscriptionServicecDisconnected(mSubscriptionServiceListener);
            mIsTemplateServiceReady.set(false);
        }
    };

    /**
     * A single binder stub instance, so unregisterListener in unListenCardService removes the same
     * object that was registered.
     */
    private final ServiceListener mServiceListener = new ServiceListener();

    /**
     * Template cards keyed by card id. Filled and replaced by ServiceListener and read by getCard,
     * getTemplateCardList and initLauncherConfig. Being static, the map outlives any single
     * instance.
     */
    private static final Map<Long, TemplateKolunCard> mKolunCardMap = new ConcurrentHashMap<>();
    /**
     * Old-service cards keyed by card id. Rebuilt by getAvailableCardList and updated by
     * LocalListener. getCard consults it only when mKolunCardMap has no entry for the id.
     */
    private static final Map<Long, TemplateKolunCard> mKolunCardMapOld = new ConcurrentHashMap<>();

    /**
     * Bound to the main looper. Its message queue receives the one-shot idle handlers that deliver
     * card states to the stub.
     */
    private final Handler mHandler;
    private final String mAppKey = "";

    //====================================External Func Constant=========================================
    public static final int CODE_SUCCESS = 0;
    /**
     * Publicly exposed constant that nothing in this class reads.
     */
    public static final int STATE_INVISIBLE = 0;
    /**
     * The card id used in the state sent after onRegistered, which is not tied to any single card.
     */
    public static final int KOLUN_CARD_ID_DEFAULT = -1;
    /**
     * Minimum time, in milliseconds, that a loading state stays visible after tryRefreshCard
     * before a result or failure replaces it.
     */
    private static final int REFRESH_SHOW_TIME = 600;
    /**
     * Runs once, through getInstance. The protocol and action managers take the package name from
     * the application context stored just above, so their order after mContext matters.
     */
    private TemplateKolunCardManager(@NonNull Context context) {
        mHandler = new Handler(Looper.getMainLooper());
        this.mContext = context.getApplicationContext();

        mRemoteManager = new KolunCardManager(context, mRemoteServiceCallback, 23);
        mKolunCardProtocol = new TemplateKolunProtocol(mContext, getRemoteManager(), getPackageName(), mAppKey);
        mCardActionManager = new TemplateCardActionManager(mContext, getPackageName());
    }

    /**
     * Lazy creation with double-checked locking on the class. The context given on later calls is
     * ignored.
     */
    public static TemplateKolunCardManager getInstance(@NonNull Context context) {
        if (sInstance == null) {
            synchronized (TemplateKolunCardManager.class) {
                if (sInstance == null) {
                    sInstance = new TemplateKolunCardManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Starts the template bridge and the old service, then listens for package changes. Each
     * connection reports back through its own callback, so no card data is available when this
     * returns.
     */
    public void connectService() {
        KolunBridge.getInstance().connect(mContext, mConnectCallback, "card client connect");
        //旧的卡连接服务
        getRemoteManager().connect();
        PackageBroadcastReceiver.connect(mContext).registerCallBack(mPackageChangeCallBack);
    }

    public void disConnectService() {
        KolunBridge kolunBridge = KolunBridge.getInstance();
        // The bridge is disconnected only while connected, after the card and subscription
        // listeners are unregistered, but the old manager is disconnected every time. Cleared
        // caches are rebuilt by the next registration callbacks.
        if (kolunBridge.isServiceConnect()) {
            unListenCardService();
            onSubscriptionServicecDisconnected(mSubscriptionServiceListener);
            KolunBridge.getInstance().disConnect(mContext);
        }
        getRemoteManager().disconnect();

        // Dropping the ready flags means ALL CONNECTED is sent again only after both sides
        // reconnect. mLauncherConfigMap is not cleared here.
        mKolunCardMapOld.clear();
        mKolunCardMap.clear();
        mInfoMapOld.clear();
        mInfoMap.clear();
        mIsTemplateServiceReady.set(false);
        mIsOldServiceReady.set(false);
    }

    /**
     * Replaces any current stub directly; the earlier stub gets no pause or out-of-screen action.
     */
    public void addStub(KolunCardStub stub) {
        mClientStub = stub;
    }

    /**
     * pendingResume is cleared for any stub. Only the stub currently registered triggers the
     * old-service pause and the out-of-screen action.
     */
    public void removeStub(KolunCardStub stub) {
        synchronized (this) {
            pendingResume = false;
        }
        if (stub == mClientStub) {
            mClientStub = null;
            getRemoteManager().onPause();
            sendCardShownAction(null, KOLUN_ACTION_OUT_CARD_SHOWN_SCREEN);
        }
    }

    /**
     * Guarded by this. Set when a resume could not reach the template interface, read in
     * connectSuccessful, cleared in removeStub.
     */
    private boolean pendingResume = false;

    public final static String KOLUN_ACTION_OUT_CARD_SHOWN_SCREEN = "kolun_action_out_card_shown_screen";
    public final static String KOLUN_ACTION_IN_CARD_SHOWN_SCREEN = "kolun_action_in_card_shown_screen";

    /**
     * A null interface argument means "look it up now". If no interface is available, the action
     * is silently skipped. Any Throwable, not just RemoteException, is logged and swallowed.
     */
    private void sendCardShownAction(ICardInterface iCardInterface, String action) {
        try {
            if (iCardInterface == null) {
                iCardInterface = getICardInterface();
            }
            if (iCardInterface != null) {
                iCardInterface.executeAction(getPackageName(), "", action, null);
            }
        } catch (Throwable e) {
            Log.d(TAG, "sendCardShownAction failed " + e);
        }
    }

    /**
     * Asks the template service to update all cards, then marks the cards as on screen. If the
     * bridge or its interface is missing, it sets pendingResume and reconnects, so
     * connectSuccessful sends the shown action later. The update request itself is not repeated on
     * reconnect.
     */
    public void onResumeCard(boolean forceRequest) {
        if (KolunBridge.getInstance().isServiceConnect()) {
            Log.d(TAG, "onResumeCard  service is connected");
            try {
                ICardInterface iCardInterface = getICardInterface();
                if (iCardInterface != null) {

                    // forceRequest is passed through unchanged to the service.
                    iCardInterface.requestUpdateAllCard(getPackageName(), "", forceRequest);
                    sendCardShownAction(iCardInterface, KOLUN_ACTION_IN_CARD_SHOWN_SCREEN);
                } else {
                    synchronized (this) {
                        pendingResume = true;
                    }
                    KolunBridge.getInstance().connect(mContext, mConnectCallback, "iCardInterface == null, card onResumeCard");
                }
            } catch (Throwable e) {
                Log.d(TAG, "onResumeCard requestUpdateAllCard failed " + e);
            }
        } else {
            synchronized (this) {
                pendingResume = true;
            }
            Log.d(TAG, "onResumeCard connect service now");
            KolunBridge.getInstance().connect(mContext, mConnectCallback, "card onResumeCard");
        }
        // The old service is resumed whatever happened on the template side.
        getRemoteManager().onResume();
        // Only a forced resume replays old cards that arrived while no stub was registered.
        if (forceRequest) {
            notifyCache();
        }
    }

    /**
     * Sends each old card flagged needRefresh (set by addToMapOld while the stub was null) with
     * the same state flags addToMap uses. The flag is cleared first, so each card is replayed
     * once.
     */
    private void notifyCache() {
        mKolunCardMapOld.values().forEach(card -> {
            if (card.isNeedRefresh()) {
                card.setNeedRefresh(false);
                KolunCardState kolunCardState = new KolunCardState(card.getCardId(), true, false, false, false, false);
                setCardState(kolunCardState);
            }
        });
    }

    /**
     * 在主线程空闲时把卡片状态通知给客户端
     */
    private void setCardState(KolunCardState cardState) {
        // The stub is checked when the state is queued and again when it runs. The idle handler
        // returns false, so it runs once and is removed from the queue.
        if (mClientStub != null) {
            mHandler.getLooper().getQueue().addIdleHandler(() -> {
                // The stub may have been removed since the state was queued.
                if (mClientStub != null) mClientStub.setCardState(cardState);
                return false;
            });
        }
    }

    /**
     * 获取可用的卡数据列表（模板卡与旧卡）
     * 未添加客户端Stub时返回null
     */
    public List<TemplateKolunCard> getAvailableCardList() {
        // Without a stub, no list is built and the old-card cache is left as it is.
        if (mClientStub == null) {
            return null;
        }

        // A null list from the old service keeps the previous old-card cache. A non-null list,
        // even an empty one, replaces the cache completely through a temporary map.
        List<KolunCard> kolunCardList = getRemoteManager().getAvailableCardList();
        if (kolunCardList != null) {
            Log.d(TAG, "getAvailableCardList kolunCardList size: " + kolunCardList.size());

            Map<Long, TemplateKolunCard> tempMap = new HashMap<>();
            kolunCardList.forEach(card -> {
                TemplateKolunCard templateKolunCard = TemplateKolunCard.create(card);
                tempMap.put(templateKolunCard.getCardId(), templateKolunCard);
            });

            mKolunCardMapOld.clear();
            mKolunCardMapOld.putAll(tempMap);
        }
        // Returns template cards first, reset to no special state and not refreshing, followed by
        // the old cards unchanged.
        return getTemplateCardList();
    }

    /**
     * 查询是否需要去请求权限
     * True：旧卡中有需要权限的卡，或者模板服务返回需要请求权限
     * False：都不需要
     */
    public boolean isPermissionRequestNeeded() {
        // Combines the old-service permission list with the template service answer. A missing
        // interface or a RemoteException counts as no template permission needed.
        List<String> permissionList = querySupportedCardRequirePermissionList();
        boolean isTemplatePermissionNeed = false;
        ICardInterface iCardInterface = getICardInterface();
        if (iCardInterface != null) {
            try {
                isTemplatePermissionNeed = iCardInterface.needRequestPermission(getPackageName(), "");
            } catch (RemoteException e) {
                Log.d(TAG, "get template permission failed e: " + e);
            }
        }
        return !permissionList.isEmpty() || isTemplatePermissionNeed;
    }

    /**
     * 从本地Map获取卡片，先查模板卡，再查旧卡
     */
    @Nullable
    @WorkerThread
    public TemplateKolunCard getCard(long cardId) {
        // Template cards win when both maps hold the same id.
        TemplateKolunCard templateKolunCard = mKolunCardMap.get(cardId);
        if (templateKolunCard == null) {
            templateKolunCard = mKolunCardMapOld.get(cardId);
        }
        return templateKolunCard;
    }

    /**
     * Card的交互管理
     */
    public TemplateCardActionManager getCardActionManager() {
        return mCardActionManager;
    }

    /**
     * 用于模板UI渲染相关数据协议的管理
     */
    public TemplateKolunProtocol getCardProtocol() {
        return mKolunCardProtocol;
    }

    /**
     * 用于获取卡的配置信息
     */
    @WorkerThread
    public KolunCardLauncherConfig getCardConfigById(long cardId) {
        // The config map is filled in full while it has no config for the card, so a card added
        // after others got theirs (from addToMapOld or a priority change) is looked up too.
        if (!mLauncherConfigMap.containsKey(cardId)) {
            // If the card still has no config after the full rebuild, this returns null.
            initLauncherConfig();
        }
        return mLauncherConfigMap.get(cardId);
    }

    /**
     * 获取新增加的订阅服务ID列表
     */
    @Nullable
    public long[] getNewSubscribeServiceIds(){
        // Returns null when the subscription interface is unavailable or the call fails, so a null
        // result does not mean there are no new subscriptions.
        ISubscriptionInterface subscriptionInterface = getSubscriptionInterface();
        if(subscriptionInterface!=null){
            try {
                return subscriptionInterface.hasNewSubscription(getPackageName(),"");
            } catch (RemoteException e) {
                Log.d(TAG, "get new subscription failed");
                return null;
            }
        }
        return null;
    }

    /**
     * 标记新增订阅已被客户端认知
     */
    public void onNewSubscriptionKnown(){
        // Failures are only logged; the caller gets no signal.
        ISubscriptionInterface subscriptionInterface = getSubscriptionInterface();
        if(subscriptionInterface!=null){
            try {
                subscriptionInterface.onNewSubscriptionKnown(getPackageName(),"");
            } catch (RemoteException e) {
                Log.d(TAG, "onNewSubscriptionKnown failed");
            }
        }
    }

    /**
     * 上位可以设置跳转界面的属性
     * @param activityOptions: 用来动态配置jump的属性
     */
    public void setActivityOptionsAnimation(@NonNull ActivityOptions activityOptions){
        // Stored in the action manager, which applies it to later jumps.
        mCardActionManager.setActivityOptions(activityOptions);
    }


    //==============================================================================================

    /**
     * 为旧卡从远端管理器获取配置，为模板卡通过优先级接口获取配置，并添加到Map中
     */
    private void initLauncherConfig() {
        // Old-card configs come from the old service one card at a time. If the remote manager has
        // no config for a card, that card is skipped.
        Set<Long> mOldCardIdSet = mKolunCardMapOld.keySet();
        for (long cardId : mOldCardIdSet) {
            TemplateKolunCard card = mKolunCardMapOld.get(cardId);
            KolunCardLauncherConfig config = getLauncherConfig(card);
            if (card != null && config != null) {
                mLauncherConfigMap.put(card.getCardId(), config);
            }
        }

        // All template ids go to the priority interface in one call, even when the array is empty.
        // For example, ids {9001, 9005} become a long[2].
        List<Long> newCardIdList = new ArrayList<>(mKolunCardMap.keySet());
        int size = newCardIdList.size();
        long[] newCardIds = new long[size];

        for (int i = 0; i < size; i++) {
            newCardIds[i] = newCardIdList.get(i);
        }

        try {
            ICardPriority iCardPriority = getICardPriority();
            if (iCardPriority != null) {
                String[] priority = iCardPriority.getPriority(newCardIds);
                if (priority != null) {
                    // Null or empty strings are skipped. Each config is keyed by the cardId parsed
                    // from its JSON, not by its position in the array. A JSONException stops the
                    // loop, but configs stored before it are kept.
                    for (String s : priority) {
                        if (s != null && !"".equals(s)) {
                            KolunCardLauncherConfig launcherConfig = JSON.parseObject(s, KolunCardLauncherConfig.class);
                            mLauncherConfigMap.put(launcherConfig.cardId, launcherConfig);
                        }
                    }
                }
            }
        } catch (RemoteException | JSONException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * 获取单个卡片的配置
     */
    private KolunCardLauncherConfig getLauncherConfig(TemplateKolunCard card) {
        // Returns null for a null card, or when the old service has no config for the card. The
        // template card is unwrapped to its KolunCard for the lookup.
        if (getRemoteManager() != null && card != null) {
            KolunCard configCard = card.getKolunCard();
            LauncherConfig config = getRemoteManager().getCardConfig(configCard);
            if (config == null) {
                return null;
            }
            return new KolunCardLauncherConfig(configCard.cardId, config.id, config.slot, config.defaultPriority, config.majorPriority);
        }
        return null;
    }

    /**
     * 获取包名
     */
    private String getPackageName() {
        return mContext.getPackageName();
    }

    /**
     * 获取AIDL接口Bundle
     *
     * @param functionKey：不同的Key对应不同的interface
     * @return bundle
     */
    private Bundle getInterfaceBundle(String functionKey) {
        // Each AIDL interface comes back from the bridge as a Bundle keyed by a function name, and
        // stays null while the bridge has not provided it.
        return KolunBridge.getInstance().getInterface(getPackageName(), functionKey);
    }

    /**
     * AIDL: getICardPriority
     *
     * @return ICardPriority
     */
    @Nullable
    private ICardPriority getICardPriority() {
        // The same key names both the Bundle request and the binder stored inside it.
        Bundle interfaceBundle = getInterfaceBundle("template_card_priority_interface");

        if (null == interfaceBundle) {
            return null;
        }
        IBinder ibinder = interfaceBundle.getBinder("template_card_priority_interface");

        ICardPriority priorityInterface = ICardPriority.Stub.asInterface(ibinder);
        if (priorityInterface == null) {
            Log.d(TAG, "getICardPriority iCardInterface == null");
        }
        return priorityInterface;
    }

    /**
     * AIDL: ICardInterface
     *
     * @return ICardInterface
     */
    @Nullable
    private ICardInterface getICardInterface() {
        // Looked up anew on every call, so each use sees the current bridge connection, or null
        // after a disconnect.
        Bundle interfaceBundle = getInterfaceBundle("template_card_interface");

        if (null == interfaceBundle) {
            return null;
        }
        IBinder ibinder = interfaceBundle.getBinder("template_card_interface");

        ICardInterface iCardInterface = ICardInterface.Stub.asInterface(ibinder);
        if (iCardInterface == null) {
            Log.d(TAG, "getICardInterface iCardInterface == null");
        }
        return iCardInterface;
    }

    /**
     * Adds only ids that are not yet present and notifies the stub. A card already in the map is
     * left untouched and no state is sent, so fresh content for a known id has to go through
     * updateToMap.
     */
    private void addToMap(TemplateKolunCard card) {
        if (!mKolunCardMap.containsKey(card.getCardId())) {
            mKolunCardMap.put(card.getCardId(), card);
            KolunCardState kolunCardState = new KolunCardState(card.getCardId(), true, false, false, false, false);
            setCardState(kolunCardState);
        }
    }

    /**
     * The map is updated at once, but the stub is notified on the render work handler after
     * delayTime, so callers can see the new content before the UI is told.
     */
    private void updateToMap(@NonNull TemplateKolunCard card, long delayTime) {
        mKolunCardMap.put(card.getCardId(), card);

        if (delayTime > 0) {
            RenderThreadHelper.getWorkHandler().postDelayed(() -> {
                notifyUpdateCardContent(card);
            }, delayTime);
        } else {
            notifyUpdateCardContent(card);
        }
    }

    /**
     * Clearing the special state and the refreshing flag happens inside the idle handler on the
     * main thread, just before the stub is told. Any pending special state that runs after this
     * sees refreshing false and is dropped.
     */
    private void notifyUpdateCardContent(@NonNull TemplateKolunCard card) {
        KolunCardState kolunCardState = new KolunCardState(card.getCardId(), false, true, false, false, false);
        if (mClientStub != null) {
            mHandler.getLooper().getQueue().addIdleHandler(() -> {
                card.setSpecialState(SpecialState.SPECIAL_STATE_NONE);
                card.setRefreshing(false);
                if (mClientStub != null) mClientStub.setCardState(kolunCardState);
                Log.d(TAG, "notifyUpdateCardContent : " + card.getCardId() + " ; card state :" + card.getSpecialState());
                return false;
            });
        }
    }

    /**
     * The removal state is sent even when the id was absent. The return value reports whether an
     * entry was actually removed.
     */
    private boolean removeFromMap(long cardId) {
        TemplateKolunCard temp = mKolunCardMap.remove(cardId);
        KolunCardState kolunCardState = new KolunCardState(cardId, false, false, true, false, false);
        setCardState(kolunCardState);
        return temp != null;
    }

    /**
     * Always overwrites the old-card entry and refreshes its launcher config. Without a stub, the
     * card is flagged so notifyCache can announce it on the next forced resume.
     */
    private void addToMapOld(TemplateKolunCard card) {
        mKolunCardMapOld.put(card.getCardId(), card);

        KolunCardLauncherConfig config = getLauncherConfig(card);
        if (config != null) {
            mLauncherConfigMap.put(card.getCardId(), config);
        }

        if (mClientStub != null) {
            KolunCardState kolunCardState = new KolunCardState(card.getCardId(), true, false, false, false, false);
            setCardState(kolunCardState);
        } else {
            card.setNeedRefresh(true);
        }
    }

    /**
     * Same contract as removeFromMap, but for the old-card map.
     */
    private boolean removeFromMapOld(long cardId) {
        TemplateKolunCard temp = mKolunCardMapOld.remove(cardId);
        KolunCardState kolunCardState = new KolunCardState(cardId, false, false, true, false, false);
        setCardState(kolunCardState);
        return temp != null;
    }

    /**
     * The state is sent whether the config is new or replaced; the return value is true only when
     * an earlier config existed.
     */
    private boolean updatePriorityMap(KolunCardLauncherConfig config) {
        long cardId = config.cardId;
        KolunCardLauncherConfig temp = mLauncherConfigMap.put(cardId, config);
        KolunCardState kolunCardState = new KolunCardState(cardId, false, false, false, true, false);
        setCardState(kolunCardState);
        return temp != null;
    }

    /**
     * Checks only template cards. Old cards never count as contained.
     */
    private boolean contains(long cardId) {
        return mKolunCardMap.containsKey(cardId);
    }

    /**
     * Resets the UI flags on the shared template card objects, not on copies, so any loading or
     * failure state is cleared for every holder of those cards.
     */
    private List<TemplateKolunCard> getTemplateCardList() {
        Collection<TemplateKolunCard> cardCollection = mKolunCardMap.values();
        ArrayList<TemplateKolunCard> templateKolunCards = new ArrayList<>(cardCollection);
        templateKolunCards.forEach(templateKolunCard -> {
            templateKolunCard.setSpecialState(SpecialState.SPECIAL_STATE_NONE);
            templateKolunCard.setRefreshing(false);
        });
        Log.d(TAG, "getAvailableCardList() -> TemplateKolunCards Size: " + mKolunCardMap.size());
        templateKolunCards.addAll(mKolunCardMapOld.values());
        return templateKolunCards;
    }

    /**
     * KolunCard: 获取卡的数据
     *
     * @param cardId：卡的唯一ID
     * @return 卡内数据
     */
    private String getPackData(Context context, String appKey, long cardId) {
        Log.d(TAG, "getPackData() called with: cardId = [" + cardId + "]");
        try {
            ICardInterface iCardInterface = getICardInterface();
            if (iCardInterface == null) {
                return null;
            }
            return iCardInterface.getPackRawData(context.getPackageName(), appKey, cardId);
        } catch (RemoteException e) {
            Log.w(TAG, "getPackData error e: " + e);
            return null;
        }
    }

    /**
     * KolunCard: 获取卡的模板数据
     *
     * @param cardId：卡的唯一ID
     * @return 卡内数据
     */
    private String getTemplateData(Context context, String appKey, long cardId) {
        Log.d(TAG, "getTemplateData() called with: cardId = [" + cardId + "]");
        try {
            ICardInterface iCardInterface = getICardInterface();
            if (iCardInterface == null) {
                return null;
            }
            return iCardInterface.getTemplateRawData(context.getPackageName(), appKey, cardId);
        } catch (RemoteException e) {
            Log.w(TAG, "getPackData error e: " + e);
            return null;
        }
    }

    /**
     * For a known template card, shows loading-failed, delayed so that loading stays up for the
     * full window: a refresh started 200 ms ago is delayed 400 ms. A tryRefreshTime of 0 gives a
     * large elapsed time and an immediate update. Unknown ids go to the stub as an error state
     * instead.
     */
    private void notifySpecialState(long cardId, int code, String reason) {
        if (contains(cardId)) {
            TemplateKolunCard card = getCard(cardId);
            if (card != null) {
                long currentRefreshShowTime = System.currentTimeMillis() - card.getTryRefreshTime();
                if (currentRefreshShowTime > 0 && currentRefreshShowTime < REFRESH_SHOW_TIME) {
                    RenderThreadHelper.getWorkHandler().postDelayed(() -> {
                        configureAndNotifyCardSpecialState(card, SpecialState.SPECIAL_STATE_LOADING_FAIL);
                    }, REFRESH_SHOW_TIME - currentRefreshShowTime);
                } else {
                    configureAndNotifyCardSpecialState(card, SpecialState.SPECIAL_STATE_LOADING_FAIL);
                }
                Log.d(TAG, "Update card: " + cardId + "; notifySpecialState -> code: " + code + "; reason: " + reason);
            }
        } else {
            if (mClientStub != null) {
                mClientStub.setErrorState(new KolunErrorState(code, reason));
            }
            Log.d(TAG, "card: " + cardId + "; notifySpecialState fail -> code: " + code + "; reason: " + reason);
        }
    }

    /**
     * Unregisters only if the interface can still be obtained; otherwise the call is skipped.
     */
    private void unListenCardService() {
        ICardInterface cardInterface = getICardInterface();
        if (cardInterface != null) {
            try {
                cardInterface.unregisterListener(getPackageName(), "", mServiceListener);
            } catch (RemoteException e) {
                Log.d(TAG, "unListenService e: " + e);
            }
        }
    }

    /**
     * 需要权限的卡片列表
     */
    private List<String> querySupportedCardRequirePermissionList() {
        // Only the old service contributes; template permission needs are asked separately in
        // isPermissionRequestNeeded.
        List<String> permissionList = new ArrayList<>();
        //兼容旧逻辑
        if (getRemoteManager() != null) {
            permissionList.addAll(getRemoteManager().querySupportedCardRequirePermissionList());
        }
        return permissionList;
    }

    //==============================================================================================
    protected void requestIgnoreCard(long cardId) {
        ICardInterface iCardInterface = getICardInterface();
        if (iCardInterface != null) {
            requestExecuteDefaultAction(cardId, "lgnored_this_time_cl");
        } else {
            KolunBridge.getInstance().connect(mContext, mConnectCallback, "iCardInterface == null, card onIgnoreCard");
            Log.w(TAG, "iCardInterface == null, ignoreCard");
        }
    }

    /**
     * Only template cards that are not already loading can refresh. Loading is shown at once.
     * Without a network, no-network is shown 600 ms later and false is returned, so the refresh
     * action is never sent.
     */
    protected boolean tryRefreshCard(long cardId) {
        TemplateKolunCard templateCard = mKolunCardMap.get(cardId);
        if (templateCard != null && templateCard.getSpecialState() != SpecialState.SPECIAL_STATE_DATA_LOADING) {
            configureAndNotifyCardSpecialState(templateCard, SpecialState.SPECIAL_STATE_DATA_LOADING);
            if (CommonUtils.isNetworkAvailable(mContext)) {
                Log.d(TAG, "refreshCard : " + templateCard.getCardId());
                return true;
            } else {
                RenderThreadHelper.getWorkHandler().postDelayed(() -> {
                    configureAndNotifyCardSpecialState(templateCard, SpecialState.SPECIAL_STATE_NO_NETWORK);
                }, REFRESH_SHOW_TIME);
            }
        }
        return false;
    }

    /**
     * Acts only on template cards. The two refresh actions are sent only when tryRefreshCard
     * allows them, which blocks repeated refreshes while a card is already loading.
     */
    protected void tryRequestExecuteDefaultAction(long carId, String defaultAction) {
        if (mKolunCardMap.containsKey(carId)) {
            if (defaultAction.equals("retry_refresh_cl") ||
                    defaultAction.equals("refresh_cl")) {
                if (!tryRefreshCard(carId)) {
                    return;
                }
            }
            requestExecuteDefaultAction(carId, defaultAction);
        }
    }

    /**
     * A missing interface starts a reconnect, and the action is dropped.
     */
    protected void requestExecuteDefaultAction(long cardId, String action) {
        try {
            ICardInterface iCardInterface = getICardInterface();
            if (iCardInterface != null) {
                iCardInterface.executeDefaultCardAction(getPackageName(), "", cardId, action);
            } else {
                KolunBridge.getInstance().connect(mContext, mConnectCallback, "iCardInterface == null, requestExecuteDefaultAction");
                Log.w(TAG, "iCardInterface == null, requestExecuteDefaultAction");
            }
        } catch (RemoteException e) {
            Log.w(TAG, "requestExecuteDefaultAction failed: " + e.getMessage());
        }
    }

    /**
     * Posted as an idle handler. A non-loading state applies only while the card is still
     * refreshing. For example, after loading and then a content update (which clears refreshing),
     * a later no-network or failure state is dropped. Loading itself records the start time that
     * the 600 ms window is measured from.
     */
    private void configureAndNotifyCardSpecialState(@NonNull TemplateKolunCard card, SpecialState specialState) {
        KolunCardState kolunCardState = new KolunCardState(card.getCardId(), false, true, false, false, false);
        if (mClientStub != null) {
            mHandler.getLooper().getQueue().addIdleHandler(() -> {
                if (!card.isRefreshing() && (specialState != SpecialState.SPECIAL_STATE_DATA_LOADING)) {
                    return false;
                }
                if (specialState == SpecialState.SPECIAL_STATE_DATA_LOADING) {
                    card.setTryRefreshTime(System.currentTimeMillis());
                    card.setRefreshing(true);
                } else {
                    card.setTryRefreshTime(0);
                    card.setRefreshing(false);
                }
                card.setSpecialState(specialState);
                if (mClientStub != null) mClientStub.setCardState(kolunCardState);
                Log.d(TAG, "NotifyCardSpecialState : " + card.getCardId() + " ; card state :" + card.getSpecialState());
                return false;
            });
        }
    }

    private KolunCardManager getRemoteManager() {
        return mRemoteManager;
    }

    /**
     * Callbacks from the template card service. As AIDL stub methods, they run on binder threads,
     * not the main thread.
     */
    private class ServiceListener extends ICardListener.Stub {
        @Override
        public void onRegistered(long[] availableCardIds, int code, String reason) throws RemoteException {
            Log.d(TAG, "onRegistered() called with: code = [" + code + "], reason = [" + reason + "]");
            if (code == 0) {
                if (availableCardIds == null) {
                    Log.d(TAG, "availableCardIds null");
                    return;
                }

                //服务端返回的卡片为空时，清除SDK缓存
                if (!mKolunCardMap.isEmpty() && availableCardIds.length == 0) {
                    Log.d(TAG, "onRegistered() -> AI Assistant Cache Clear -> clear SDK card cache");
                    // Each cached card gets a removal state before the map is cleared, so the UI
                    // drops them too.
                    mKolunCardMap.keySet().forEach(cardId -> {
                        KolunCardState kolunCardState = new KolunCardState(cardId, false, false, true, false, false);
                        setCardState(kolunCardState);
                        Log.d(TAG, "notify client remove card id: " + cardId);
                    });
                    mKolunCardMap.clear();
                    Log.d(TAG, "onRegistered() -> TemplateKolunCards Size: " + mKolunCardMap.size());
                }

                // Fetches and parses the pack data of each id one after another before swapping
                // the cache.
                if (availableCardIds.length > 0) {
                    Map<Long, TemplateKolunCard> tempMap = new HashMap<>();
                    // Ids whose pack data comes back empty or unparsable are left out, so the
                    // rebuilt map can hold fewer cards than availableCardIds.
                    for (long availableCardId : availableCardIds) {
                        String packData = getPackData(mContext, "", availableCardId);
                        Log.d(TAG, "manager onCardStatusChanged packData => " + packData);
                        Pack pack = TextUtils.isEmpty(packData) ? null : KolunCardParser.create(packData);
                        if (pack != null) {
                            TemplateKolunCard newCard = TemplateKolunCard.create(pack);
                            tempMap.put(newCard.getCardId(), newCard);
                        }
                    }
                    // Between clear and putAll, readers such as getCard can briefly see an empty
                    // template map.
                    mKolunCardMap.clear();
                    mKolunCardMap.putAll(tempMap);
                }

                // One state with the default id and only the last flag set, sent whatever happened
                // to the id list.
                KolunCardState kolunCardState = new KolunCardState(KOLUN_CARD_ID_DEFAULT, false, false, false, false, true);
                setCardState(kolunCardState);
            } else {
                if (mClientStub != null) {
                    mClientStub.setErrorState(new KolunErrorState(code, reason));
                }
            }
        }

        @Override
        public void onCardUpdated(long[] updateCardIds, int code, String reason) throws RemoteException {
            Log.d(TAG, "onCardUpdated() called with: code = [" + code + "], reason = [" + reason + "]");
            if (updateCardIds == null || updateCardIds.length == 0) {
                return;
            }

            for (long cardId : updateCardIds) {
                if (code == CODE_SUCCESS) {
                    String packData = getPackData(mContext, "", cardId);
                    Log.d(TAG, "manager onCardUpdated packData => " + packData);
                    if (!TextUtils.isEmpty(packData)) {
                        Pack pack = KolunCardParser.create(packData);
                        if (pack == null) {
                            notifySpecialState(cardId, 1, reason);
                            continue;
                        }
                        updateCard(cardId, getCard(cardId), pack);
                    }
                } else {
                    notifySpecialState(cardId, code, reason);
                }
            }
        }

        /**
         * A known template card is rebuilt in place and keeps its tryRefreshTime. An id missing
         * from the template map gets a new card. If the refresh began 150 ms ago, the notification
         * is delayed by 450 ms.
         */
        private void updateCard(long cardId, TemplateKolunCard card, Pack pack) {
            long currentRefreshShowTime = 0;
            if (contains(cardId) && card != null) {
                currentRefreshShowTime = System.currentTimeMillis() - card.getTryRefreshTime();
                Log.d(TAG, "updateCard " + cardId + "; currentRefreshShowTime : " + currentRefreshShowTime);
                card.reCreate(pack);
            } else {
                card = TemplateKolunCard.create(pack);
            }
            long delayTime = 0;
            if (currentRefreshShowTime > 0 && currentRefreshShowTime < REFRESH_SHOW_TIME) {
                delayTime = REFRESH_SHOW_TIME - currentRefreshShowTime;
            }
            updateToMap(card, delayTime);
        }

        @Override
        public void onCardStatusChanged(long cardId, int state) throws RemoteException {
            Log.d(TAG, "onCardStatusChanged cardId: " + cardId + " state: " + state);
            if (state == 0) {
                removeFromMap(cardId);
            } else {
                String packData = getPackData(mContext, "", cardId);
                Log.d(TAG, "manager onCardStatusChanged packData => " + packData);
                if (TextUtils.isEmpty(packData)) {
                    return;
                }

                Pack pack = KolunCardParser.create(packData);
                if (pack == null) {
                    return;
                }
                TemplateKolunCard newCard = TemplateKolunCard.create(pack);
                addToMap(newCard);
            }
        }

        @Override
        public void onSubscribeCard(long cardId, String packData) throws RemoteException {
            Log.d(TAG, "onSubscribeCard() called with: cardId = [" + cardId + "], packData = [" + packData + "]");
            if (TextUtils.isEmpty(packData)) {
                return;
            }
            Pack pack = KolunCardParser.create(packData);
            if (pack == null) {
                return;
            }
            TemplateKolunCard newCard = TemplateKolunCard.create(pack);
            addToMap(newCard);
        }
    }

    //==============================================================================================
    private class CardPriorityListener extends ICardPriorityListener.Stub {
        @Override
        public void onPriorityChange(String[] json) throws RemoteException {
            try {
                // A JSONException stops the loop, but configs applied before it stay in the map.
                for (String priorityJson : json) {
                    KolunCardLauncherConfig config = JSONObject.parseObject(priorityJson, KolunCardLauncherConfig.class);
                    if (config != null) {
                        updatePriorityMap(config);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "onPriorityChange Error : " + e);
            }
        }
    }

    //==============================================================================================
    public boolean isCardFeatureEnabled() {
        // Delegates to the old service, which owns the feature switch.
        return getRemoteManager().isCardFeatureEnabled();
    }

    public void toggleCardFeature(boolean enable) {
        getRemoteManager().toggleCardFeature(enable);
    }

    /**
     * The ids are narrowed to int before being passed to the old service.
     */
    public void toggleCardFeature(boolean enable, long[] unControlIds) {
        getRemoteManager().toggleCardFeature(enable, longToInt(unControlIds));
    }

    /**
     * An empty array yields null, not an empty int array. Each id keeps its low 32 bits after the
     * cast, so 9001 stays 9001.
     */
    private int[] longToInt(long[] longArray) {
        int length = longArray.length;
        if (length == 0) {
            return null;
        }

        int[] intArray = new int[length];
        for (int index = 0; index < length; index++) {
            intArray[index] = (int) longArray[index];
        }
        return intArray;
    }

    //==============================================================================================
    //旧卡服务的连接与监听
    private final LocalListener mListener = new LocalListener();
    /**
     * Connection callback of the old service, passed to mRemoteManager in the constructor.
     */
    private final KolunCardManager.Callback mRemoteServiceCallback = new KolunCardManager.Callback() {
        @Override
        public void onServiceConnected() {
            Log.d(TAG, "old callback");
            // The local listener is registered before the ready flag is set, so cards can arrive
            // before CONNECTED is sent.
            getRemoteManager().listen(mListener);
            mIsOldServiceReady.set(true);
            if (mIsTemplateServiceReady.get() && mClientStub != null) {
                mClientStub.setServiceState(new KolunServiceState(KolunServiceState.State.CONNECTED, KolunServiceState.ServiceType.ALL));
            }
        }

        @Override
        public void onServiceDisconnected() {
            // Reports only CARD_WIDGET as disconnected and leaves the template side alone.
            getRemoteManager().unlisten(mListener);
            mIsOldServiceReady.set(false);
            if (mClientStub != null) {
                mClientStub.setServiceState(new KolunServiceState(KolunServiceState.State.DISCONNECTED, KolunServiceState.ServiceType.CARD_WIDGET));
            }
        }
    };

    /**
     * Callbacks from the old card service, converted into old-card entries.
     */
    class LocalListener extends IListener.Stub {
        @Override
        public void onCardUpdated(KolunCard card) throws RemoteException {
            Log.d(TAG, " old onCardUpdated card: " + card);
            if (card == null) {
                return;
            }
            TemplateKolunCard templateKolunCard = TemplateKolunCard.create(card);
            addToMapOld(templateKolunCard);
        }

        @Override
        public void onCardStatusChanged(KolunCard card, boolean available) throws RemoteException {
            Log.d(TAG, " old onCardStatusChanged card: " + available + " card: " + card);
            if (card == null) {
                return;
            }
            if (available) {
                TemplateKolunCard newCard = TemplateKolunCard.create(card);
                addToMapOld(newCard);
            } else {
                removeFromMapOld(card.cardId);
            }
        }
    }

    //==============================================================================================
    private final SubscriptionServiceListener mSubscriptionServiceListener = new SubscriptionServiceListener();
    /**
     * Template subscription info keyed by card id, written by SubscriptionServiceListener. Its
     * presence decides which path subscribeCard takes.
     */
    private final Map<Long, SubscriptionLocalInfo> mInfoMap = new ConcurrentHashMap<>();
    /**
     * Old-service subscription info, rebuilt by getSubscriptionInfoList() from card descriptions
     * and used as a fallback by getSettingIntent.
     */
    private final Map<Long, SubscriptionLocalInfo> mInfoMapOld = new ConcurrentHashMap<>();

    /**
     * Mirrors onResumeCard for subscriptions: it asks for all subscription info, or reconnects the
     * bridge when it or its interface is missing. A reconnect registers the subscription listener,
     * but this request is not repeated.
     */
    public void onSubscribeResume() {
        boolean connected = KolunBridge.getInstance().isServiceConnect();
        if (connected) {
            Log.d(TAG, "onSubscribeResume  service is connected");
            try {
                ISubscriptionInterface subscriptionInterface = getSubscriptionInterface();
                if (subscriptionInterface != null) {
                    subscriptionInterface.requestAllSubscriptionInfo(mContext.getPackageName(), "");
                } else {
                    KolunBridge.getInstance().connect(mContext, mConnectCallback, "client requestSubscriptionInfo");
                }
            } catch (RemoteException e) {
                Log.d(TAG, "requestAllSubscriptionInfo failed");
            }
        } else {
            Log.d(TAG, "onSubscribeResume connect service now");
            KolunBridge.getInstance().connect(mContext, mConnectCallback, "subscribe onSubscribeResume");
        }
        // Also resumes the old service, so replaced(), which calls onResumeCard and then this
        // method, resumes it twice.
        getRemoteManager().onResume();
    }

    /**
     * Returns null for a null or empty list. Reads only template info, so ids without an entry
     * produce null elements in the result.
     */
    public List<SubscriptionLocalInfo> getSubscriptionInfoList(List<Long> cardIds) {
        if (cardIds == null || cardIds.isEmpty()) {
            return null;
        }
        List<SubscriptionLocalInfo> tempList = new ArrayList<>();
        for (long cardId : cardIds) {
            tempList.add(mInfoMap.get(cardId));
        }
        return tempList;
    }

    /**
     * Refreshes the old info cache from the old service descriptions, then returns template
     * entries followed by old ones.
     */
    public List<SubscriptionLocalInfo> getSubscriptionInfoList() {
        //兼容旧逻辑
        if (getRemoteManager() != null) {
            List<KolunCardDescription> cardDescriptionList = getRemoteManager().querySupportedCardDescription();
            List<SubscriptionLocalInfo> infoList = transformInfo(cardDescriptionList);
            Log.d(TAG, "infoList size: " + infoList.size());

            Map<Long, SubscriptionLocalInfo> temp = new HashMap<>();
            infoList.forEach(oldInfo -> temp.put(oldInfo.getDetailInfo().getCardId(), oldInfo));
            mInfoMapOld.clear();
            mInfoMapOld.putAll(temp);
        }
        return getSubscriptionLocalInfoList();
    }

    /**
     * Prefers the template entry. An entry with both an action and a package that is not
     * ACTION_VIEW gives an explicit-action intent. Otherwise a deep link gives an ACTION_VIEW
     * intent, with data only when the url is non-null. If neither applies, it returns null.
     */
    public Intent getSettingIntent(long cardId) {
        SubscriptionLocalInfo subscriptionLocalInfo = mInfoMap.get(cardId);
        if (subscriptionLocalInfo == null) {
            subscriptionLocalInfo = mInfoMapOld.get(cardId);
        }
        Intent intent;
        if (subscriptionLocalInfo != null) {
            intent = new Intent();
            if (!TextUtils.isEmpty(subscriptionLocalInfo.getAction()) && !TextUtils.isEmpty(subscriptionLocalInfo.getPackageName())
                    && !Intent.ACTION_VIEW.equals(subscriptionLocalInfo.getAction())) {
                //执行跳转
                intent.setPackage(subscriptionLocalInfo.getPackageName());
                intent.setAction(subscriptionLocalInfo.getAction());
                return intent;
            } else {
                SubscriptionCmsInfo subscriptionCmsInfo = subscriptionLocalInfo.getDetailInfo();
                if (subscriptionCmsInfo != null) {
                    CardDeepLink cardDeepLink = subscriptionCmsInfo.getDeeplink();
                    if (cardDeepLink != null) {
                        String url = cardDeepLink.getUrl();
                        if (url != null) {
                            intent.setData(Uri.parse(url));
                        }
                        //跳转指定的包
                        intent.setPackage(cardDeepLink.getAppPackage());
                        intent.setAction(Intent.ACTION_VIEW);
                        return intent;
                    }
                }
            }
        }
        return null;
    }

    //订阅信息中有这张卡才通过aidl订阅，否则走旧卡逻辑
    public boolean subscribeCard(long cardId, boolean subscribe) {
        // For a template card, the service answer is returned, and the same answer is written into
        // the local info on the render thread. A missing interface or a RemoteException returns
        // false.
        if (mInfoMap.containsKey(cardId)) {
            ISubscriptionInterface subscriptionInterface = getSubscriptionInterface();
            if (subscriptionInterface == null) {
                Log.d(TAG, "service is disconnected");
                return false;
            }
            try {
                boolean subscribeCard = subscriptionInterface.subscribeCard(mContext.getPackageName(), "", cardId, subscribe);
                RenderThread.getInstance().getThreadHandler().post(() -> {
                    toggleCardSwitchByProtocol(cardId, subscribeCard);
                });
                return subscribeCard;
            } catch (RemoteException e) {
                Log.d(TAG, "subscribeCard failed");
                return false;
            }
        } else {
            // For other ids, the old service is asked for that single card's description, with the
            // id cast to int, and the first match is toggled.
            List<KolunCardDescription> cardDescriptionList = getRemoteManager().querySupportedCardDescription(new int[]{(int) cardId});
            if (cardDescriptionList != null && !cardDescriptionList.isEmpty()) {
                KolunCardDescription cardDescription = cardDescriptionList.get(0);
                return cardDescription.toggle(subscribe);
            }
            return false;
        }
    }

    /**
     * Updates the cached subscribed flag in place. Ids without template info are ignored.
     */
    void toggleCardSwitchByProtocol(long cardId, boolean subscribeCard) {
        SubscriptionLocalInfo localInfo = mInfoMap.get(cardId);
        if (localInfo != null) {
            localInfo.setSubscribed(subscribeCard);
            mInfoMap.put(cardId, localInfo);
        }
    }

    /**
     * Callbacks from the template subscription service; they keep mInfoMap in step with it.
     */
    private class SubscriptionServiceListener extends ISubscriptionListener.Stub {

        @Override
        public void onSubscriptionUpdate(boolean mainSwitchStatus, List<String> data, int code, String reason) throws RemoteException {
            if (code == 0) {
                List<SubscriptionLocalInfo> subscriptionLocalInfoList = SubscriptionParser.parseJson2SubscriptionInfo(data);
                Log.d(TAG, "onSubscriptionUpdate size: " + subscriptionLocalInfoList.size());
                List<Long> ids = new ArrayList<>();
                subscriptionLocalInfoList.forEach(subscriptionLocalInfo -> {
                    mInfoMap.put(subscriptionLocalInfo.getDetailInfo().getCardId(), subscriptionLocalInfo);
                    ids.add(subscriptionLocalInfo.getDetailInfo().getCardId());
                });
                // Iterates over a copy of the keys, so entries can be removed from the concurrent
                // map during the loop.
                Map<Long, SubscriptionLocalInfo> temp = new HashMap<>(mInfoMap);
                temp.keySet().forEach(id -> {
                    if (!ids.contains(id)) {
                        mInfoMap.remove(id);
                    }
                });
                if (mClientStub != null) {
                    mClientStub.setSubscriptionState(new KolunSubscriptionState(ids));
                }
            } else {
                Log.d(TAG, "onError errorCode: " + code + " reason: " + reason);
                if (mClientStub != null) {
                    mClientStub.setErrorState(new KolunErrorState(code, reason));
                }
            }
        }

        @Override
        public void onRegistered(boolean mainSwitchStatus, List<String> data) throws RemoteException {
            List<SubscriptionLocalInfo> subscriptionLocalInfoList = SubscriptionParser.parseJson2SubscriptionInfo(data);
            Log.d(TAG, "onSubscriptionUpdate size: " + subscriptionLocalInfoList.size());
            List<Long> ids = new ArrayList<>();
            Map<Long, SubscriptionLocalInfo> temp = new HashMap<>();
            subscriptionLocalInfoList.forEach(subscriptionLocalInfo -> {
                temp.put(subscriptionLocalInfo.getDetailInfo().getCardId(), subscriptionLocalInfo);
                ids.add(subscriptionLocalInfo.getDetailInfo().getCardId());
            });
            mInfoMap.clear();
            mInfoMap.putAll(temp);
            if (mClientStub != null) {
                mClientStub.setSubscriptionState(new KolunSubscriptionState(ids));
            }
        }
    }

    /**
     * Template entries come first, then old-service entries. An id present in both maps appears
     * twice.
     */
    private List<SubscriptionLocalInfo> getSubscriptionLocalInfoList() {
        Collection<SubscriptionLocalInfo> cardCollection = mInfoMap.values();
        ArrayList<SubscriptionLocalInfo> templateKolunCards = new ArrayList<>(cardCollection);
        templateKolunCards.addAll(mInfoMapOld.values());
        return templateKolunCards;
    }

    /**
     * Builds one info per description and marks it as not template. The deep link is created only
     * when the activity intent names a component, with the component package taking priority over
     * the intent package.
     */
    private List<SubscriptionLocalInfo> transformInfo(List<KolunCardDescription> descriptionList) {
        List<SubscriptionLocalInfo> infoList = new ArrayList<>();
        if (getRemoteManager() != null) {
            descriptionList.forEach(cardDescription -> {
                SubscriptionCmsInfo cmsInfo = new SubscriptionCmsInfo();
                cmsInfo.setCardId(cardDescription.cardId);
                cmsInfo.setServiceTitle(cardDescription.name);
                cmsInfo.setAppDetail(cardDescription.description);
                cmsInfo.setCategory(cardDescription.categoryId);
                cmsInfo.setInvisible(cardDescription.isInvisible());
                cmsInfo.setSmartCardInfo(cardDescription.isSmartCardInfo());
                String titleIconUrl = cardDescription.getTitleIconAddress();
                if (!TextUtils.isEmpty(titleIconUrl)) {
                    cmsInfo.setTitleIcon(cardDescription.getTitleIconAddress());
                }
                String servicePreviewUrl = cardDescription.getServicePreviewAddress();
                if (!TextUtils.isEmpty(servicePreviewUrl)) {
                    cmsInfo.setServicePreview(cardDescription.getServicePreviewAddress());
                }
                Intent activityIntent = cardDescription.activityIntent;
                SubscriptionLocalInfo info = new SubscriptionLocalInfo(cmsInfo);
                info.setSubscribed(cardDescription.isEnabled());
                info.setTemplateInfo(false);
                if (activityIntent != null) {
                    ComponentName component = activityIntent.getComponent();
                    if (component != null) {
                        //优先使用ComponentName的包名
                        String packageName = component.getPackageName();
                        if (packageName == null) {
                            packageName = activityIntent.getPackage();
                        }
                        cmsInfo.setDeeplink(new CardDeepLink(activityIntent.getDataString(), packageName, 1));
                    }
                    info.setPackageName(activityIntent.getPackage());
                    info.setAction(activityIntent.getAction());
                }
                infoList.add(info);
            });
        }
        return infoList;
    }

    /**
     * Like the other interface getters, this returns null until the bridge provides the
     * subscription binder.
     */
    private ISubscriptionInterface getSubscriptionInterface() {
        Bundle interfaceBundle = getInterfaceBundle("template_subscription_interface");

        if (null == interfaceBundle) {
            return null;
        }
        IBinder ibinder = interfaceBundle.getBinder("template_subscription_interface");

        ISubscriptionInterface iSubscriptionInterface = ISubscriptionInterface.Stub.asInterface(ibinder);
        if (iSubscriptionInterface == null) {
            Log.d(TAG, "getSubscriptionInterface iSubscriptionInterface == null");
        }
        return iSubscriptionInterface;
    }


    /**
     * Registers the listener with the flag true; the disconnect path makes the same call with
     * false.
     */
    private void onSubscriptionServicecConnectSuccessful(ISubscriptionListener mSubscriptionServiceListener) {
        ISubscriptionInterface subscriptionInterface = getSubscriptionInterface();
        Log.d(TAG, "subscribe connect mInterface: " + subscriptionInterface);
        if (subscriptionInterface != null) {
            try {
                String pkgName = mContext.getPackageName();
                subscriptionInterface.registerSubscriptionListener(pkgName, "", mSubscriptionServiceListener, true);
            } catch (RemoteException e) {
                Log.d(TAG, "subscribe failed");
            }
        }
    }

    /**
     * Uses the same registration call with the flag false. It only runs if the interface can still
     * be obtained.
     */
    private void onSubscriptionServicecDisconnected(ISubscriptionListener mSubscriptionServiceListener) {
        ISubscriptionInterface subscriptionInterface = getSubscriptionInterface();
        if (subscriptionInterface != null) {
            try {
                subscriptionInterface.registerSubscriptionListener(mContext.getPackageName(), "", mSubscriptionServiceListener, false);
            } catch (RemoteException e) {
                Log.d(TAG, "unListenService e: " + e);
            }
        }
    }
}
