/*
 * Stand-in for the assistant app's card template service,
 * com.transsion.kolun.assistant/.cardtemplate.service.CardTemplateService, which the SDK's
 * KolunBridge binds by that component name. Its binder is an IKolunBridge whose getInterface hands
 * out one binder per key: the template cards (ICardInterface), their launcher configs
 * (ICardPriority), the subscription records (ISubscriptionInterface), card actions and tracking
 * (ICardActionInterface), the agreement (IAgreement) and card images (IImageInterface).
 * It holds the cards that the host puts (pack JSON, a title for the card's subscription record,
 * the permissions it needs), each card's subscription, ignore and agreement state, launcher
 * configs, the agreement version the user accepted, which clients show the cards on screen and
 * the images it is given, and answers every call from that. A card updated while no client has
 * its cards on screen waits for the next requestUpdateAllCard. While a server error is set, the
 * calls that need the assistant's server (listing, refreshing, subscription info) answer with it.
 * Under Robolectric a test makes it with Robolectric.setupService and hands its onBind binder to
 * ShadowApplication.setComponentNameAndServiceForBindServiceForIntent for an intent naming
 * COMPONENT (so that the card widget service keeps the default binding).
 */
package com.transsion.kolun.assistant.cardtemplate.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.transsion.kolun.cardtemplate.IAgreement;
import com.transsion.kolun.cardtemplate.ICardActionInterface;
import com.transsion.kolun.cardtemplate.ICardInterface;
import com.transsion.kolun.cardtemplate.ICardListener;
import com.transsion.kolun.cardtemplate.ICardPriority;
import com.transsion.kolun.cardtemplate.ICardPriorityListener;
import com.transsion.kolun.cardtemplate.IImageInterface;
import com.transsion.kolun.cardtemplate.IKolunBridge;
import com.transsion.kolun.cardtemplate.ISubscriptionInterface;
import com.transsion.kolun.cardtemplate.ISubscriptionListener;
import com.transsion.kolun.cardtemplate.KolunBridge;
import com.transsion.kolun.cardtemplate.KolunCardLauncherConfig;
import com.transsion.kolun.cardtemplate.bean.base.CardBitmap;
import com.transsion.kolun.cardtemplate.bean.base.CardDeepLink;
import com.transsion.kolun.cardtemplate.bean.base.TargetUrlUtils;
import com.transsion.kolun.cardtemplate.privacy.Agreement;
import com.transsion.kolun.cardtemplate.subscription.SubscriptionCmsInfo;
import com.transsion.kolun.cardtemplate.subscription.SubscriptionLocalInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** The assistant's card template service (stand-in, see the top of this file). */
public class CardTemplateService extends Service {
    public static final ComponentName COMPONENT = new ComponentName(TargetUrlUtils.HOST_PACKAGENAME,
            CardTemplateService.class.getName());
    private static final String ACTION_IN_SCREEN = "kolun_action_in_card_shown_screen";
    private static final String ACTION_OUT_SCREEN = "kolun_action_out_card_shown_screen";

    /** One template card as the assistant keeps it. */
    private static class Card {
        final long id;
        String pack;
        String title;
        String[] permissions;
        boolean subscribed = true;
        boolean ignored;
        boolean waiting;
        boolean agreementAccepted;
        KolunCardLauncherConfig config;

        Card(long id) {
            this.id = id;
        }

        boolean shown() {
            return subscribed && !ignored;
        }

        /** A card that needs permissions falls under the agreement. */
        boolean underAgreement() {
            return permissions.length > 0;
        }
    }

    /** One call the action interface received: an "action" (CardAction JSON), "tracking" or "local". */
    public static final class Received {
        public final String kind;
        public final String cardId;
        public final String value;
        public final Bundle options;

        Received(String kind, String cardId, String value, Bundle options) {
            this.kind = kind;
            this.cardId = cardId;
            this.value = value;
            this.options = options;
        }
    }

