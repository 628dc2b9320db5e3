/*
 * Runs the host side of each SDK feature under Robolectric and prints what each call returns as
 * "label -> result", with no assertions, so the output is meant to be read. Each test sets up its
 * own world first. Content providers are registered under their authorities, binders are answered
 * through the shadow application, and the package manager is told about services. Only then does
 * the test call the SDK. Where a result comes back through the main looper, such as a service
 * connection, the test idles that looper between the request and the print that depends on it.
 */
package com.transsion.kolun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.transsion.kolun.aidatacenter.exported.data.AlarmData;
import com.transsion.kolun.aidatacenter.exported.data.DataConverter;
import com.transsion.kolun.eventbus.EventBus;
import com.transsion.kolun.eventbus.EventMessage;
import com.transsion.kolun.eventbus.Subscribe;
import com.transsion.kolun.kolunevent.events.AppStartEvent;
import com.transsion.kolun.notifycation.KolunNotification;
import com.transsion.kolun.notifycation.NotificationAssistantActivity;

import com.transsion.kolun.assistant.assistantability.service.AssistantAbilityService;
import com.transsion.kolun.assistantability.AssistantAbilityManager;
import com.transsion.kolun.assistantability.weather.WeatherAbility;
import com.google.gson.Gson;
import com.transsion.kolun.aidatacenter.collect.collector.UsageEventsCollector;
import com.transsion.kolun.aidatacenter.collect.parser.CommonDataParser;
import com.transsion.kolun.aidatacenter.collect.provider.ProviderManager;
import com.transsion.kolun.aidatacenter.common.DCContext;
import com.transsion.kolun.aidatacenter.common.data.CommonData;
import com.transsion.kolun.aidatacenter.exported.data.ScreenStateData;

import com.transsion.kolun.analysis.sleep.SleepAnalysis;
import com.transsion.kolun.analysis.sleep.SleepRange;
import com.transsion.kolun.living.KolunLiving;
import com.transsion.kolun.platform.KolunPlatformProvider;
import android.content.ComponentName;

import com.transsion.apiinvoke.invoke.ApiRequest;
import com.transsion.apiinvoke.invoke.ApiResponse;
import com.transsion.apiinvoke.ipc.ICommonServiceInterface;
import com.transsion.apiinvoke.ipc.IRemoteCallback;
import com.transsion.apiinvoke.ipc.ParcelRequest;
import com.transsion.apiinvoke.ipc.ParcelResponse;
import com.transsion.kolun.common.eventbus.SimpleEventBus;
import com.transsion.kolun.kolunevent.events.ActivityEvent;
import com.transsion.kolun.kolunevent.events.AppForegroundEvent;
import com.transsion.kolun.oxygenbus.IOxygenBusServer;
import com.transsion.kolun.oxygenbus.OxygenBusService;
import com.transsion.kolun.oxygenbus.common.KolunOxygenBusRegister;
import com.transsion.kolun.oxygenbus.kolunevent.KolunEventWrap;
import com.transsion.kolun.oxygenbus.kolunevent.SystemEventBus;
import com.transsion.kolun.oxygenbus.kolunevent.SystemEventListener;
import com.transsion.apiinvoke.common.router.ApiRouterManager;
import com.transsion.kolun.aiengine.KolunPlaceApi;
import com.transsion.kolun.place.ImportPlaceManager;
import com.transsion.kolun.place.KolunPlace;
import com.transsion.kolun.place.PoiClient;
import com.transsion.kolun.place.fence.GeoFenceClient;

import com.transsion.kolun.cardtemplate.bean.base.TargetUrlUtils;
import com.transsion.kolun.cardtemplate.card.KolunCardParser;
import com.transsion.kolun.cardtemplate.debug.DebugInfo;
import com.transsion.kolun.cardtemplate.parser.TemplateParser;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;
import com.transsion.kolun.koluncard.CardBackgroudHelper;
import com.transsion.kolun.koluncard.KolunCard;

