/*
 * Checks KolunAiVoice against a real AiVoiceService run by Robolectric, both with the assistant
 * package installed and bound and with it absent. installAssistant registers the package, its
 * service component and its intent filter with the shadow package manager, then hands the
 * service's binder to bindService. Calls from KolunAiVoice therefore land on the same service
 * object the tests inspect. Each test resets the static singleton first. The listener appends
 * connect and disconnect callbacks to calls in order, so a test can compare the whole sequence at
 * once.
 */
package com.transsion.kolun.ability.aivoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import com.android.providers.calendar.CalendarProvider;
import com.transsion.aivoiceassistant.external.VoiceProvider;
import com.transsion.kolun.assistant.aivoice.AiVoiceService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KolunAiVoiceTest {
    /**
     * Package name the tests install, and later expect as the target package of the start intent.
     */
    private static final String ASSISTANT = AiVoiceService.COMPONENT.getPackageName();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private final OnBindAiVoiceListener listener = new OnBindAiVoiceListener() {
        @Override
        public void onServiceConnected() {
            calls.add("connected");
        }

        @Override
        public void onServiceDisconnected() {
            calls.add("disconnected");
        }
    };

    @Before
    public void forgetSingleton() throws Exception {
        // Clears the cached singleton so that getInstance builds a new object on this test's
        // application. Otherwise it would return the object left by an earlier test, along with
        // its binding state.
        Field f = KolunAiVoice.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The assistant app with its voice service, at the given version. */
    private AiVoiceService installAssistant(long versionCode) throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = ASSISTANT;
        // isVoiceShow compares this version code; the other tests only need some installed
        // version.
        info.setLongVersionCode(versionCode);
        pm.installPackage(info);
        pm.addServiceIfNotPresent(AiVoiceService.COMPONENT);
        // Registers the service under AiVoiceService.ACTION so that an intent with that action
        // resolves to the component.
        pm.addIntentFilterForService(AiVoiceService.COMPONENT, new IntentFilter(AiVoiceService.ACTION));
        AiVoiceService service = Robolectric.setupService(AiVoiceService.class);
        // Makes bindService for this component deliver the binder returned by onBind, so the
        // client talks to this service object directly.
        shadowOf(app).setComponentNameAndServiceForBindService(AiVoiceService.COMPONENT, service.onBind(null));
        return service;
    }

    @Test
    public void boundServiceAnswersEveryCall() throws Exception {
        AiVoiceService service = installAssistant(1);
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        long now = System.currentTimeMillis();
        for (String title : new String[]{"standup", "yesterday"}) {
            ContentValues event = new ContentValues();
            event.put(Events.TITLE, title);
            // Only the first event falls on the current day. The second starts 86,400,000 ms (24
            // hours) earlier, so loadTodayCalendar has to leave it out.
            event.put(Events.DTSTART, title.equals("standup") ? now : now - 86_400_000L);
            app.getContentResolver().insert(Events.CONTENT_URI, event);
        }
        KolunAiVoice voice = KolunAiVoice.getInstance(app);
        voice.bindService(listener);
        // The connection callback is posted to the main looper, so the queue is drained before
        // checking that connected arrived exactly once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("connected"), calls);

        // The service echoes the request string back alongside the events it matched.
        JSONObject calendar = new JSONObject(voice.loadTodayCalendar("today"));
        assertEquals("today", calendar.getString("request"));
        assertEquals(1, calendar.getJSONArray("events").length());
        assertEquals("standup", calendar.getJSONArray("events").getJSONObject(0).getString("title"));
        JSONObject weather = new JSONObject(voice.requestTodayWeather("t1", 48.86, 2.35));
        assertEquals(48.86, weather.getDouble("lat"), 0);
        assertEquals(2.35, weather.getDouble("lng"), 0);
        // The temperature is whatever the service reports for these coordinates; the test only
        // pins that value down.
        assertEquals(6, weather.getInt("temperature"));

        voice.startTts("play", List.of("pop", "jazz"), "music", 0L);
        voice.startTtsAtOnce("alarm", new String[]{"wake", "up"});
        assertEquals("play pop jazz", service.speech("music"));
        assertEquals("wake up", service.speech("alarm"));
        // Flags come back in the order playback was started, and stopTts("music") drops only that
        // flag.
        assertArrayEquals(new String[]{"music", "alarm"}, voice.getSupportedPlayFlags());
        voice.stopTts("music");
        assertArrayEquals(new String[]{"alarm"}, voice.getSupportedPlayFlags());

        IAiVoiceListener.Stub ui = new IAiVoiceListener.Stub() {
        };
        voice.setListener("ui", ui);
        assertSame(ui, service.listener("ui"));
        voice.setTtsSwitch("news", true);
        voice.setTtsSwitch("chat", false);
        assertTrue(voice.getTtsSwitch("news"));
        assertFalse(voice.getTtsSwitch("chat"));
        // Expected in alphabetical order, not in the order of the setTtsSwitch calls. A switch set
        // to false is still listed.
        assertArrayEquals(new String[]{"chat", "news"}, voice.getSupportedTtsSwitch());
        // The intent carries the given action and data and is aimed at the assistant package.
        Intent start = voice.getStartVoiceServiceIntent("com.example.START", "voice://wake");
        assertEquals("com.example.START", start.getAction());
        assertEquals("voice://wake", start.getDataString());
        assertEquals(ASSISTANT, start.getPackage());

        // the service's process dies, then the app lets go
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(AiVoiceService.COMPONENT);
        assertEquals(List.of("connected", "disconnected"), calls);
        // The first unbind reports true even though the service connection was already lost. A
        // second unbind returns false because nothing is bound any more. Calls then fall back to
        // an empty string.
        assertTrue(voice.unbindService());
        assertFalse(voice.unbindService());
        assertEquals("", voice.loadTodayCalendar("today"));
    }

    @Test
    public void unboundCallsFallBack() {
        KolunAiVoice voice = KolunAiVoice.getInstance(app);
        voice.bindService(listener);  // no assistant installed
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing to bind to, no callback fires at all.
        assertEquals(List.of(), calls);
        // Every call is expected to return an empty, zero-length or false value, and to accept
        // null arrays or listeners without throwing.
        assertEquals("", voice.loadTodayCalendar("today"));
        assertEquals("", voice.requestTodayWeather("t", 1, 2));
        assertArrayEquals(new String[0], voice.getSupportedPlayFlags());
        voice.startTts("a", null, "b", 0);
        voice.startTtsAtOnce("a", null);
        voice.stopTts("a");
        voice.setListener("a", null);
        voice.setTtsSwitch("a", true);
        assertFalse(voice.getTtsSwitch("a"));
        assertArrayEquals(new String[0], voice.getSupportedTtsSwitch());
        assertNull(voice.getStartVoiceServiceIntent("a", "b"));
        assertFalse(voice.unbindService());
    }

    @Test
    public void aRefusedBindCanBeTriedAgain() throws Exception {
        installAssistant(1);
        KolunAiVoice voice = KolunAiVoice.getInstance(app);
        // The first bindService throws SecurityException inside the shadow. The test expects
        // KolunAiVoice not to pass that exception on, and to let a later bindService connect with
        // exactly one connected callback.
        shadowOf(app).setThrowInBindService(new SecurityException("not allowed"));
        voice.bindService(listener);
        shadowOf(app).setThrowInBindService(null);
        voice.bindService(listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("connected"), calls);
    }

    @Test
    public void voiceShowsForAShownLanguageOnARecentAssistant() throws Exception {
        VoiceProvider provider = Robolectric.setupContentProvider(VoiceProvider.class, VoiceProvider.AUTHORITY);
        for (String language : new String[]{"en", "fr"}) {
            ContentValues row = new ContentValues();
            row.put("language", language);
            row.put("showVoice", language.equals("en") ? 1 : 0);
            provider.insert(VoiceProvider.SHOW_VOICE_INFO, row);
        }
        // 1101116 is the lowest version this test accepts. One less, set below, makes isVoiceShow
        // false even for a language that is shown.
        installAssistant(1101116);
        KolunAiVoice voice = KolunAiVoice.getInstance(app);
        // "en" has showVoice 1, "fr" has 0, and "de" has no row at all, so only "en" is true.
        assertTrue(voice.isVoiceShow("en"));
        assertFalse(voice.isVoiceShow("fr"));
        assertFalse(voice.isVoiceShow("de"));
        // Changes the installed version in place, so isVoiceShow has to read the version on every
        // call rather than once.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(ASSISTANT).setLongVersionCode(1101115);
        assertFalse(voice.isVoiceShow("en"));
    }
}