    private final Map<Long, Card> mCards = new LinkedHashMap<>();
    private final Set<String> mOnScreen = new HashSet<>();
    private final Map<String, Set<Long>> mKnownSubscriptions = new HashMap<>();
    private final Map<String, Bitmap> mImages = new HashMap<>();
    private final List<ICardListener> mCardListeners = new CopyOnWriteArrayList<>();
    private final List<ISubscriptionListener> mSubscriptionListeners = new CopyOnWriteArrayList<>();
    private final List<Received> mReceived = new CopyOnWriteArrayList<>();
    private final List<String> mImageRequests = new CopyOnWriteArrayList<>();
    private ICardPriorityListener mPriorityListener;
    private boolean mMainSwitch = true;
    private int mAgreementVersion = 1;
    private int mAcceptedAgreementVersion;
    private int mErrorCode;
    private String mErrorReason = "";

    private final Map<String, IBinder> mBinders = Map.of(KolunBridge.KEY_BINDER_CARD_INTERFACE, new CardInterface(),
            KolunBridge.KEY_BINDER_CARD_PRIORITY_INTERFACE, new Priority(),
            KolunBridge.KEY_BINDER_SUBSCRIPTION_INTERFACE, new Subscriptions(),
            KolunBridge.KEY_BINDER_CARD_ACTION_INTERFACE, new Actions(),
            KolunBridge.KEY_BINDER_CARD_AGREEMENT_INTERFACE, new AgreementInterface(),
            KolunBridge.KEY_BINDER_IMAGE_INTERFACE, new Images());
    /** Hands out the binder of each key, in a Bundle under that key (an empty one for others). */
    private final IKolunBridge.Stub mBridge = new IKolunBridge.Stub() {
        @Override
        public Bundle getInterface(String callingPkg, String appKey, String functionKey) {
            Bundle bundle = new Bundle();
            if (mBinders.containsKey(functionKey)) {
                bundle.putBinder(functionKey, mBinders.get(functionKey));
            }
            return bundle;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBridge;
    }

    /**
     * Puts a card, its pack JSON carrying its "cardId": a new card is added (and subscribed), a
     * known one gets the new pack (and shows again if it was ignored). The listeners hear of it
     * at once while a client has the cards on screen; an update waits otherwise.
     */
    public void putCard(String packJson, String title, String... permissions) {
        long id = JSON.parseObject(packJson).getLongValue("cardId");
        Call<ICardListener> call;
        synchronized (this) {
            Card card = mCards.computeIfAbsent(id, Card::new);
            boolean wasShown = card.pack != null && card.shown();
            card.pack = packJson;
            card.title = title;
            card.permissions = permissions;
            card.ignored = false;
            card.waiting = wasShown && mOnScreen.isEmpty();
            call = !card.shown() || card.waiting ? null
                    : wasShown ? l -> l.onCardUpdated(new long[]{id}, 0, "") : l -> l.onCardStatusChanged(id, 1);
        }
        if (call != null) {
            tellCards(call);
        }
    }

    public void removeCard(long cardId) {
        Card card;
        synchronized (this) {
            card = mCards.remove(cardId);
        }
        if (card != null && card.shown()) {
            tellCards(l -> l.onCardStatusChanged(cardId, 0));
        }
    }

    /** Places a card on the launcher and tells the priority listener. */
    public void setPriority(long cardId, long configId, String slot, int defaultPriority, int majorPriority) {
        ICardPriorityListener listener;
        String json;
        synchronized (this) {
            Card card = mCards.get(cardId);
            if (card == null) {
                return;
            }
            card.config = new KolunCardLauncherConfig(cardId, configId, slot, defaultPriority, majorPriority);
            json = JSON.toJSONString(card.config);
            listener = mPriorityListener;
        }
        if (listener != null) {
            try {
                listener.onPriorityChange(new String[]{json});
            } catch (RemoteException e) {
                mPriorityListener = null;
            }
        }
    }

    /** Publishes a new agreement version; a user who accepted an older one is asked again. */
    public synchronized void setAgreementVersion(int version) {
        mAgreementVersion = version;
    }

    /** A failure of the assistant's server (code 0 clears it). */
    public synchronized void setServerError(int code, String reason) {
        mErrorCode = code;
        mErrorReason = reason;
    }

    /** The picture that a card image with this uri shows. */
    public synchronized void putImage(String uri, Bitmap bitmap) {
        mImages.put(uri, bitmap);
    }

    public List<Received> getReceived() {
        return new ArrayList<>(mReceived);
    }

    /** The packages that asked for an image, in order. */
    public List<String> getImageRequests() {
        return new ArrayList<>(mImageRequests);
    }

    private interface Call<L> {
        void to(L listener) throws RemoteException;
    }

    private static <L> void tell(List<L> listeners, Call<L> call) {
        for (L listener : listeners) {
            try {
                call.to(listener);
            } catch (RemoteException e) {
                listeners.remove(listener);
            }
        }
    }

    private void tellCards(Call<ICardListener> call) {
        tell(mCardListeners, call);
    }

    private static <L extends IInterface> void remove(List<L> listeners, L listener) {
        listeners.removeIf(l -> l.asBinder() == listener.asBinder());
    }

    private synchronized long[] shownIds(boolean waitingOnly) {
        return mCards.values().stream().filter(c -> c.shown() && (!waitingOnly || c.waiting))
                .mapToLong(c -> c.id).toArray();
    }

    private synchronized boolean isCardAccepted(long cardId) {
        Card card = mCards.get(cardId);
        return card != null && mAcceptedAgreementVersion == mAgreementVersion
                && (!card.underAgreement() || card.agreementAccepted);
    }

    private synchronized List<String> subscriptionRecords() {
        List<String> records = new ArrayList<>();
        for (Card card : mCards.values()) {
            SubscriptionCmsInfo cms = new SubscriptionCmsInfo();
            cms.setCardId(card.id);
            cms.setServiceTitle(card.title);
            cms.setDeeplink(new CardDeepLink(TargetUrlUtils.CARD_DEEPLINK_SCHEME + "://" + TargetUrlUtils.CARD_DEEPLINK_HOST
                    + "/" + TargetUrlUtils.MODULE_TEMPLATECARD + "/subscription/" + card.id, TargetUrlUtils.HOST_PACKAGENAME, 1));
            SubscriptionLocalInfo info = new SubscriptionLocalInfo(cms, true);
            info.setSubscribed(card.subscribed);
            records.add(JSON.toJSONString(info));
        }
        return records;
    }

    private void tellSubscriptions() {
        boolean mainSwitch;
        int code;
        String reason;
        synchronized (this) {
            mainSwitch = mMainSwitch;
            code = mErrorCode;
            reason = mErrorReason;
        }
        List<String> records = code == 0 ? subscriptionRecords() : new ArrayList<>();
        tell(mSubscriptionListeners, l -> l.onSubscriptionUpdate(mainSwitch, records, code, reason));
    }

    private class CardInterface extends ICardInterface.Stub {
        @Override
        public void registerListener(String callingPkg, String appKey, ICardListener listener) throws RemoteException {
            remove(mCardListeners, listener);
            mCardListeners.add(listener);
            int code;
            String reason;
            synchronized (CardTemplateService.this) {
                code = mErrorCode;
                reason = mErrorReason;
            }
            listener.onRegistered(code == 0 ? shownIds(false) : new long[0], code, reason);
        }

        @Override
        public void unregisterListener(String callingPkg, String appKey, ICardListener listener) {
            remove(mCardListeners, listener);
        }

        /** Tells whether the caller shows the cards on screen now. */
        @Override
        public void executeAction(String callingPkg, String appKey, String action, Bundle extra) {
            synchronized (CardTemplateService.this) {
                if (ACTION_IN_SCREEN.equals(action)) {
                    mOnScreen.add(callingPkg);
                } else if (ACTION_OUT_SCREEN.equals(action)) {
                    mOnScreen.remove(callingPkg);
                }
            }
        }

        /** Sends the shown cards that wait for an update, or every shown card when forced. */
        @Override
        public void requestUpdateAllCard(String callingPkg, String appKey, boolean force) {
            long[] ids;
            int code;
            String reason;
            synchronized (CardTemplateService.this) {
                ids = shownIds(!force);
                code = mErrorCode;
                reason = mErrorReason;
                if (code == 0) {
                    mCards.values().forEach(card -> card.waiting = false);
                }
            }
            if (ids.length > 0) {
                tellCards(l -> l.onCardUpdated(ids, code, reason));
            }
        }

        /** True when a shown card needs a permission that the assistant does not hold. */
        @Override
        public boolean needRequestPermission(String callingPkg, String appKey) {
            synchronized (CardTemplateService.this) {
                for (Card card : mCards.values()) {
                    for (String permission : card.shown() ? card.permissions : new String[0]) {
                        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }

        @Override
        public String getPackRawData(String callingPkg, String appKey, long cardId) {
            synchronized (CardTemplateService.this) {
                Card card = mCards.get(cardId);
                return card == null ? null : card.pack;
            }
        }

        @Override
        public String getTemplateRawData(String callingPkg, String appKey, long cardId) {
            String pack = getPackRawData(callingPkg, appKey, cardId);
            return pack == null ? null : JSON.parseObject(pack).getString("layout");
        }

        /** Refresh and retry send the card again (or the server's error); ignore hides it until its next pack. */
        @Override
        public void executeDefaultCardAction(String callingPkg, String appKey, long cardId, String action) {
            Call<ICardListener> call;
            synchronized (CardTemplateService.this) {
                Card card = mCards.get(cardId);
                if (card != null && "lgnored_this_time_cl".equals(action)) {
                    card.ignored = true;
                    call = l -> l.onCardStatusChanged(cardId, 0);
                } else if ("refresh_cl".equals(action) || "retry_refresh_cl".equals(action)) {
                    int code = card == null ? 404 : mErrorCode;
                    String reason = card == null ? "no card " + cardId : mErrorReason;
                    call = l -> l.onCardUpdated(new long[]{cardId}, code, reason);
                } else {
                    return;
                }
            }
            tellCards(call);
        }
    }

    private class Priority extends ICardPriority.Stub {
        @Override
        public void setPriorityListener(ICardPriorityListener listener) {
            mPriorityListener = listener;
        }

        /** The configs of the asked cards that have one. */
        @Override
        public String[] getPriority(long[] cardIds) {
            List<String> configs = new ArrayList<>();
            synchronized (CardTemplateService.this) {
                for (long id : cardIds) {
                    Card card = mCards.get(id);
                    if (card != null && card.config != null) {
                        configs.add(JSON.toJSONString(card.config));
                    }
                }
            }
            return configs.toArray(new String[0]);
        }
    }

    private class Subscriptions extends ISubscriptionInterface.Stub {
        @Override
        public void registerSubscriptionListener(String appKey, String cardKey, ISubscriptionListener listener,
                boolean isRegister) throws RemoteException {
            remove(mSubscriptionListeners, listener);
            if (isRegister) {
                mSubscriptionListeners.add(listener);
                listener.onRegistered(getSubscriptionMainSwitchStatus(appKey, cardKey), subscriptionRecords());
            }
        }

        @Override
        public void requestAllSubscriptionInfo(String appKey, String cardKey) {
            tellSubscriptions();
        }

        /** Subscribes or unsubscribes a card, which shows or leaves the cards; answers its resulting state. */
        @Override
        public boolean subscribeCard(String appKey, String cardKey, long id, boolean needSubscribe) {
            Call<ICardListener> call;
            boolean subscribed;
            synchronized (CardTemplateService.this) {
                Card card = mCards.get(id);
                if (card == null) {
                    return false;
                }
                boolean wasShown = card.shown();
                card.subscribed = needSubscribe;
                subscribed = card.subscribed;
                String pack = card.pack;
                call = wasShown == card.shown() ? null
                        : card.shown() ? l -> l.onSubscribeCard(id, pack) : l -> l.onCardStatusChanged(id, 0);
            }
            if (call != null) {
                tellCards(call);
            }
            tellSubscriptions();
            return subscribed;
        }

        /** The cards whose records the caller has not yet marked as known, or null. */
        @Override
        public long[] hasNewSubscription(String appKey, String cardKey) {
            synchronized (CardTemplateService.this) {
                Set<Long> known = mKnownSubscriptions.getOrDefault(appKey, new HashSet<>());
                long[] ids = mCards.keySet().stream().filter(id -> !known.contains(id)).mapToLong(id -> id).toArray();
                return ids.length == 0 ? null : ids;
            }
        }

        @Override
        public void onNewSubscriptionKnown(String appKey, String cardKey) {
            synchronized (CardTemplateService.this) {
                mKnownSubscriptions.put(appKey, new HashSet<>(mCards.keySet()));
            }
        }

        @Override
        public boolean getSubscriptionMainSwitchStatus(String appKey, String cardKey) {
            synchronized (CardTemplateService.this) {
                return mMainSwitch;
            }
        }

        @Override
        public boolean toggleSubscriptionMainSwitch(String appKey, String cardKey, boolean targetStatus) {
            synchronized (CardTemplateService.this) {
                mMainSwitch = targetStatus;
            }
            tellSubscriptions();
            return targetStatus;
        }
    }

    private class Actions extends ICardActionInterface.Stub {
        @Override
        public void startActionActivity(String cardActionJson) {
            startActionActivityWithAnimation(cardActionJson, null);
        }

        @Override
        public void startActionActivityWithAnimation(String cardActionJson, Bundle activityOptions) {
            JSONObject tracking = JSON.parseObject(cardActionJson).getJSONObject("trackingInfo");
            mReceived.add(new Received("action", tracking == null ? null : tracking.getString("cardId"),
                    cardActionJson, activityOptions));
        }

        @Override
        public void sendTrackingInfo(String cardId, String trackingEvent) {
            mReceived.add(new Received("tracking", cardId, trackingEvent, null));
        }

        @Override
        public void sendLocalCardAction(long cardId, String contentId) {
            mReceived.add(new Received("local", String.valueOf(cardId), contentId, null));
        }
    }

    /**
     * The agreement: accepted when the user accepted its current version; a card that needs
     * permissions falls under it and must be accepted on its own as well.
     */
    private class AgreementInterface extends IAgreement.Stub {
        private String url(String page, int version) {
            return "https://vendor.example/kolun/template/" + page + "?v=" + version
                    + "&lang=" + Locale.getDefault().toLanguageTag();
        }

        @Override
        public String getAgreement(String callingPkg, String appKey) {
            Agreement agreement = new Agreement();
            synchronized (CardTemplateService.this) {
                agreement.setAcceptAll(mAcceptedAgreementVersion == mAgreementVersion);
                agreement.setUpdate(mAcceptedAgreementVersion > 0 && mAcceptedAgreementVersion < mAgreementVersion);
                agreement.setVersion(mAgreementVersion);
                agreement.setPrivacyAgreementUrl(url("privacy", mAgreementVersion));
                agreement.setUserAgreementUrl(url("terms", mAgreementVersion));
                Map<Long, Agreement.State> states = new HashMap<>();
                for (Card card : mCards.values()) {
                    Agreement.State state = new Agreement.State();
                    state.setAgreementContains(card.underAgreement());
                    states.put(card.id, state);
                }
                agreement.setCardAgreementState(states);
            }
            return JSON.toJSONString(agreement);
        }

        @Override
        public void setAgreementAll(boolean isAgree) {
            synchronized (CardTemplateService.this) {
                mAcceptedAgreementVersion = isAgree ? mAgreementVersion : 0;
            }
        }

        /** Accepts or refuses one card; answers whether the card ends up accepted. */
        @Override
        public boolean setAgreement(long cardId, boolean enable) {
            synchronized (CardTemplateService.this) {
                Card card = mCards.get(cardId);
                if (card != null) {
                    card.agreementAccepted = enable;
                }
                return isCardAccepted(cardId);
            }
        }

        @Override
        public boolean isCardAccept(long cardId) {
            return isCardAccepted(cardId);
        }
    }

    private class Images extends IImageInterface.Stub {
        /** A copy of the picture held for the image's uri; null for "noType" or an unknown uri. */
        @Override
        public Bitmap getBitmap(String bitmapKey, String packageName) {
            mImageRequests.add(packageName);
            if (!bitmapKey.startsWith("{")) {
                return null;
            }
            Bitmap bitmap;
            synchronized (CardTemplateService.this) {
                bitmap = mImages.get(JSON.parseObject(bitmapKey, CardBitmap.class).getUri());
            }
            return bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false);
        }
    }
}