import android.content.ContentValues;
import android.content.IntentFilter;
import android.provider.CalendarContract;
import com.android.providers.calendar.CalendarProvider;
import com.transsion.kolun.ability.KolunAbility;
import com.transsion.deskclock.AlarmsProvider;
import com.transsion.kolun.ability.aivoice.KolunAiVoice;
import com.transsion.kolun.ability.alarm.AlarmController;
import com.transsion.kolun.ability.alarm.TranssionClock;
import com.transsion.kolun.ability.aivoice.OnBindAiVoiceListener;
import com.transsion.kolun.ability.schedule.ScheduleController;
import com.transsion.kolun.assistant.aivoice.AiVoiceService;
import org.robolectric.shadows.ShadowPackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import com.transsion.kolun.assistant.widget.CardWidgetService;
import com.transsion.kolun.koluncard.CardServiceHost;
import com.transsion.kolun.koluncard.IListener;
import com.transsion.kolun.koluncard.KolunCardDescription;
import com.transsion.kolun.koluncard.KolunCardManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.transsion.kolun.cardtemplate.KolunCardStub;
import com.transsion.kolun.cardtemplate.TemplateKolunCardManager;
import com.transsion.kolun.assistant.cardtemplate.service.CardTemplateService;
import java.util.List;
import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.card.TemplateKolunCard;
import com.transsion.kolun.cardtemplate.engine.RenderEngineManager;
import com.transsion.kolun.cardtemplate.state.SpecialState;

