/*
 * Drives the card manager end to end against fake services set up in the same process.
 * CardServiceHost installs an old widget service with one weather card and a template service with
 * two cards. A Robolectric activity plays the launcher, and a KolunCardStub observer records each
 * card state the manager publishes. Each test connects the stub, changes a fake service, then
 * pumps the main looper and the render threads with idle() before it checks lists, states,
 * configs, actions, subscriptions, the protocol or package events. The manager, the bridge and the
 * card maps live for the whole process, so forget() clears them by reflection around every test.
 */
package com.transsion.kolun.cardtemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.transsion.kolun.assistant.cardtemplate.service.CardTemplateService;
import com.transsion.kolun.assistant.widget.CardWidgetService;
import com.transsion.kolun.cardtemplate.bean.base.CardAction;
import com.transsion.kolun.cardtemplate.card.TemplateKolunCard;
import com.transsion.kolun.cardtemplate.debug.DebugInfo;
import com.transsion.kolun.cardtemplate.engine.RenderThread;
import com.transsion.kolun.cardtemplate.engine.RenderThreadHelper;
import com.transsion.kolun.cardtemplate.state.KolunCardState;
import com.transsion.kolun.cardtemplate.state.KolunErrorState;
import com.transsion.kolun.cardtemplate.state.KolunServiceState;
import com.transsion.kolun.cardtemplate.state.SpecialState;
import com.transsion.kolun.cardtemplate.subscription.SubscriptionLocalInfo;
import com.transsion.kolun.cardtemplate.utils.TrackingHelper;
import com.transsion.kolun.koluncard.CardServiceHost;
import com.transsion.kolun.koluncard.KolunCard;
import com.transsion.kolun.koluncard.KolunCardDescription;
import com.transsion.kolun.koluncard.LauncherConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TemplateKolunCardManagerTest {
    /**
     * Ids of the two cards the template service holds; WEATHER below is the old service's weather
     * card.
     */
    private static final long SUN = 9001;
    private static final long TODO = 9002;
    private static final long WEATHER = KolunCard.WEATHER_CARD;
    /**
     * Package of the assistant, which the settings intents target and the package broadcasts name.
     */
    private static final String ASSISTANT = CardTemplateService.COMPONENT.getPackageName();

    private final Application app = RuntimeEnvironment.getApplication();
    /** The card states the launcher heard, as "add 9001", "update -1" and so on. */
    private final List<String> states = new ArrayList<>();
    private CardWidgetService widgets;
    private CardTemplateService templates;
    private ComponentActivity activity;
    private TemplateKolunCardManager manager;
    private KolunCardStub stub;

    /**
     * The default locale at start, which forget() restores after the protocol test switches to
     * French.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        // Clearing first means a test run in the same process never inherits a manager or cards
        // from an earlier one.
        forget();
        widgets = CardServiceHost.install("1.6.00.211");
        widgets.addCard((int) WEATHER, 1, "Weather", "21 C", KolunCardDescription.CATEGORY_LIFE, Manifest.permission.ACCESS_FINE_LOCATION);
        templates = CardServiceHost.installTemplates();
        templates.putCard(pack(SUN, "Sunny"), "Sun");
        templates.putCard(pack(TODO, "To do"), "To-do", Manifest.permission.READ_CALENDAR);
        // as on a phone, unbinding does not report a disconnection
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // the launcher: old cards are RemoteViews, which AppCompat's inflater would replace
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // getInstance returns the process-wide manager; forget() nulls sInstance so that each test
        // builds a fresh one here.
        manager = TemplateKolunCardManager.getInstance(activity);
        stub = new KolunCardStub(activity, activity, activity);
        // observeForever needs no lifecycle, so every state is appended in the order it is posted.
        stub.getStateVM().getCardStateLD().observeForever(s -> states.add(describe(s)));
    }

    /** The manager and the bridge are process singletons, and the card maps are static. */
    @After
    public void forget() {
        // Fields are reached by their literal names, so renaming them in the manager or bridge
        // breaks this reset at run time.
        ReflectionHelpers.setStaticField(TemplateKolunCardManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(KolunBridge.class, "sInstance", null);
        for (String map : new String[]{"mKolunCardMap", "mKolunCardMapOld"}) {
            ReflectionHelpers.<Map<?, ?>>getStaticField(TemplateKolunCardManager.class, map).clear();
        }
        Locale.setDefault(locale);
    }

    /** The basic text sample as the service's card, under its id and title. */
    static String pack(long cardId, String title) {
        // The debug sample pack is reused for every template card; only its cardId and title text
        // change, which lets titleOf tell the versions apart.
        JSONObject pack = JSON.parseObject(DebugInfo.getDebugInfo(10000, 1));
        pack.put("cardId", cardId);
        pack.getJSONObject("data").getJSONObject("cardTitle").put("titleText", title);
        return pack.toJSONString();
    }

    private static String describe(KolunCardState s) {
        // The first flag that is set picks the word, in the order add, update, remove, priority,
        // ready; "?" means none is set.
        String what = s.isAdd() ? "add" : s.isUpdate() ? "update" : s.isRemove() ? "remove"
                : s.isPriorityUpdate() ? "priority" : s.isAllDataReady() ? "ready" : "?";
        return what + " " + s.getKolunCardId();
    }

    /** Runs the main looper (a message wakes it, as a running app's frames do, for its idle handlers) and the render threads. */
    private static void idle() {
        // Two rounds let work that one looper hands to another run on the second round, after the
        // first has posted it.
        for (int i = 0; i < 2; i++) {
            new Handler(Looper.getMainLooper()).post(() -> { });
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(RenderThread.getInstance().getThreadHandler().getLooper()).idle();
            shadowOf(RenderThreadHelper.getWorkHandler().getLooper()).idle();
        }
    }

    /** Past the time the loading state stays shown. */
    private static void later() {
        // Only the work handler's clock moves forward 600 ms, then idle() runs whatever that makes
        // due on the other loopers.
        shadowOf(RenderThreadHelper.getWorkHandler().getLooper()).idleFor(Duration.ofMillis(600));
        idle();
    }

    private void connect() {
        // The stub is added before connecting so it hears the connection; the states are then
        // cleared so that a test sees only what follows.
        manager.addStub(stub);
        manager.connectService();
        idle();
        states.clear();
    }

    private static List<Long> ids(List<TemplateKolunCard> cards) {
        // Order is kept, so list assertions also check the order in which cards are listed.
        return cards.stream().map(TemplateKolunCard::getCardId).collect(Collectors.toList());
    }

    private static String title(View card) {
        return ((TextView) card.findViewById(R.id.sdk_koluncard_title_text)).getText().toString();
    }

    /** The title of the card as the stub renders it now. */
    private String titleOf(long cardId) {
        // Each call inflates a new view in a throwaway parent and idles so the render thread can
        // fill in the title before it is read.
        View view = stub.addView(manager.getCard(cardId), new FrameLayout(activity), 0);
        idle();
        return title(view);
    }

    private KolunServiceState.State serviceState() {
        KolunServiceState state = stub.getServiceStateVM().getServiceStateLD().getValue();
        // Null until the stub has received a service state.
        return state == null ? null : state.getState();
    }

    private String error() {
        KolunErrorState error = stub.getErrorStateVM().getErrorStateLD().getValue();
        // Formats as code and reason, for example "503 offline" in the service error test.
        return error == null ? null : error.getErrorCode() + " " + error.getReason();
    }

    private static CardAction action(long cardId, String event) {
        CardAction action = new CardAction();
        // The URL ends in the event name, so the service log can be matched to each call; the
        // tracking info ties the action to the card id and the event.
        action.setWebUrl("www.example.com/" + event);
        TrackingHelper.setTrackingInfo(action, String.valueOf(cardId), event);
        return action;
    }

    @Test
    public void connectingListsTemplateCardsThenOldOnesUntilDisconnected() {
        // Before any stub is added the list is null, not empty.
        assertNull(manager.getAvailableCardList());
        manager.addStub(stub);
        manager.connectService();
        idle();
        // A successful connection posts a single ready state for id -1.
        assertEquals(List.of("ready -1"), states);
        assertEquals(KolunServiceState.State.CONNECTED, serviceState());
        assertEquals(KolunServiceState.ServiceType.ALL, stub.getServiceStateVM().getServiceStateLD().getValue().getServiceType());
        // Template cards come first, then the old service's card.
        assertEquals(List.of(SUN, TODO, WEATHER), ids(manager.getAvailableCardList()));
        assertEquals("Weather", manager.getCard(WEATHER).getKolunCard().name);

        manager.disConnectService();
        idle();
        // While the stub is still registered, a disconnected manager lists no cards but returns an
        // empty list.
        assertEquals(List.of(), manager.getAvailableCardList());
        // the service no longer tells this launcher of its cards
        templates.removeCard(SUN);
        idle();
        assertEquals(List.of("ready -1"), states);

        manager.removeStub(stub);
        // With no stub left, the list reverts to null.
        assertNull(manager.getAvailableCardList());
    }

    @Test
    public void serviceErrorsReachTheErrorState() {
        // The error is set before connecting, so the template service fails and only the old
        // weather card is listed.
        templates.setServerError(KolunErrorState.CODE_ERROR_SERVICE_NOT_AVAILABLE, "offline");
        connect();
        assertEquals("503 offline", error());
        assertEquals(List.of(WEATHER), ids(manager.getAvailableCardList()));

        templates.setServerError(KolunErrorState.CODE_ERROR_SERVICE_ERROR, "down");
        // Resuming subscriptions asks the service again, and the new error replaces the old one.
        manager.onSubscribeResume();
        idle();
        assertEquals("500 down", error());
    }

    @Test
    public void cardsAreAddedUpdatedAndRemoved() {
        connect();
        // off screen the update waits for the launcher's resume
        templates.putCard(pack(SUN, "Rain"), "Sun");
        idle();
        assertEquals(List.of(), states);
        // false resumes without forcing, so only the queued SUN update is sent.
        manager.onResumeCard(false);
        idle();
        assertEquals(List.of("update " + SUN), states);
        assertEquals("Rain", titleOf(SUN));

        // The launcher is now resumed, so this add and the removal below arrive at once and in the
        // order made.
        templates.putCard(pack(9003, "Wind"), "Wind");
        idle();
        templates.removeCard(TODO);
        idle();
        assertEquals(List.of("update " + SUN, "add 9003", "remove " + TODO), states);
        // The new card goes after the remaining template cards and before the old one.
        assertEquals(List.of(SUN, 9003L, WEATHER), ids(manager.getAvailableCardList()));

        // a forced resume sends every card again
        templates.putCard(pack(9003, "Calm"), "Wind");
        // true resends every card, which picks up the Calm title without a separate update.
        manager.onResumeCard(true);
        idle();
        assertEquals("Calm", titleOf(9003));
    }

    @Test
    public void theStubShowsAndUpdatesCards() {
        connect();
        // on screen, so the service sends updates at once
        manager.onResumeCard(false);
        manager.getAvailableCardList();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        View sun = stub.addView(manager.getCard(SUN), parent, 0);
        View todo = stub.addView(manager.getCard(TODO), parent, 0, false);
        View weather = stub.addView(manager.getCard(WEATHER), parent, 0);
        parent.addView(sun);
        parent.addView(todo);
        parent.addView(weather);
        idle();
        assertEquals("Sunny", title(sun));
        assertEquals("To do", title(todo));
        assertEquals(View.VISIBLE, sun.findViewById(R.id.sdk_koluncard_title_menu_more).getVisibility());
        assertEquals(View.GONE, todo.findViewById(R.id.sdk_koluncard_title_menu_more).getVisibility());
        // An old card is drawn with the stub's own title view, not the template title.
        assertEquals("Weather", ((TextView) weather.findViewById(R.id.kolun_stub_card_title)).getText().toString());

        templates.putCard(pack(SUN, "Rain"), "Sun");
        idle();
        // updateView rebinds the existing view with the card's new data instead of inflating a new
        // one.
        stub.updateView(manager.getCard(SUN), sun);
        idle();
        assertEquals("Rain", title(sun));
    }

    @Test
    public void configsComeFromBothServicesAndFollowPriorityChanges() {
        // The template priority's slot and last value come back through getSlot and
        // getMajorPriority; the old config's first value is its config id.
        templates.setPriority(SUN, 7, "top", 3, 1);
        widgets.setCardConfig((int) WEATHER, new LauncherConfig(5, "bottom", 2, 0));
        connect();
        // the old card is heard (and its config kept) before the launcher asks for any config
        manager.toggleCardFeature(false);
        manager.toggleCardFeature(true);
        idle();
        assertEquals("top", manager.getCardConfigById(SUN).getSlot());
        assertEquals(5, manager.getCardConfigById(WEATHER).getConfigId());
        assertNull(manager.getCardConfigById(TODO));

        states.clear();
        templates.setPriority(TODO, 8, "side", 4, 2);
        idle();
        assertEquals(List.of("priority " + TODO), states);
        assertEquals(2, manager.getCardConfigById(TODO).getMajorPriority());
    }

    @Test
    public void actionsAndDefaultActionsReachTheService() {
        connect();
        TemplateCardActionManager actions = manager.getCardActionManager();
        actions.executeCardAction(action(SUN, "content_area_hot_area_cl"));
        manager.setActivityOptionsAnimation(ActivityOptions.makeBasic());
        // Options set before an action travel with it: the first action was sent without them,
        // this one with them, as the log's false and true show.
        actions.executeCardAction(action(TODO, "bottom_button_cl"));
        actions.sendTrackingInfo(String.valueOf(SUN), "more_ribbon_cl");
        actions.sendLocalCardAction(TODO, 101);
        List<String> received = new ArrayList<>();
        // Each log entry becomes kind, card id and value; for an action the value is its web URL
        // and whether options came along.
        templates.getReceived().forEach(r -> received.add(r.kind + " " + r.cardId + " "
                + (r.kind.equals("action") ? JSON.parseObject(r.value).getString("webUrl") + " " + (r.options != null) : r.value)));
        assertEquals(List.of("action 9001 www.example.com/content_area_hot_area_cl false",
                "action 9002 www.example.com/bottom_button_cl true", "tracking 9001 more_ribbon_cl", "local 9002 101"), received);

        // refresh goes to the service, a failed retry shows, ignore removes the card
        actions.executeCardAction(action(SUN, "refresh_cl"));
        idle();
        // A successful refresh comes back as a plain update and leaves no special state on the
        // card.
        assertEquals(List.of("update " + SUN), states);
        assertEquals(SpecialState.SPECIAL_STATE_NONE, manager.getCard(SUN).getSpecialState());
        templates.setServerError(KolunErrorState.CODE_ERROR_REQUEST_TIMEOUT, "slow");
        // The timeout error makes the retry fail, so once the loading period passes the card shows
        // LOADING_FAIL.
        actions.executeCardAction(action(SUN, "retry_refresh_cl"));
        idle();
        // the loading shows for a while first
        later();
        assertEquals(SpecialState.SPECIAL_STATE_LOADING_FAIL, manager.getCard(SUN).getSpecialState());
        actions.executeCardAction(action(TODO, "lgnored_this_time_cl"));
        idle();
        assertEquals(List.of(SUN, WEATHER), ids(manager.getAvailableCardList()));
        // The log still holds only the four earlier entries, so refresh, retry and this event are
        // not logged as actions.
        assertEquals(4, templates.getReceived().size());

        // without a network the refresh stays here and shows no network
        templates.setServerError(0, "");
        // With no active network the refresh is not sent; the card shows DATA_LOADING first, then
        // NO_NETWORK once the loading period is over.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        states.clear();
        actions.executeCardAction(action(SUN, "refresh_cl"));
        idle();
        assertEquals(SpecialState.SPECIAL_STATE_DATA_LOADING, manager.getCard(SUN).getSpecialState());
        later();
        assertEquals(SpecialState.SPECIAL_STATE_NO_NETWORK, manager.getCard(SUN).getSpecialState());
    }

    @Test
    public void permissionsAndTheFeatureSwitch() {
        connect();
        assertTrue(manager.isPermissionRequestNeeded());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the template card still needs its own
        assertTrue(manager.isPermissionRequestNeeded());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        assertFalse(manager.isPermissionRequestNeeded());

        assertTrue(manager.isCardFeatureEnabled());
        manager.toggleCardFeature(false);
        assertFalse(manager.isCardFeatureEnabled());
        // With the feature off, only template cards are listed.
        assertEquals(List.of(SUN, TODO), ids(manager.getAvailableCardList()));
        // The array names old cards that stay listed while the feature is off.
        manager.toggleCardFeature(false, new long[]{WEATHER});
        assertEquals(List.of(SUN, TODO, WEATHER), ids(manager.getAvailableCardList()));
    }

    @Test
    public void subscriptionsListSubscribeAndOpenTheirSettings() {
        List<List<Long>> subscribed = new ArrayList<>();
        // Records the card ids of each subscribe state in order.
        stub.getStateVM().getSubscribeStateLD().observeForever(s -> subscribed.add(s.getCardIds()));
        connect();
        // Connecting posts one subscribe state holding the template cards.
        assertEquals(List.of(List.of(SUN, TODO)), subscribed);
        manager.onSubscribeResume();
        idle();
        assertEquals(List.of(SUN, TODO), subscribed.get(1));
        List<Long> all = manager.getSubscriptionInfoList().stream().map(i -> i.getDetailInfo().getCardId()).collect(Collectors.toList());
        // The info list covers both services; only membership is checked, not order.
        assertEquals(3, all.size());
        assertTrue(all.containsAll(List.of(SUN, TODO, WEATHER)));
        List<SubscriptionLocalInfo> asked = manager.getSubscriptionInfoList(List.of(TODO, 1L));
        assertEquals("To-do", asked.get(0).getDetailInfo().getServiceTitle());
        // An unknown id yields null at its own position, so results line up with the ids asked
        // for.
        assertNull(asked.get(1));
        // The new ids stay reported until onNewSubscriptionKnown, after which the getter returns
        // null.
        assertEquals(Arrays.toString(new long[]{SUN, TODO}), Arrays.toString(manager.getNewSubscribeServiceIds()));
        manager.onNewSubscriptionKnown();
        assertNull(manager.getNewSubscribeServiceIds());

        assertFalse(manager.subscribeCard(SUN, false));
        idle();
        // Unsubscribing removes the card from the launcher, and subscribing again adds it back.
        assertEquals(List.of("remove " + SUN), states);
        assertFalse(manager.getSubscriptionInfoList(List.of(SUN)).get(0).isSubscribed());
        assertTrue(manager.subscribeCard(SUN, true));
        idle();
        assertEquals(List.of("remove " + SUN, "add " + SUN), states);
        assertTrue(manager.getSubscriptionInfoList(List.of(SUN)).get(0).isSubscribed());
        // old cards switch through the old service
        assertTrue(manager.subscribeCard(WEATHER, false));
        assertEquals(List.of(SUN, TODO), ids(manager.getAvailableCardList()));

        // A template card's settings open a VIEW intent in the assistant package whose data ends
        // in the card id; the old card uses the widget service's settings action; an unknown id
        // gives null.
        Intent template = manager.getSettingIntent(SUN);
        assertEquals(Intent.ACTION_VIEW, template.getAction());
        assertEquals(ASSISTANT, template.getPackage());
        assertEquals(Uri.parse("app://vendor.example/cardtemplate/subscription/9001"), template.getData());
        Intent old = manager.getSettingIntent(WEATHER);
        assertEquals(CardWidgetService.ACTION_CARD_SETTINGS, old.getAction());
        assertEquals(ASSISTANT, old.getPackage());
        assertNull(manager.getSettingIntent(1234));
    }

    @Test
    public void theProtocolJoinsTheAgreementAndTheOldProtocol() {
        connect();
        TemplateKolunProtocol protocol = manager.getCardProtocol();
        // Accept-all starts off until toggleAgreement turns it on.
        assertFalse(protocol.isAcceptAll());
        protocol.toggleAgreement(true);
        assertTrue(protocol.isAcceptAll());
        assertFalse(protocol.isAgreementUpdate());
        assertEquals(1, protocol.getAgreementVersion());
        assertTrue(protocol.getPrivacyAgreementUrl().startsWith("https://vendor.example/kolun/template/privacy?v=1"));
        assertTrue(protocol.getUserAgreementUrl().startsWith("https://vendor.example/kolun/template/terms?v=1"));

        // cards that need permissions fall under the agreement, in both services
        assertTrue(protocol.isAgreementContains(TODO));
        assertFalse(protocol.isAgreementContains(SUN));
        assertTrue(protocol.isAgreementContains(WEATHER));
        assertTrue(protocol.isAgreementEnable(SUN));
        assertFalse(protocol.isAgreementEnable(TODO));
        assertFalse(protocol.isAgreementEnable(WEATHER));
        assertTrue(protocol.toggleSingleAgreement(TODO, true));
        assertTrue(protocol.toggleSingleAgreement(WEATHER, true));
        assertTrue(protocol.isAgreementEnable(TODO));
        assertTrue(protocol.isAgreementEnable(WEATHER));

        // a new protocol of the old service waits for the user
        widgets.setProtocolVersion(2);
        // A higher old-service protocol version raises an update and clears accept-all until the
        // user agrees again.
        assertTrue(protocol.isAgreementUpdate());
        assertFalse(protocol.isAcceptAll());
        protocol.toggleAgreement(true);
        assertFalse(protocol.isAgreementUpdate());
        // another language asks the old service for its pages
        Locale.setDefault(Locale.FRENCH);
        // Under French the page URLs come from the old service, carrying its version and the
        // language.
        assertEquals("https://vendor.example/kolun/privacy?v=2&lang=fr", protocol.getPrivacyAgreementUrl());
        assertEquals("https://vendor.example/kolun/terms?v=2&lang=fr", protocol.getUserAgreementUrl());
    }

    @Test
    public void aReplacedPackageRefreshesAndARemovedOneDisconnects() {
        List<List<Long>> subscribed = new ArrayList<>();
        stub.getStateVM().getSubscribeStateLD().observeForever(s -> subscribed.add(s.getCardIds()));
        connect();
        templates.putCard(pack(SUN, "Rain"), "Sun");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + ASSISTANT)));
        // The main clock moves 500 ms before idling, so delayed work posted for the broadcast can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idle();
        assertEquals("Rain", titleOf(SUN));
        // The replaced package reloads the cards and posts one more subscribe state.
        assertEquals(2, subscribed.size());

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + ASSISTANT)));
        idle();
        // Removing the package moves the service to PACKAGE_CHANGED and drops every card.
        assertEquals(KolunServiceState.State.PACKAGE_CHANGED, serviceState());
        assertNull(manager.getCard(SUN));
        assertEquals(List.of(), manager.getAvailableCardList());
    }

    @Test
    public void aPackThisSdkCannotReadSkipsOnlyItsCard() {
        JSONObject unknown = JSON.parseObject(pack(9000, "Newer"));
        // A pack id this SDK does not know, given to card 9000.
        unknown.put("packId", 9);
        templates.putCard(unknown.toJSONString(), "Newer");
        templates.removeCard(SUN);
        templates.putCard(pack(SUN, "Rain"), "Sun");
        connect();
        // Compared as a set because SUN was removed and put back, so only membership is checked;
        // card 9000 is left out.
        assertEquals(Set.of(TODO, SUN, WEATHER), new HashSet<>(ids(manager.getAvailableCardList())));
        templates.putCard(pack(SUN, "Snow"), "Sun");
        manager.onResumeCard(true);
        idle();
        // the unreadable pack is reported as a parse failure
        assertEquals(KolunErrorState.CODE_ERROR_PARSE_FAILED + " ", error());
        assertEquals("Snow", titleOf(SUN));
    }

    @Test
    public void statesPendingWhenTheStubLeavesAreDropped() {
        connect();
        templates.putCard(pack(9003, "Wind"), "Wind");
        // The stub leaves before idling, so the add of 9003 is never delivered, yet the manager
        // still holds the card.
        manager.removeStub(stub);
        idle();
        assertEquals(List.of(), states);
        assertEquals(9003, manager.getCard(9003).getCardId());
    }
}
