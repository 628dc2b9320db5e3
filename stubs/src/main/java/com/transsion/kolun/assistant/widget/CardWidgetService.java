/*
 * Stand-in for the assistant app's card widget service,
 * com.transsion.kolun.assistant/.widget.CardWidgetService, which KolunCardManager binds by that
 * component name. It is built on the SDK's own BaseCardService, so every binder call passes
 * checkPermission first: a caller must own the package name it gives. It holds the cards that the
 * host adds (KolunCards whose views are RemoteViews of layout kolun_stub_card, with a "Settings"
 * menu entry that opens the card's settings), each card's switch behind the ICardSettings binder
 * of its description, the permissions each card needs, the card feature switch, launcher configs
 * and the privacy protocol. The listeners hear of changes: updateCard sends onCardUpdated, a card
 * or the feature switch turned on or off sends onCardStatusChanged, and a card added or replaced
 * sends the UPDATE_CARD broadcast to the registered clients. Under Robolectric a test makes it
 * with Robolectric.setupService and hands its onBind binder to
 * ShadowApplication.setComponentNameAndServiceForBindService(COMPONENT, ...).
 */
package com.transsion.kolun.assistant.widget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.RemoteException;
import android.widget.RemoteViews;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.koluncard.BaseCardService;
import com.transsion.kolun.koluncard.ICardProtocol;
import com.transsion.kolun.koluncard.ICardSettings;
import com.transsion.kolun.koluncard.IListener;
import com.transsion.kolun.koluncard.KolunCard;
import com.transsion.kolun.koluncard.KolunCardDescription;
import com.transsion.kolun.koluncard.KolunCardProtocol;
import com.transsion.kolun.koluncard.LauncherConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** The assistant's card widget service (stand-in, see the top of this file). */
public class CardWidgetService extends BaseCardService {
    public static final ComponentName COMPONENT = new ComponentName("com.transsion.kolun.assistant",
            CardWidgetService.class.getName());
    /** Opens the settings of the card named by EXTRA_CARD_ID. */
    public static final String ACTION_CARD_SETTINGS = "com.transsion.kolun.assistant.action.CARD_SETTINGS";
    public static final String EXTRA_CARD_ID = "card_id";

    /** One card as the assistant keeps it. */
    private static class Entry {
        KolunCard card;
        String text;
        int categoryId;
        String[] permissions;
        boolean enabled = true;
        boolean protocolAccepted;
        LauncherConfig config;
    }

    private final Map<Integer, Entry> mCards = new HashMap<>();
    private final Map<String, Integer> mClients = new HashMap<>();
    private final Set<Integer> mUncontrolled = new HashSet<>();
    private final IBinderList<IListener> mListeners = new IBinderList<>(null);
    private final Settings mSettings = new Settings();
    private final Protocol mProtocol = new Protocol();
    private boolean mFeatureEnabled = true;
    private int mProtocolVersion = 1;
    private int mAcceptedProtocolVersion;