/**
 * The README's example: does the host's part under Robolectric and prints what each call
 * returned. Run with {@code mvn -q test -Dtest=SdkExample}; surefire leaves it out otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /**
     * String concatenation turns a null result into the text "null" instead of throwing, so a
     * missing result still prints a line.
     */
    private static void print(String what, Object result) {
        System.out.println(what + " -> " + result);
    }

    /** A subscriber as an app writes one: a bus event method and a message action. */
    public static class Subscriber {
        void onBusEvent(AppStartEvent event) {
            print("EventBus delivered AppStartEvent", event.getPackageName() + " started=" + event.isStart());
        }

        /**
         * The parameter is a fastjson JSONObject to match TYPE_JSON_OBJ. The action string must
         * equal the one the test sends, "weather.update".
         */
        @Subscribe(action = "weather.update", paramsType = Subscribe.TYPE_JSON_OBJ)
        void onWeather(JSONObject extras) {
            print("EventMessage weather.update extras", extras);
        }
    }

    @Test
    public void eventBusDataCenterAndNotifications() {
        Subscriber subscriber = new Subscriber();
        // Registration comes before both sends, so the subscriber exists when they are dispatched.
        EventBus.getDefault().register(subscriber, EventBus.EVENT_BUS_PRIORITY_HIGH);
        // Drains the main looper first, so nothing queued earlier is still pending when the two
        // events go out.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().post(new AppStartEvent("com.example.mail", true));
        // The second argument is the extras as JSON text, with city and temp keys. It is what
        // onWeather should print.
        EventMessage.obtain("weather.update", "{\"city\":\"Lagos\",\"temp\":31}").send();
        // Runs whatever the post and send left on the main looper, so those deliveries print
        // before the data center part starts.
        shadowOf(Looper.getMainLooper()).idle();

        // The record's data field is itself a JSON string, escaped inside the outer one. A correct
        // decode yields one alarm with id 1, at 6:45, enabled 1, in a record timed 1700000000000
        // ms.
        AlarmData alarm = DataConverter.getInstance().covert("{\"type\":\"alarm\",\"time\":1700000000000,"
                + "\"data\":\"{\\\"alarmInfoList\\\":[{\\\"id\\\":1,\\\"hour\\\":6,\\\"minutes\\\":45,"
                + "\\\"enabled\\\":1}]}\"}", AlarmData.class);
        // get(0) relies on the single entry in the JSON above; an empty list would make it throw.
        AlarmData.AlarmInfo info = alarm.getAlarmInfoList().get(0);
        print("DataConverter alarm record", alarm.getType() + " at " + alarm.getTime() + ": alarm " + info.getId()
                + " " + info.getHour() + ":" + info.getMinutes() + " enabled=" + info.getEnabled());

        Application app = RuntimeEnvironment.getApplication();
        // Notification id 42 links the steps that follow: it is read back from the shadow
        // NotificationManager and passed to the activity in its intent.
        KolunNotification.getInstance().createCardNotification(app, 42, null, "Your flight CA981 boards at 10:40");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // "android.text" is the key behind Notification.EXTRA_TEXT, so this prints the body text
        // that was posted.
        print("card notification 42", shadowOf(nm).getNotification(42).extras.get("android.text"));

        // setup() takes the activity through create, start and resume. It carries the flight
        // action, notification 42 and the action text "Terminal 3".
        Robolectric.buildActivity(NotificationAssistantActivity.class,
                new Intent(KolunNotification.ACTION_SCREEN_LOCK_FLIGHT)
                        .putExtra(KolunNotification.EXTRA_NOTIFICATION_ID, 42)
                        .putExtra(KolunNotification.EXTRA_ACTION, "Terminal 3")).setup();
        // idleFor moves the looper clock on by 500 ms. Tasks the activity posted with a delay of
        // up to that long also run; a plain idle() would run only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // getNextStartedActivity returns the next intent an activity was started with from the
        // shadow application, and toUri(0) renders it as text. If nothing was started it returns
        // null, and this line would throw.
        print("NotificationAssistantActivity started", shadowOf(app).getNextStartedActivity().toUri(0));
        // Reading 42 again shows what the action did to the notification; null means it is no
        // longer posted.
        print("card notification 42 after the action", shadowOf(nm).getNotification(42));
    }

    @Test
    public void assistantWeather() {
        // The ability calls run only inside onServiceConnected, once the manager reports a
        // connection, so the weather request never goes out unbound.
        Application app = RuntimeEnvironment.getApplication();
        // The assistant app's ability service is the stubs/ stand-in.
        shadowOf(app).setComponentNameAndServiceForBindService(
                AssistantAbilityService.COMPONENT, new AssistantAbilityService());
        AssistantAbilityManager manager = AssistantAbilityManager.getInstance();
        // The listener lambda prints each answer, labelled with the mark it came with.
        WeatherAbility weather = new WeatherAbility(app, (days, mark) -> print("weather " + mark, days));
        manager.registerCallback(new AssistantAbilityManager.Callback() {
            @Override
            public void onServiceConnected() {
                print("onServiceConnected, isConnected", manager.isConnected());
                // The listener is registered before the request, so it is in place when the answer
                // comes back.
                weather.registerAbilityListener();
                weather.requestWeatherInfo(2.35, 48.86, 3, "paris");
            }

            @Override
            public void onServiceDisconnected() {
                print("onServiceDisconnected, isConnected", manager.isConnected());
            }
        });
        // Robolectric delivers service connections on the main looper, so onServiceConnected and
        // the weather request run during the idle() below, not inside onStart.
        manager.onStart(app);
        shadowOf(Looper.getMainLooper()).idle();
        print("getBitmap", manager.getBitmap("https://example.org/sun.png"));
        // onStop pairs with the onStart above and ends the session this test opened.
        manager.onStop();
    }

    @Test
    public void dataCenterCollect() {
        // init comes before any data center call below.
        DCContext.getInstance().init(RuntimeEnvironment.getApplication());
        // The parser is looked up by the type name, then given the same type, a one-field JSON
        // payload and a third string.
        CommonData record = CommonDataParser.getInstance().getParser("screen_state")
                .parseType("screen_state", "{\"isScreenOn\":true}", "example");
        // Gson turns the record into JSON, and the next line feeds that text through DataConverter
        // into ScreenStateData. The print shows whether isScreenOn survives the round trip: true
        // if it does.
        String json = new Gson().toJson(record);
        print("parseType(screen_state)", json);
        print("005 ScreenStateData.isScreenOn", DataConverter.getInstance().covert(json, ScreenStateData.class).isScreenOn());
        // doCollect takes one string of two comma-separated numbers, here 0 and the current time
        // in milliseconds.
        print("UsageEventsCollector.doCollect(0,now)",
                new UsageEventsCollector().doCollect("0," + System.currentTimeMillis()).getData());
        print("ProviderManager.getProvider(icon)", ProviderManager.getInstance().getProvider("icon"));
    }

    @Test
    public void sleepAndLiving() {
        Context context = RuntimeEnvironment.getApplication();
        // The Kolun platform's stand-in takes the platform's authority, as on the phone.
        KolunPlatformProvider platform =
                Robolectric.setupContentProvider(KolunPlatformProvider.class, Kolun.AUTHORITY);
        long now = System.currentTimeMillis();
        // 3_600_000 ms is one hour, so the range runs from now minus 32,400,000 ms to now minus
        // 3,600,000 ms: eight hours ending an hour ago.
        platform.sleep.addSleepRange(new SleepRange(now - 9 * 3_600_000L, now - 3_600_000L));
        // The 1200 steps are stamped with now, so they fall on the day that getTodayStepCount
        // reads.
        platform.living.addSteps(1200, now);
        print("SleepAnalysis.getAllSleepRange", SleepAnalysis.getSInstance(context).getAllSleepRange());
        print("KolunLiving.getTodayStepCount",
                KolunLiving.getInstance(context).getTodayStepCount(context).getStepCount());
    }

    @Test
    public void oxygenBus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // init runs before getOxygenBusServer, which uses the same application.
        KolunOxygenBusRegister.init(app);
        IOxygenBusServer bus = OxygenBusService.getOxygenBusServer(app);
        ComponentName music = new ComponentName("com.example.music", "com.example.music.MusicService");
        // Registers channel "Music" as serving the API "MusicApi" at the music component.
        // findChannel then looks the channel up by that API name.
        print("bus.registerService(Music)", bus.registerService("Music", new String[]{"MusicApi"}, music));
        print("bus.findChannel(MusicApi)", bus.findChannel("MusicApi"));
        // the music app's channel service, which the bus binds
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(music), music,
                new ICommonServiceInterface.Stub() {
                    @Override
                    public boolean serviceCall(ParcelRequest r, IRemoteCallback callback) throws android.os.RemoteException {
                        ApiRequest q = r.getRequest();
                        callback.response(new ParcelResponse(ApiResponse.success(q.getApiName(), q.getApiMethod(),
                                "playing " + q.getParameters().get(0))));
                        return true;
                    }
                });
        // Channel, API name and method match what was registered above, so the bus can route this
        // request to the music component.
        ApiRequest play = new ApiRequest.Builder().channel("Music").apiName("MusicApi").apiMethod("play")
                .addParameter("song").build();
        // Runs before the looper is idled, so the bus's binding to the music service has not yet
        // been delivered. This print shows what invoke returns in that state.
        print("play.invoke() before the service connects", play.invoke());
        // Delivers the pending service connection. The second invoke can then reach the Stub
        // above.
        shadowOf(Looper.getMainLooper()).idle();
        print("play.invoke()", play.invoke());

        // Only onAppStartEvent prints; the other two overrides are empty because the listener type
        // declares them.
        SimpleEventBus.getDefault().register(new SystemEventListener() {
            @Override
            public void onAppStartEvent(KolunEventWrap<AppStartEvent> e) {
                print("listener onAppStartEvent", e.getEvent().getPackageName());
            }
            @Override
            public void onAppForegroundEvent(KolunEventWrap<AppForegroundEvent> e) {
            }
            @Override
            public void onActivityEvent(KolunEventWrap<ActivityEvent> e) {
            }
        });
        // No idle follows this call, so the listener line prints only if delivery happens during
        // sendSystemEvent itself.
        print("sendSystemEvent(AppStartEvent)", SystemEventBus.getInstance().sendSystemEvent(app,
                SystemEventListener.EVENT_APP_START, new AppStartEvent("com.example.app", true)));
    }

    @Test
    public void cardDataModel() {
        // Builds a Pack from the sample JSON that DebugInfo returns, then reads its card id and
        // title back.
        Pack pack = KolunCardParser.create(DebugInfo.getDebugInfo(10000, 1));
        print("KolunCardParser.create(sample card 1)", pack.getClass().getSimpleName() + " card " + pack.getCardId()
                + " titled " + pack.getData().getCardTitle().getTitleText());
        // The parentheses make the inner + run on its two operands before the label is joined, so
        // the label shows exactly the argument passed on.
        print("TemplateParser.getTemplateLytResName(" + (pack.getContentId() + pack.getPackId()) + ")",
                TemplateParser.getTemplateLytResName(pack.getContentId() + pack.getPackId()));
        print("TargetUrlUtils.redirectWebUrL(https://example.com/news/1)",
                TargetUrlUtils.redirectWebUrL("https://example.com/news/1"));
        Context context = RuntimeEnvironment.getApplication();
        // Parses the background XML before the lookup that reads from it.
        CardBackgroudHelper.parseCardBgXml(context);
        int bg = CardBackgroudHelper.getRootBgByCardId(context, context.getPackageName(), KolunCard.WEATHER_CARD);
        // getResourceEntryName throws Resources.NotFoundException for an id that is no resource,
        // such as 0.
        print("CardBackgroudHelper.getRootBgByCardId(weather card)", context.getResources().getResourceEntryName(bg));
    }

    @Test
    public void placeAndGeofence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The AI engine's place API is the stubs/ stand-in, fed a morning at home.
        ApiRouterManager.registerApi(KolunPlaceApi.class);
        KolunPlaceApi engine = (KolunPlaceApi) ApiRouterManager.getApi("KolunPlaceApi");
        engine.addPlace(1, 48.8566, 2.3522, "home_place");
        // Two fixes one hour apart: 1_700_003_600_000 minus 1_700_000_000_000 is 3,600,000 ms.
        // Each lies within 0.0001 degrees of place 1.
        engine.addLocation(1_700_000_000_000L, 48.8567, 2.3521);
        engine.addLocation(1_700_003_600_000L, 48.8565, 2.3523);
        // Stay 7 at place 1 spans the same hour as the two fixes.
        engine.addStay(7, 1, 1_700_000_000_000L, 1_700_003_600_000L);

        KolunPlace place = KolunPlace.getInstance(app);
        GeoFenceClient bakery = GeoFenceClient.build(48.8600, 2.3400)
                .setOnArrival((at, lat, lon) -> print("geofence arrival", at + " at " + lat + "," + lon))
                .setOnDeparture((at, lat, lon) -> print("geofence departure", at + " at " + lat + "," + lon))
                .build();
        // Registering before the next two fixes lets the fence see locations that arrive after it
        // exists.
        print("register(GeoFenceClient)", place.register(bakery));
        // First a fix 0.0001 degrees from the fence centre, 400,000 ms after the last one. Then a
        // fix back at place 1, 600,000 ms (ten minutes) later: a sequence the arrival and
        // departure callbacks can react to.
        engine.addLocation(1_700_004_000_000L, 48.8601, 2.3401);
        engine.addLocation(1_700_004_600_000L, 48.8566, 2.3522);

        ImportPlaceManager manager = new ImportPlaceManager(app);
        // The query point is within 0.0004 degrees of place 1's coordinates.
        print("getPlace(48.857, 2.352, 300)", manager.getPlace(48.857, 2.352, 300));
        // 1_700_001_000_000 lies 1,000,000 ms into stay 7's span.
        print("getExperience", manager.getExperience(1_700_001_000_000L));
        print("getPoiInfo(home_place, 100)", place.getPoiInfo(PoiClient.ofOption("home_place", 100)));
        print("getLatestLocation", place.getLatestLocation());
    }

    @Test
    public void scheduleAndVoice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone's calendar and the Kolun platform are stand-ins from stubs/.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        // The platform provider is set up before KolunAbility.get. Without it, get returns null
        // for "schedule", as KolunAbilityTest shows.
        Robolectric.setupContentProvider(KolunPlatformProvider.class, Kolun.AUTHORITY);
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, "standup");
        // The event starts now, so it falls on the day the schedule and voice calls below read.
        event.put(CalendarContract.Events.DTSTART, System.currentTimeMillis());
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        print("KolunAbility.get(schedule)", KolunAbility.get(app, "schedule"));
        print("ScheduleController.getScheduleInfo", ScheduleController.getInstance(app).getScheduleInfo());

        // The assistant's AI-voice service, installed under its action.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The service and its intent filter are added so that resolving AiVoiceService.ACTION
        // finds the component. The next line then answers the bind with the binder from a service
        // built by setupService.
        pm.addServiceIfNotPresent(AiVoiceService.COMPONENT);
        pm.addIntentFilterForService(AiVoiceService.COMPONENT, new IntentFilter(AiVoiceService.ACTION));
        shadowOf(app).setComponentNameAndServiceForBindService(AiVoiceService.COMPONENT,
                Robolectric.setupService(AiVoiceService.class).onBind(null));
        KolunAiVoice voice = KolunAiVoice.getInstance(app);
        voice.bindService(new OnBindAiVoiceListener() {
            @Override
            public void onServiceConnected() {
                // These calls sit inside onServiceConnected, so they only run once the binding is
                // up.
                print("KolunAiVoice.loadTodayCalendar", voice.loadTodayCalendar("today"));
                print("KolunAiVoice.requestTodayWeather", voice.requestTodayWeather("t1", 6.45, 3.39));
            }

            @Override
            public void onServiceDisconnected() {
            }
        });
        // The connection is delivered here, on the main looper. unbindService is then called after
        // the two voice calls have printed.
        shadowOf(Looper.getMainLooper()).idle();
        print("KolunAiVoice.unbindService", voice.unbindService());
    }

    @Test
    public void alarmsAndTimer() {
        Application app = RuntimeEnvironment.getApplication();
        // The clock app's alarms and the Kolun platform (with its "alarm" ability) are stand-ins.
        Robolectric.setupContentProvider(AlarmsProvider.class, TranssionClock.getAuthority());
        Robolectric.setupContentProvider(KolunPlatformProvider.class, Kolun.AUTHORITY);
        AlarmController alarms = AlarmController.getInstance(app);
        print("AlarmController.insertAlarm(7:30, Mon+Fri)",
                alarms.insertAlarm(7, 30, AlarmController.MONDAY | AlarmController.FRIDAY));
        print("AlarmController.getAllAlarmInfos", alarms.getAllAlarmInfos());
        // 300_000 ms is five minutes. getCurrentTimer then reads back the timer just started.
        print("AlarmController.startTimer(5 min)", alarms.startTimer(300_000));
        print("AlarmController.getCurrentTimer", alarms.getCurrentTimer());
    }

    @Test
    public void cardWidgetService() {
        Application app = RuntimeEnvironment.getApplication();
        // The assistant app with its card widget service, the stubs/ stand-in.
        CardWidgetService service = CardServiceHost.install("1.6.00.211");
        // Only the weather card gets a permission argument, so
        // querySupportedCardRequirePermissionList below has one entry to show.
        service.addCard(KolunCard.WEATHER_CARD, 2, "Weather", "21 C, sunny", KolunCardDescription.CATEGORY_LIFE,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        service.addCard(KolunCard.SCHEDULE_CARD, 1, "Schedule", "Dentist at 15:00", KolunCardDescription.CATEGORY_OTHERS);
        KolunCardManager manager = new KolunCardManager(app, new KolunCardManager.Callback() {
            @Override
            public void onServiceConnected() {
                print("onServiceConnected", "");
            }

            @Override
            public void onServiceDisconnected() {
                print("onServiceDisconnected", "");
            }
        });
        IListener listener = new IListener.Stub() {
            @Override
            public void onCardUpdated(KolunCard card) {
                print("listener onCardUpdated", card.name);
            }

            @Override
            public void onCardStatusChanged(KolunCard card, boolean enabled) {
                print("listener onCardStatusChanged " + card.name, enabled);
            }
        };
        // The listener is attached before connect, so it is in place for any card update or status
        // change once connected.
        manager.listen(listener);
        print("isServiceAvailable", KolunCardManager.isServiceAvailable(app));
        print("connect", manager.connect());
        // Delivers the connection. The queries below need it and would otherwise run unbound.
        shadowOf(Looper.getMainLooper()).idle();
        print("getAvailableCardList", manager.getAvailableCardList());
        print("querySupportedCardRequirePermissionList", manager.querySupportedCardRequirePermissionList());
        // The array holds one id, so get(0) reads the single description returned.
        KolunCardDescription weather = manager.querySupportedCardDescription(new int[]{KolunCard.WEATHER_CARD}).get(0);
        print("weather description", weather + " enabled " + weather.isEnabled());
        print("weather toggle(false)", weather.toggle(false));
        manager.updateCard(-1);
        print("getCardConfig(schedule)", manager.getCardConfig(manager.getCard(KolunCard.SCHEDULE_CARD)));
        print("getCardProtocol().getPrivacyPolicyUrl", manager.getCardProtocol().getPrivacyPolicyUrl());
        manager.disconnect();
        // Runs the disconnection on the main looper, so onServiceDisconnected can print before the
        // test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardTemplateRendering() {
        print("RenderEngineManager.createRenderEngine(1003)",
                RenderEngineManager.createRenderEngine(1003).getClass().getSimpleName());
        // The host adds a template card to its screen through the card stub.
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        TemplateKolunCard card = TemplateKolunCard.create(KolunCardParser.create(DebugInfo.getDebugInfo(71003, 41)));
        // The stub gets the activity three times over and adds the card's view to a new
        // FrameLayout at index 0.
        View view = new KolunCardStub(activity, activity, activity).addView(card, new FrameLayout(activity), 0);
        activity.setContentView(view);
        // Lets layout run. A RecyclerView has no child views until it has been laid out, so
        // counting rows earlier would give 0.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = view.findViewById(R.id.sdk_koluncard_content_area);
        print("KolunCardStub.addView(to-do card 41)", view.getClass().getSimpleName() + " titled "
                + ((TextView) view.findViewById(R.id.sdk_koluncard_title_text)).getText()
                + " with " + rows.getChildCount() + " rows");
        // Setting the state alone changes no view; updatePack rebinds the existing view so the
        // state text and button show it.
        card.setSpecialState(SpecialState.SPECIAL_STATE_NO_NETWORK);
        card.updatePack(view);
        print("TemplateKolunCard.updatePack(no network)",
                ((TextView) view.findViewById(R.id.sdk_koluncard_special_state_text_view)).getText() + ", button "
                        + ((TextView) view.findViewById(R.id.sdk_koluncard_neutral_button)).getText());
    }

    @Test
    public void templateCardManager() {
        // The assistant app: its card widget service with an old card, its card template service
        // (stubs/ stand-ins) with a template card.
        CardServiceHost.install("1.6.00.211").addCard(KolunCard.WEATHER_CARD, 1, "Weather", "21 C",
                KolunCardDescription.CATEGORY_LIFE);
        CardTemplateService templates = CardServiceHost.installTemplates();
        // The sample card is copied with cardId 9001, so getCard(9001) and getSettingIntent(9001)
        // below refer to it.
        JSONObject pack = JSONObject.parseObject(DebugInfo.getDebugInfo(10000, 1));
        pack.put("cardId", 9001);
        templates.putCard(pack.toJSONString(), "Sunny day");
        // The launcher: manager, stub, connection.
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        TemplateKolunCardManager manager = TemplateKolunCardManager.getInstance(activity);
        KolunCardStub stub = new KolunCardStub(activity, activity, activity);
        // The stub is added before connecting, so the manager already knows it when the connection
        // arrives during the idle below.
        manager.addStub(stub);
        manager.connectService();
        shadowOf(Looper.getMainLooper()).idle();
        print("service state", stub.getServiceStateVM().getServiceStateLD().getValue());
        List<TemplateKolunCard> cards = manager.getAvailableCardList();
        for (TemplateKolunCard card : cards) {
            // Each entry shows whether it came from the template service or is an old widget card.
            print("getAvailableCardList card", card.getCardId() + (card.isTemplateCard() ? " (template)" : " (old)"));
        }
        View view = stub.addView(manager.getCard(9001), new FrameLayout(activity), 0);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        print("KolunCardStub.addView(9001) title",
                ((TextView) view.findViewById(R.id.sdk_koluncard_title_text)).getText());
        print("isPermissionRequestNeeded", manager.isPermissionRequestNeeded());
        print("getCardProtocol().isAcceptAll", manager.getCardProtocol().isAcceptAll());
        print("getSettingIntent(9001)", manager.getSettingIntent(9001));
        // disConnectService closes the connection that connectService opened above.
        manager.disConnectService();
    }
}
