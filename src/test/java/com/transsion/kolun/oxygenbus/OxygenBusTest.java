/*
 * Exercises the bus end to end in one Robolectric process. The tests cover the provider handing
 * out the three bus binders, router registration, class listing, channel registration and API
 * calls, binding callers to in-process and other-component channels, publish and subscribe counts,
 * system event fan-out to local listeners and remote clients, and the parcel round trip of event
 * wraps. freshBus clears every static singleton and registry by reflection, because the bus, the
 * subscribe center, the channel creators, the subscribe managers and the event bus keep
 * process-wide state. Binding to another component is answered by the shadow application, which
 * maps MUSIC to the musicService stub; that connection only arrives after the main looper is
 * idled.
 */
package com.transsion.kolun.oxygenbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;


import com.transsion.apiinvoke.IApiService;
import com.transsion.apiinvoke.channel.ApiChannel;
import com.transsion.apiinvoke.common.router.ChannelEntity;
import com.transsion.apiinvoke.invoke.ApiRequest;
import com.transsion.apiinvoke.invoke.ApiResponse;
import com.transsion.apiinvoke.ipc.ICommonServiceInterface;
import com.transsion.apiinvoke.ipc.IRemoteAPIConnection;
import com.transsion.apiinvoke.ipc.IRemoteCallback;
import com.transsion.apiinvoke.ipc.ParcelRequest;
import com.transsion.apiinvoke.ipc.ParcelResponse;
import com.transsion.apiinvoke.subscribe.Publisher;
import com.transsion.apiinvoke.subscribe.SubscribeCallback;
import com.transsion.apiinvoke.subscribe.SubscribeManager;
import com.transsion.kolun.common.eventbus.SimpleEventBus;
import com.transsion.kolun.kolunevent.events.ActivityEvent;
import com.transsion.kolun.kolunevent.events.AppForegroundEvent;
import com.transsion.kolun.kolunevent.events.AppStartEvent;
import com.transsion.kolun.oxygenbus.common.BinderCursor;
import com.transsion.kolun.oxygenbus.common.ClassUtils;
import com.transsion.kolun.oxygenbus.common.KolunOxygenBusRegister;
import com.transsion.kolun.oxygenbus.impl.OxygenBusServiceImpl;
import com.transsion.kolun.oxygenbus.impl.SubscribeBusServerImpl;
import com.transsion.kolun.oxygenbus.kolunevent.IKolunEventBus;
import com.transsion.kolun.oxygenbus.kolunevent.KolunEventWrap;
import com.transsion.kolun.oxygenbus.kolunevent.SystemEventBus;
import com.transsion.kolun.oxygenbus.kolunevent.SystemEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OxygenBusTest {

    /** An API served in this process. */
    public static class ClockApi implements IApiService {
        /**
         * Joins the time, "+" and the minutes truncated to int: ("10:00", 5.0) gives "10:00+5",
         * and (9:00, 1.0) gives "9:00+1".
         */
        public String add(String time, double minutes) {
            return time + "+" + (int) minutes;
        }
    }

    /**
     * Component the Music channel is registered under; binding an Intent for it is answered by
     * musicService through the shadow application.
     */
    private static final ComponentName MUSIC = new ComponentName("com.example.music", "com.example.music.MusicService");
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Strings recorded by callbacks, in the order they fire; several tests compare the whole list.
     */
    private final List<String> got = new ArrayList<>();

    /** The bus and the framework keep process-wide state; each test starts on a fresh bus. */
    @Before
    public void freshBus() throws Exception {
        for (Class<?> c : new Class<?>[]{OxygenBusServiceImpl.class, SubscribeBusServerImpl.class,
                com.transsion.kolun.oxygenbus.impl.IOxygenEventBusServer.class}) {
            // Each of the three server classes keeps a static "instance"; nulling it makes the
            // next get(ctx) build a new server.
            field(c, "instance").set(null, null);
        }
        ((Map<?, ?>) field(SubscribeBusServerImpl.class, "GLOBAL_SUBSCRIBE").get(null)).clear();
        // The subscribe center is read through its runtime class, so its private maps can be
        // reached without naming its type.
        Object center = field(SubscribeBusServerImpl.class, "sApiSubscribeCenter").get(null);
        ((Map<?, ?>) field(center.getClass(), "channelSubscribeMap").get(center)).clear();
        ((Map<?, ?>) field(center.getClass(), "publishMap").get(center)).clear();
        ((Collection<?>) field(ApiChannel.class, "mCreators").get(ApiChannel.getInstance())).clear();
        ((Map<?, ?>) field(SubscribeManager.class, "MANAGERS").get(null)).clear();
        // The global subscribe notify hook is static too and would otherwise carry over a hook
        // installed by an earlier test.
        SubscribeManager.setGlobalSubscribeNotify(null);
        ((Collection<?>) field(SimpleEventBus.class, "mListeners").get(SimpleEventBus.getDefault())).clear();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones, so
        // each call names the declaring class.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Adds the parameters in order and keeps their boxed types; 5.0 travels as a Double and still
     * reaches ClockApi's double parameter, as the "10:00+5" result shows.
     */
    private static ApiRequest request(String channel, String api, String method, Object... parameters) {
        ApiRequest.Builder builder = new ApiRequest.Builder().channel(channel).apiName(api).apiMethod(method);
        for (Object parameter : parameters) {
            builder.addParameter(parameter);
        }
        return builder.build();
    }

    /** The music app's channel service: answers with what it was asked. */
    private final ICommonServiceInterface.Stub musicService = new ICommonServiceInterface.Stub() {
        @Override
        public boolean serviceCall(ParcelRequest parcel, IRemoteCallback callback) throws android.os.RemoteException {
            ApiRequest r = parcel.getRequest();
            // Echoes the method name followed by the parameter list's text, so a "play" request
            // with ("song", 2.0) answers "play[song, 2.0]".
            callback.response(new ParcelResponse(ApiResponse.success(r.getApiName(), r.getApiMethod(),
                    r.getApiMethod() + r.getParameters())));
            // Returns true to say the call was taken; the answer itself goes through the callback
            // before that.
            return true;
        }
    };

    private void musicServiceBindable() {
        // Any bindService for an Intent with component MUSIC is handed this binder, delivered when
        // the main looper runs.
        shadowOf((android.app.Application) ctx).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(MUSIC), MUSIC, musicService);
    }

    @Test
    public void providerHandsOutTheBusBinders() {
        // Each name goes in as the selection args of a provider query; the matching server's
        // binder comes back in the cursor extras under "binder", wrapped in a BinderParcelable.
        String[][] names = {{"oxygenBusService"}, {"subscribeService"}, {"eventBusService"}};
        Object[] servers = {OxygenBusServiceImpl.get(ctx), SubscribeBusServerImpl.get(ctx),
                com.transsion.kolun.oxygenbus.impl.IOxygenEventBusServer.get(ctx)};
        for (int i = 0; i < names.length; i++) {
            Cursor cursor = ctx.getContentResolver().query(OxygenBusProvider.CONTENT_URI, null, null, names[i], null);
            assertSame(servers[i], ((BinderCursor.BinderParcelable) cursor.getExtras().getParcelable("binder")).mBinder);
        }
        // An unknown name yields no cursor at all rather than an empty one.
        assertNull(ctx.getContentResolver().query(OxygenBusProvider.CONTENT_URI, null, null, new String[]{"nope"}, null));
        // The OxygenBusService getters are expected to return the very objects the impl singletons
        // hold.
        assertSame(servers[0], OxygenBusService.getOxygenBusServer(ctx));
        assertSame(servers[1], OxygenBusService.getSubscribeServer(ctx));
        assertSame(servers[2], OxygenBusService.getKolunEventBus(ctx));
    }

    @Test
    public void initRegistersTheRouterMapsChannels() throws Exception {
        // After init, the "Weather" channel of this package is registered, "WeatherApi" resolves
        // to it, and a subscribe entry exists for it.
        KolunOxygenBusRegister.init(ctx);
        IOxygenBusServer bus = OxygenBusService.getOxygenBusServer(ctx);
        assertTrue(bus.isChannelRegistered("Weather"));
        assertEquals("Weather", bus.findChannel("WeatherApi"));
        assertNotNull(OxygenBusService.getSubscribeServer(ctx).findSubscribe(ctx.getPackageName(), "Weather"));
    }

    @Test
    public void classUtilsListsOnlyThePackagesOwnClassesInAJar() throws Exception {
        // Only classes directly in org.junit.runner, found in the JUnit jar on the test classpath,
        // are listed: JUnitCore is in, the sub-package class Failure is not.
        List<String> names = new ArrayList<>(ClassUtils.getFileNameByPackageName(ctx, "org.junit.runner"));
        assertTrue(names.contains("org.junit.runner.JUnitCore"));
        assertFalse(names.contains("org.junit.runner.notification.Failure"));
    }

    @Test
    public void registeredChannelServesItsApisUntilUnregistered() throws Exception {
        // Registers "Clock" for this package with ClockApi as its only API class, so requests on
        // that channel are served in this process.
        KolunOxygenBusRegister.registerChannel(ctx, new ChannelEntity("Clock", new String[]{"ClockApi"},
                ctx.getPackageName(), "com.example.ClockService", false), new Class[]{ClockApi.class});
        IOxygenBusServer bus = OxygenBusService.getOxygenBusServer(ctx);
        assertEquals("Clock", bus.findChannel("ClockApi"));
        ApiResponse response = request("Clock", "ClockApi", "add", "10:00", 5.0).invoke();
        assertEquals("10:00+5", response.content());
        // With the minutes argument missing the call still returns a response, but one that is not
        // a success.
        assertFalse(request("Clock", "ClockApi", "add", "10:00").invoke().isSuccess());

        KolunOxygenBusRegister.unRegisterChannel(ctx, "Clock");
        assertFalse(bus.isChannelRegistered("Clock"));
        // Once unregistered, an unknown API resolves to an empty channel name rather than null.
        assertEquals("", bus.findChannel("ClockApi"));
    }

    @Test
    public void busRoutesChannelsAndConnectsCallers() throws Exception {
        // The impl is used directly because registerService, unRegisterService and
        // bindRemoteServer are called on it.
        OxygenBusServiceImpl bus = OxygenBusServiceImpl.get(ctx);
        KolunOxygenBusRegister.registerChannel(ctx, new ChannelEntity("Clock", new String[]{"ClockApi"},
                ctx.getPackageName(), "com.example.ClockService", false), new Class[]{ClockApi.class});
        // Registering another component's channel only records its APIs and component; no bind
        // happens until a caller asks.
        assertTrue(bus.registerService("Music", new String[]{"MusicApi"}, MUSIC));
        assertTrue(bus.isChannelRegistered("Music"));
        assertEquals("Music", bus.findChannel("MusicApi"));
        musicServiceBindable();
        List<ICommonServiceInterface> connected = new ArrayList<>();
        IRemoteAPIConnection connection = new IRemoteAPIConnection.Stub() {
            // The connection records each service handed over and the string form of the
            // "RemoteServer" binder from its info bundle.
            @Override
            public void onConnected(Bundle info, ICommonServiceInterface service) {
                connected.add(service);
                got.add(String.valueOf(info.getBinder("RemoteServer")));
            }

            @Override
            public void onDisconnected(String info) {
            }
        };

        // the app service is served in this process, at once
        assertTrue(bus.bindRemoteServer("APPService", new Bundle(), connection));
        // For the in-process "APPService" the connection arrives during bindRemoteServer, and its
        // "RemoteServer" binder prints as the bus itself.
        assertEquals(String.valueOf(bus), got.get(0));
        ParcelResponse[] answer = new ParcelResponse[1];
        // The service handed over serves requests for this process's APIs; ClockApi answers
        // "9:00+1" through the callback before serviceCall returns.
        assertTrue(connected.get(0).serviceCall(new ParcelRequest(request("APPService", "ClockApi", "add", "9:00", 1.0)),
                new IRemoteCallback.Stub() {
                    @Override
                    public void response(ParcelResponse response) {
                        answer[0] = response;
                    }
                }));
        assertEquals("9:00+1", answer[0].getResponse().content());

        // another component's channel is bound
        assertTrue(bus.bindRemoteServer("Music", new Bundle(), connection));
        // Binding Music returns true but connects nothing yet; the second service only appears
        // once the main looper runs the bind.
        assertEquals(1, connected.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(musicService, connected.get(1));

        bus.unRegisterService("Music");
        assertFalse(bus.isChannelRegistered("Music"));
        // After unregistering, the channel is unknown, so a bind request for it is refused.
        assertFalse(bus.bindRemoteServer("Music", new Bundle(), connection));
    }

    @Test
    public void requestReachesAnotherComponentsChannelThroughTheBus() throws Exception {
        // init registers this process with the bus; then Music is registered and made bindable, so
        // the request has somewhere to go.
        KolunOxygenBusRegister.init(ctx);
        OxygenBusService.getOxygenBusServer(ctx).registerService("Music", new String[]{"MusicApi"}, MUSIC);
        musicServiceBindable();
        ApiRequest play = request("Music", "MusicApi", "play", "song", 2.0);

        assertFalse(play.invoke().isSuccess()); // bound, not yet connected
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("play[song, 2.0]", play.invoke().content());
        // Once connected, the async answer arrives before invokeAsync returns, since got is
        // checked without idling the looper.
        play.invokeAsync(response -> got.add(String.valueOf(response.content())));
        assertEquals(Arrays.asList("play[song, 2.0]"), got);

        // A channel nobody registered fails synchronously, and the async form still calls back
        // with a failed response.
        ApiRequest nowhere = request("Nowhere", "NoApi", "play");
        assertFalse(nowhere.invoke().isSuccess());
        nowhere.invokeAsync(response -> got.add("answered " + response.isSuccess()));
        assertEquals("answered false", got.get(1));
    }

    @Test
    public void publishAndSubscribeCountsCrossTheBus() {
        KolunOxygenBusRegister.init(ctx); // this process publishes on its "Weather" channel
        KolunOxygenBusRegister.registerChannel(ctx, new ChannelEntity("Clock", new String[]{"ClockApi"},
                ctx.getPackageName(), "com.example.ClockService", false), null); // and holds a second channel
        Publisher.Host host = new Publisher.Host("Weather", "WeatherApi");
        // The manager belongs to the Weather host and counts subscriptions per matcher string.
        SubscribeManager subscriptions = SubscribeManager.getInstance(host);
        SubscribeCallback callback = (publisher, data) -> got.add(publisher.getMatcher() + "=" + data);
        SubscribeCallback second = (publisher, data) -> got.add("again " + publisher.getMatcher() + "=" + data);
        // Two callbacks on "paris" and one on "rome" give counts 2 and 1; the same callback may
        // serve several matchers.
        subscriptions.addSubscribe("paris", callback);
        subscriptions.addSubscribe("paris", second);
        subscriptions.addSubscribe("rome", callback);
        assertEquals(Arrays.asList(2, 1), Arrays.asList(subscriptions.getSubscribeCount("paris"),
                subscriptions.getSubscribeCount("rome")));

        // Publishing goes through an IPC channel for "Weather", so the data crosses the bus before
        // reaching the subscriptions made above.
        KolunIPCChannel channel = new KolunIPCChannel(ctx, "Weather");
        channel.getApiPublisher(host).publishData(new Publisher(host, "paris"), "rain");
        channel.getApiPublisher(host).publishData(new Publisher(host, "rome"), "sun");
        channel.getApiPublisher(host).publishData(new Publisher(host, "oslo"), "snow");
        // "oslo" has no subscriber, so its data is dropped; "paris" reaches both of its callbacks
        // in the order they were added.
        assertEquals(Arrays.asList("paris=rain", "again paris=rain", "rome=sun"), got);

        // Removing one callback from "paris" leaves the other, so its count falls from 2 to 1
        // while "rome" stays at 1.
        subscriptions.removeSubscribe("paris", callback);
        assertEquals(Arrays.asList(1, 1), Arrays.asList(subscriptions.getSubscribeCount("paris"),
                subscriptions.getSubscribeCount("rome")));
    }

    @Test
    public void systemEventReachesEveryClientsListeners() throws Exception {
        KolunOxygenBusRegister.init(ctx);
        // a client whose process died is dropped, and the clients after it still hear the event
        OxygenBusService.getKolunEventBus(ctx).registerEventBusClient(new IKolunEventBus.Stub() {
            @Override
            public void sendEvent(String name, KolunEventWrap event) throws RemoteException {
                // Simulates a client whose process has died; the bus is expected to drop it and
                // keep delivering to the clients after it.
                throw new DeadObjectException();
            }
        });
        OxygenBusService.getKolunEventBus(ctx).registerEventBusClient(new IKolunEventBus.Stub() {
            @Override
            public void sendEvent(String name, KolunEventWrap event) {
                got.add("other process " + name);
            }
        });
        // Local listener on the default SimpleEventBus; the system event bus hands events to it in
        // this process.
        SystemEventListener listener = new SystemEventListener() {
            @Override
            public void onAppStartEvent(KolunEventWrap<AppStartEvent> event) {
                got.add("start " + event.getEvent().getPackageName());
            }

            @Override
            public void onAppForegroundEvent(KolunEventWrap<AppForegroundEvent> event) {
                got.add("foreground");
            }

            @Override
            public void onActivityEvent(KolunEventWrap<ActivityEvent> event) {
                got.add("activity");
            }
        };
        SimpleEventBus.getDefault().register(listener);

        // sendSystemEvent reports success; the local listener hears the event first, then the live
        // remote client, which gets the name "AppStartEvent".
        assertTrue(SystemEventBus.getInstance().sendSystemEvent(ctx, SystemEventListener.EVENT_APP_START,
                new AppStartEvent("com.example.app", true)));
        assertEquals(Arrays.asList("start com.example.app", "other process AppStartEvent"), got);

        SimpleEventBus.getDefault().unregister(listener);
        // With the listener gone and the dead client dropped, only the live remote client hears
        // this event, taking the list to three entries.
        SystemEventBus.getInstance().sendSystemEvent(ctx, SystemEventListener.EVENT_APP_START, new AppStartEvent("x", true));
        assertEquals(3, got.size());
    }

    @Test
    public void eventWrapCrossesAParcelWhateverItCarries() {
        // A Parcelable event, a plain Serializable string and null each have to survive the wrap's
        // parcel round trip.
        Object[] events = {new AppStartEvent("com.example.app", true), "plain serializable", null};
        for (Object event : events) {
            Parcel parcel = Parcel.obtain();
            new KolunEventWrap<>(event).writeToParcel(parcel, 0);
            // The write leaves the position at the end; rewinding lets createFromParcel read from
            // the start.
            parcel.setDataPosition(0);
            Object back = KolunEventWrap.CREATOR.createFromParcel(parcel).getEvent();
            got.add(back instanceof AppStartEvent ? ((AppStartEvent) back).getPackageName() : (String) back);
            parcel.recycle();
        }
        assertEquals(Arrays.asList("com.example.app", "plain serializable", null), got);
    }
}
