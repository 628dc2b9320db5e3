/*
 * Drives KolunCardManager against the assistant's card widget service, which CardServiceHost
 * installs in setUp with a weather card needing location and a schedule card needing calendar
 * access. One callback and one IListener write every connection change, card update and on/off
 * change into heard, so each test can assert the exact sequence of events. connected() builds a
 * manager, listens and connects, drains the main looper and clears heard, so a test starts bound
 * with an empty log. Binder replies, broadcasts and callbacks run through the main looper, which
 * is why idle() follows each connect, broadcast or service change.
 */
package com.transsion.kolun.koluncard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;

import com.transsion.kolun.assistant.widget.CardWidgetService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class KolunCardManagerTest {
    private static final int WEATHER = KolunCard.WEATHER_CARD;
    private static final int SCHEDULE = KolunCard.SCHEDULE_CARD;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    /**
     * Records each connection change, so tests can check that it happened once and in the right
     * order.
     */
    private final KolunCardManager.Callback callback = new KolunCardManager.Callback() {
        @Override
        public void onServiceConnected() {
            heard.add("connected");
        }

        @Override
        public void onServiceDisconnected() {
            heard.add("disconnected");
        }
    };
    /**
     * As a Stub it is a binder object that the service can call back; both callbacks log by card
     * name.
     */
    private final IListener listener = new IListener.Stub() {
        @Override
        public void onCardUpdated(KolunCard card) {
            heard.add("updated " + card.name);
        }

        @Override
        public void onCardStatusChanged(KolunCard card, boolean enabled) {
            heard.add(card.name + (enabled ? " on" : " off"));
        }
    };
    private CardWidgetService service;

    @Before
    public void setUp() {
        service = CardServiceHost.install("1.6.00.211");
        // The second argument is the card's priority; the config test reads schedule's 1 back as
        // defaultPriority.
        service.addCard(WEATHER, 2, "Weather", "21 C", KolunCardDescription.CATEGORY_LIFE, Manifest.permission.ACCESS_FINE_LOCATION);
        service.addCard(SCHEDULE, 1, "Schedule", "No events", KolunCardDescription.CATEGORY_OTHERS, Manifest.permission.READ_CALENDAR);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private KolunCardManager connected(int flags) {
        KolunCardManager manager = new KolunCardManager(app, callback, flags);
        manager.listen(listener);
        manager.connect();
        idle();
        // Clearing after the drain drops the "connected" entry, so tests see only the events they
        // cause.
        heard.clear();
        return manager;
    }

    private static List<String> names(List<KolunCard> cards) {
        List<String> names = new ArrayList<>();
        cards.forEach(card -> names.add(card.name));
        return names;
    }

    @Test
    public void connectAndDisconnectReportToTheCallback() {
        KolunCardManager manager = new KolunCardManager(app, callback);
        assertTrue(KolunCardManager.isServiceAvailable(app));
        // connect returns true once binding is requested; the connected callback arrives only
        // after idle().
        assertTrue(manager.connect());
        idle();
        // a bound manager does not bind again
        assertTrue(manager.connect());
        idle();
        assertEquals(List.of("connected"), heard);
        manager.disconnect();
        idle();
        assertEquals(List.of("connected", "disconnected"), heard);
        // After disconnect, getCard is expected to give null.
        assertNull(manager.getCard(WEATHER));
    }

    @Test
    public void cardsComeInTheirOrderAndTheCacheOutlivesARefusedCaller() {
        KolunCardManager manager = connected(KolunCardManager.FLAG_RESUME);
        // Schedule is listed before weather, although weather was added first.
        assertEquals(List.of("Schedule", "Weather"), names(manager.getAvailableCardList()));
        assertArrayEquals(new int[]{SCHEDULE, WEATHER}, manager.querySupportedCardIds());
        assertEquals("Weather", manager.getCard(WEATHER).name);
        assertNull(manager.getCard(KolunCard.MUSIC_CARD));
        assertTrue(manager.isCardFeatureEnabled());

        // BaseCardService checks every call: a uid that does not own the package is refused,
        // and the manager answers from what it last heard
        service.addCard(KolunCard.MUSIC_CARD, 3, "Music", "Paused", KolunCardDescription.CATEGORY_OTHERS);
        // From here every binder call seems to come from another uid, so the service refuses it.
        ShadowBinder.setCallingUid(Process.myUid() + 1);
        // getCard has no cached answer and gives null, but the list, ids and feature switch come
        // from what was cached while calls succeeded, so the music card added above never appears.
        assertNull(manager.getCard(WEATHER));
        assertEquals(List.of("Schedule", "Weather"), names(manager.getAvailableCardList()));
        assertArrayEquals(new int[]{SCHEDULE, WEATHER}, manager.querySupportedCardIds());
        assertTrue(manager.isCardFeatureEnabled());
        // Descriptions and the protocol have no cached copy, so a refused call leaves them empty
        // and null.
        assertTrue(manager.querySupportedCardDescription().isEmpty());
        assertNull(manager.getCardProtocol());

        // once the assistant is uninstalled there are no cards at all
        shadowOf(app.getPackageManager()).removePackage(CardWidgetService.COMPONENT.getPackageName());
        assertFalse(KolunCardManager.isServiceAvailable(app));
        // With the package gone the list is null, not empty, even though the cache held two cards.
        assertNull(manager.getAvailableCardList());
    }

    @Test
    public void updatesReachTheListenersUntilTheyUnlisten() {
        KolunCardManager manager = connected(KolunCardManager.FLAG_RESUME);
        // Listening twice with the same listener must not double its updates: one update gives one
        // entry.
        manager.listen(listener);
        manager.updateCard(WEATHER);
        assertEquals(List.of("updated Weather"), heard);
        // -1 updates every card, in the listed order.
        manager.updateCard(-1);
        assertEquals(List.of("updated Weather", "updated Schedule", "updated Weather"), heard);
        manager.unlisten(listener);
        manager.updateCard(-1);
        // The count stays at three, because unlisten stopped delivery to the listener.
        assertEquals(3, heard.size());
    }

    @Test
    public void anUnboundUpdateBindsAndUpdatesEveryCardOnlyWithFlagUpdate() {
        KolunCardManager manager = new KolunCardManager(app, callback, KolunCardManager.FLAG_RESUME);
        manager.listen(listener);
        // With FLAG_RESUME only, an update on an unbound manager does nothing and no connection
        // follows.
        manager.updateCard(WEATHER);
        idle();
        assertTrue(heard.isEmpty());

        manager = new KolunCardManager(app, callback, KolunCardManager.FLAG_UPDATE);
        // With FLAG_UPDATE, an unbound update binds and updates every card, not just weather, and
        // these updates are heard before the connected callback.
        manager.updateCard(WEATHER);
        idle();
        assertEquals(List.of("updated Schedule", "updated Weather", "connected"), heard);
    }

    @Test
    public void onResumeUpdatesOnTheServiceBroadcastWhileTheScreenIsOnUntilOnPause() {
        KolunCardManager manager = new KolunCardManager(app, callback);
        manager.listen(listener);
        // onResume binds the unbound manager, and the updates below show it now hears the
        // service's UPDATE_CARD broadcast.
        manager.onResume();
        idle();
        assertEquals(List.of("connected"), heard);
        // a changed card makes the assistant broadcast UPDATE_CARD to its clients
        service.addCard(WEATHER, 2, "Rain", "12 C", KolunCardDescription.CATEGORY_LIFE);
        // The drain delivers the broadcast, which updates every card, with weather already renamed
        // Rain.
        idle();
        assertEquals(List.of("connected", "updated Schedule", "updated Rain"), heard);

        heard.clear();
        // without FLAG_TIME_TICK the minutes pass without updates
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        PowerManager power = app.getSystemService(PowerManager.class);
        // With the screen off, the UPDATE_CARD broadcast brings no update.
        shadowOf(power).setIsInteractive(false);
        app.sendBroadcast(new Intent(KolunCard.ACTION_UPDATE_CARD));
        idle();
        shadowOf(power).setIsInteractive(true);
        // After onPause the broadcast is ignored even though the screen is on again.
        manager.onPause();
        app.sendBroadcast(new Intent(KolunCard.ACTION_UPDATE_CARD));
        idle();
        assertTrue(heard.isEmpty());
    }

    @Test
    public void aTimeChangeBindsAndUpdatesAManagerThatAskedOnlyForIt() {
        KolunCardManager manager = new KolunCardManager(app, callback, KolunCardManager.FLAG_TIME_CHANGED);
        manager.listen(listener);
        manager.onResume();
        // Without FLAG_RESUME, UPDATE_CARD does nothing, even after onResume.
        app.sendBroadcast(new Intent(KolunCard.ACTION_UPDATE_CARD));
        idle();
        assertTrue(heard.isEmpty());
        // The time-changed broadcast binds the manager and updates every card, with the updates
        // heard before the connected callback.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        idle();
        assertEquals(List.of("updated Schedule", "updated Weather", "connected"), heard);
    }

    @Test
    public void descriptionsTurnTheirCardsOnAndOff() {
        KolunCardManager manager = connected(KolunCardManager.FLAG_RESUME);
        // Every description carries the locale passed in.
        List<KolunCardDescription> all = manager.querySupportedCardDescription(Locale.FRANCE);
        assertEquals(2, all.size());
        assertEquals(Locale.FRANCE, all.get(0).locale);
        KolunCardDescription weather = manager.querySupportedCardDescription(new int[]{WEATHER}).get(0);
        assertEquals("21 C", weather.description);
        assertEquals(KolunCardDescription.CATEGORY_LIFE, weather.categoryId);
        // The activity intent names its card through EXTRA_CARD_ID; 0 is what a missing extra
        // would read as.
        assertEquals(WEATHER, weather.activityIntent.getIntExtra(CardWidgetService.EXTRA_CARD_ID, 0));

        assertTrue(weather.isEnabled());
        // toggle returns true and switches the card off in the service, so the available list
        // drops it.
        assertTrue(weather.toggle(false));
        assertFalse(weather.isEnabled());
        assertEquals(List.of("Schedule"), names(manager.getAvailableCardList()));
        // Updating a switched-off card reports it off instead of sending an update.
        manager.updateCard(WEATHER);
        assertEquals(List.of("Weather off"), heard);
        // a switched-off card asks for no permission
        assertEquals(List.of(Manifest.permission.READ_CALENDAR), manager.querySupportedCardRequirePermissionList());
    }

    @Test
    public void permissionsAreThoseTheAssistantStillLacks() {
        KolunCardManager manager = connected(KolunCardManager.FLAG_RESUME);
        // Both permissions are missing at first, listed in card order with schedule first.
        assertEquals(List.of(Manifest.permission.READ_CALENDAR, Manifest.permission.ACCESS_FINE_LOCATION),
                manager.querySupportedCardRequirePermissionList());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        // Once calendar access is granted, only location remains, whatever order the ids are
        // passed in.
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION), manager.querySupportedCardRequirePermissionList(WEATHER, SCHEDULE));
        // Schedule needs only calendar access, now granted, so nothing remains.
        assertEquals(Collections.emptyList(), manager.querySupportedCardRequirePermissionList(SCHEDULE));
    }

    @Test
    public void theFeatureSwitchHidesAllButTheUncontrolledCards() {
        KolunCardManager manager = connected(KolunCardManager.FLAG_RESUME);
        // Switching the feature off with no exceptions hides every card.
        manager.toggleCardFeature(false);
        assertFalse(manager.isCardFeatureEnabled());
        assertTrue(manager.getAvailableCardList().isEmpty());
        // The id array names cards the switch leaves alone, so weather stays available while the
        // feature is off.
        manager.toggleCardFeature(false, new int[]{WEATHER});
        assertEquals(List.of("Weather"), names(manager.getAvailableCardList()));
        manager.toggleCardFeature(true);
        // Each switch reports its per-card changes: the first turns both off, the second brings
        // weather back, and the last turns on only schedule, since weather is already on.
        assertEquals(List.of("Schedule off", "Weather off", "Weather on", "Schedule on"), heard);
    }

    @Test
    public void aCardConfigComesFromTheServiceElseFromTheCard() {
        KolunCardManager manager = connected(KolunCardManager.FLAG_RESUME);
        // A config that the service holds for a card wins over the card's own values.
        service.setCardConfig(WEATHER, new LauncherConfig(40, LauncherConfig.Contract.T_1H_0H, 3, 9));
        LauncherConfig config = manager.getCardConfig(manager.getCard(WEATHER));
        assertEquals(LauncherConfig.Contract.T_1H_0H, config.slot);
        assertEquals(9, config.majorPriority);

        // Schedule has no config in the service, so one is built from the card: its id, the
        // default slot and major priority, and the card's priority 1 as defaultPriority.
        config = manager.getCardConfig(manager.getCard(SCHEDULE));
        assertEquals(SCHEDULE, config.id);
        assertEquals(LauncherConfig.Contract.DEFAULT_SLOT, config.slot);
        assertEquals(1, config.defaultPriority);
        assertEquals(LauncherConfig.Contract.DEFAULT_PRIORITY, config.majorPriority);
    }

    @Test
    public void theProtocolBindsCardsThatNeedPermissionsAndAsksAgainWhenItChanges() {
        KolunCardProtocol protocol = connected(KolunCardManager.FLAG_RESUME).getCardProtocol();
        // A new protocol starts out not accepted.
        assertFalse(protocol.isProtocolAccept());
        protocol.toggleProtocol(true);
        assertTrue(protocol.isProtocolAccept());
        // Weather is bound by the protocol, but its own switch stays off until it is toggled.
        assertTrue(protocol.isProtocolConstraintCard(WEATHER));
        assertFalse(protocol.isProtocolEnable(WEATHER));
        assertTrue(protocol.toggleCardProtocol(WEATHER, true));
        assertTrue(protocol.isProtocolEnable(WEATHER));
        // Music was never added in this test, so toggling its protocol fails.
        assertFalse(protocol.toggleCardProtocol(KolunCard.MUSIC_CARD, true));

        // Raising the service's version withdraws the acceptance, marks the protocol as an update,
        // and puts the new version into the privacy policy URL.
        service.setProtocolVersion(2);
        assertFalse(protocol.isProtocolAccept());
        assertEquals(KolunCardProtocol.ProtocolType.UPDATE, protocol.getProtocolType());
        assertEquals(2, protocol.getProtocolVersion());
        assertTrue(protocol.getPrivacyPolicyUrl().contains("v=2"));
    }

    @Test
    public void aRemovedPackageClearsTheCachedCardsAndAReplacedOneReconnects() {
        KolunCardManager manager = connected(KolunCardManager.FLAG_RESUME);
        List<KolunCard> cards = manager.getAvailableCardList();
        // A removal broadcast for a package other than the assistant still empties the cached
        // list; cards is that same list object, so it is checked directly.
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.app"));
        app.sendBroadcast(removed);
        idle();
        assertTrue(cards.isEmpty());

        manager.disconnect();
        idle();
        // A replaced assistant package makes even a disconnected manager reconnect, but after a
        // delay: a plain drain delivers only the disconnect.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED,
                Uri.parse("package:" + CardWidgetService.COMPONENT.getPackageName())));
        idle();
        assertEquals(List.of("disconnected"), heard);
        // Advancing the clock by 500 ms runs the delayed reconnect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("disconnected", "connected"), heard);
    }
}