    /**
     * Adds a card, or replaces the one with the same id (which keeps its switch and config), and
     * tells the registered clients to ask for an update.
     */
    public KolunCard addCard(int cardId, int order, String name, String text, int categoryId, String... permissions) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.kolun_stub_card);
        remoteViews.setImageViewResource(R.id.card_icon, R.drawable.kolun_stub_card_icon);
        remoteViews.setTextViewText(R.id.kolun_stub_card_title, name);
        remoteViews.setTextViewText(R.id.card_root_panel, text);
        KolunCard.Views views = new KolunCard.Views(KolunCard.ShapeType.LANDSCAPE, 4, 2, null, remoteViews);
        views.addPopupMenu(R.id.kolun_stub_card_menu, "Settings", PendingIntent.getActivity(this, cardId,
                settingsIntent(cardId), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
        KolunCard card = new KolunCard(cardId, order, name, new Bundle());
        card.addViews(views);
        List<String> clients;
        synchronized (this) {
            Entry entry = mCards.computeIfAbsent(cardId, id -> new Entry());
            entry.card = card;
            entry.text = text;
            entry.categoryId = categoryId;
            entry.permissions = permissions;
            clients = new ArrayList<>(mClients.keySet());
        }
        for (String client : clients) {
            sendBroadcast(new Intent(KolunCard.ACTION_UPDATE_CARD).setPackage(client));
        }
        return card;
    }

    /** The launcher config that getCardConfig answers for the card; null leaves it to the client. */
    public synchronized void setCardConfig(int cardId, LauncherConfig config) {
        Entry entry = mCards.get(cardId);
        if (entry != null) {
            entry.config = config;
        }
    }

    /** Publishes a new protocol version; a user who accepted an older one is asked again. */
    public synchronized void setProtocolVersion(int version) {
        mProtocolVersion = version;
    }

    private static Intent settingsIntent(int cardId) {
        return new Intent(ACTION_CARD_SETTINGS).setPackage(COMPONENT.getPackageName()).putExtra(EXTRA_CARD_ID, cardId);
    }

    private boolean isShown(Entry entry) {
        return entry.enabled && (mFeatureEnabled || mUncontrolled.contains(entry.card.cardId));
    }

    /** The given cards that exist, or all cards in their order when ids is null. */
    private List<Entry> select(int[] ids) {
        List<Entry> entries = new ArrayList<>();
        if (ids == null) {
            entries.addAll(mCards.values());
            entries.sort(Comparator.comparingInt(entry -> entry.card.order));
        } else {
            for (int id : ids) {
                if (mCards.containsKey(id)) {
                    entries.add(mCards.get(id));
                }
            }
        }
        return entries;
    }

    private interface Call {
        void to(IListener listener) throws RemoteException;
    }

    private void tell(Call call) {
        for (IListener listener : mListeners.getList()) {
            try {
                call.to(listener);
            } catch (RemoteException e) {
                mListeners.remove(listener);
            }
        }
    }

    /** Runs a change of the switches and tells the listeners of each card it showed or hid. */
    private void changeState(Runnable change) {
        Map<KolunCard, Boolean> changed = new LinkedHashMap<>();
        synchronized (this) {
            Map<Entry, Boolean> before = new HashMap<>();
            mCards.values().forEach(entry -> before.put(entry, isShown(entry)));
            change.run();
            for (Entry entry : select(null)) {
                if (before.get(entry) != isShown(entry)) {
                    changed.put(entry.card, isShown(entry));
                }
            }
        }
        changed.forEach((card, shown) -> tell(listener -> listener.onCardStatusChanged(card, shown)));
    }

    @Override
    protected void checkPermission(String clientPkgName, int uid, String method) {
        String[] packages = getPackageManager().getPackagesForUid(uid);
        if (packages == null || !Arrays.asList(packages).contains(clientPkgName)) {
            throw new SecurityException(method + ": uid " + uid + " is not " + clientPkgName);
        }
    }

    @Override
    protected void listenInner(String clientPkgName, int clientVersion, IListener l) {
        mListeners.add(l);
    }

    @Override
    protected void unlistenInner(String clientPkgName, int clientVersion, IListener l) {
        mListeners.remove(l);
    }

    @Override
    protected synchronized void registerClientInner(String clientPkgName, int clientVersion, int flag) {
        mClients.put(clientPkgName, flag);
    }

    @Override
    protected synchronized List<KolunCard> getAvailableCardListInner(String clientPkgName, int clientVersion) {
        List<KolunCard> cards = new ArrayList<>();
        for (Entry entry : select(null)) {
            if (isShown(entry)) {
                cards.add(entry.card);
            }
        }
        return cards;
    }

    @Override
    protected synchronized KolunCard getCardInner(String clientPkgName, int clientVersion, int cardId) {
        Entry entry = mCards.get(cardId);
        return entry == null ? null : entry.card;
    }

    @Override
    protected synchronized int[] querySupportedCardIdsInner(String clientPkgName, int clientVersion) {
        return select(null).stream().mapToInt(entry -> entry.card.cardId).toArray();
    }

    /** Sends the shown card, or every shown card for -1, to the listeners. */
    @Override
    protected void updateCardInner(String clientPkgName, int clientVersion, int cardId) {
        List<KolunCard> cards = getAvailableCardListInner(clientPkgName, clientVersion);
        cards.removeIf(card -> cardId != -1 && card.cardId != cardId);
        cards.forEach(card -> tell(listener -> listener.onCardUpdated(card)));
    }

    @Override
    protected synchronized List<KolunCardDescription> querySupportedCardDescriptionInner(String clientPkgName,
            int[] cardIds, LocaleList locales) {
        LocaleList localeList = locales == null || locales.isEmpty() ? LocaleList.getDefault() : locales;
        List<KolunCardDescription> descriptions = new ArrayList<>();
        for (Entry entry : select(cardIds)) {
            String category = entry.categoryId == KolunCardDescription.CATEGORY_LIFE ? "life"
                    : entry.categoryId == KolunCardDescription.CATEGORY_TRANS ? "trans" : "others";
            descriptions.add(new KolunCardDescription(entry.card.cardId, entry.card.name, entry.text, localeList,
                    category, entry.categoryId, settingsIntent(entry.card.cardId), mSettings, null));
        }
        return descriptions;
    }

    /** The permissions that the switched-on cards need and the assistant does not hold yet. */
    @Override
    protected synchronized List<String> querySupportedCardRequirePermissionListInner(String clientPkgName, int[] cardIds) {
        Set<String> needed = new LinkedHashSet<>();
        for (Entry entry : select(cardIds)) {
            for (String permission : entry.enabled ? entry.permissions : new String[0]) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    needed.add(permission);
                }
            }
        }
        return new ArrayList<>(needed);
    }

    @Override
    protected void setCardFeatureSettingsStateInner(String clientPkgName, boolean status) {
        setCardFeatureSettingsStateExtInner(clientPkgName, status);
    }

    /** The cards in cardIdsUncontrolled stay shown while the feature is off. */
    @Override
    protected void setCardFeatureSettingsStateExtInner(String clientPkgName, boolean status, int... cardIdsUncontrolled) {
        changeState(() -> {
            mFeatureEnabled = status;
            mUncontrolled.clear();
            Arrays.stream(cardIdsUncontrolled == null ? new int[0] : cardIdsUncontrolled).forEach(mUncontrolled::add);
        });
    }

    @Override
    protected synchronized boolean isCardFeatureSettingsEnabledInner(String clientPkgName) {
        return mFeatureEnabled;
    }

    /** BaseCardService hands on the card id that the client asked for under the name version. */
    @Override
    protected synchronized LauncherConfig getCardConfigInner(String clientPkgName, int cardId) {
        Entry entry = mCards.get(cardId);
        return entry == null ? null : entry.config;
    }

    @Override
    protected KolunCardProtocol getCardProtocolInner(String clientPkgName) {
        return new KolunCardProtocol(mProtocol);
    }

    /** Each card's switch, the binder of every description. */
    private class Settings extends ICardSettings.Stub {
        @Override
        public boolean isEnabled(int cardId) {
            synchronized (CardWidgetService.this) {
                Entry entry = mCards.get(cardId);
                return entry != null && entry.enabled;
            }
        }

        @Override
        public boolean toggle(int cardId, boolean enabled) {
            Entry entry;
            synchronized (CardWidgetService.this) {
                entry = mCards.get(cardId);
            }
            if (entry == null) {
                return false;
            }
            changeState(() -> entry.enabled = enabled);
            return true;
        }
    }

    /**
     * The privacy protocol: accepted when the user accepted its current version; a card that needs
     * permissions is bound by it and must be accepted on its own as well.
     */
    private class Protocol extends ICardProtocol.Stub {
        private final Object mLock = CardWidgetService.this;

        @Override
        public boolean isProtocolAccept() {
            synchronized (mLock) {
                return mAcceptedProtocolVersion == mProtocolVersion;
            }
        }

        @Override
        public int getProtocolType() {
            synchronized (mLock) {
                return mAcceptedProtocolVersion > 0 && mAcceptedProtocolVersion < mProtocolVersion
                        ? KolunCardProtocol.ProtocolType.UPDATE : KolunCardProtocol.ProtocolType.NORMAL;
            }
        }

        @Override
        public void toggleProtocol(boolean accept) {
            synchronized (mLock) {
                mAcceptedProtocolVersion = accept ? mProtocolVersion : 0;
            }
        }

        @Override
        public boolean toggleCardProtocol(int cardId, boolean cardAccept) {
            synchronized (mLock) {
                Entry entry = mCards.get(cardId);
                if (entry != null) {
                    entry.protocolAccepted = cardAccept;
                }
                return entry != null;
            }
        }

        @Override
        public boolean isProtocolEnable(int cardId) {
            synchronized (mLock) {
                return isProtocolAccept() && (!isProtocolConstraintCard(cardId) || mCards.get(cardId).protocolAccepted);
            }
        }

        private String url(String page) {
            return "https://vendor.example/kolun/" + page + "?v=" + getProtocolVersion()
                    + "&lang=" + Locale.getDefault().toLanguageTag();
        }

        @Override
        public String getPrivacyPolicyUrl() {
            return url("privacy");
        }

        @Override
        public String getUserProtocolUrl() {
            return url("terms");
        }

        @Override
        public boolean isProtocolConstraintCard(int cardId) {
            synchronized (mLock) {
                Entry entry = mCards.get(cardId);
                return entry != null && entry.permissions.length > 0;
            }
        }

        @Override
        public int getProtocolVersion() {
            synchronized (mLock) {
                return mProtocolVersion;
            }
        }
    }
}
