/*
 * Drives AssistantAbilityManager through binding, connecting and disconnecting. The shadow
 * application routes binds for AssistantAbilityService.COMPONENT to a local service instance, and
 * the connection is delivered only when the main looper is idled. WeatherAbility registers its
 * listener through the manager, and its callback records each reply's day list and mark. The
 * manager singleton is cleared before each test so that connection state and callbacks start
 * fresh.
 */
package com.transsion.kolun.assistantability.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.transsion.kolun.assistant.assistantability.service.AssistantAbilityService;
import com.transsion.kolun.assistantability.AssistantAbilityManager;
import com.transsion.kolun.assistantability.IAssistantAbilityListener;
import com.transsion.kolun.assistantability.weather.WeatherAbility;
import com.transsion.kolun.assistantbean.weather.WeatherInfo;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Manager, BaseAbility and WeatherAbility against the bound assistant ability stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AssistantAbilityTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records connection callbacks in the order they arrive.
     */
    private final List<String> events = new ArrayList<>();
    private final List<List<WeatherInfo>> days = new ArrayList<>();
    private final List<String> marks = new ArrayList<>();
    private AssistantAbilityManager manager;

    @Before
    public void setUp() throws Exception {
        Field instance = AssistantAbilityManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Any bindService to this component connects to this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                AssistantAbilityService.COMPONENT, new AssistantAbilityService());
        manager = AssistantAbilityManager.getInstance();
        manager.registerCallback(new AssistantAbilityManager.Callback() {
            @Override
            public void onServiceConnected() {
                events.add("connected");
            }

            @Override
            public void onServiceDisconnected() {
                events.add("disconnected");
            }
        });
    }

    /**
     * onStart only binds; idling the looper is what delivers onServiceConnected.
     */
    private void start() {
        manager.onStart(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both values are recorded even when the day list is null, which the failure test relies on.
     */
    private WeatherAbility weather() {
        return new WeatherAbility(app, (infos, mark) -> {
            days.add(infos);
            marks.add(mark);
        });
    }

    @Test
    public void startConnectsAndStopDisconnectsAndDestroysAbilities() {
        WeatherAbility weather = weather();
        start();
        assertTrue(manager.isConnected());
        weather.registerAbilityListener();
        manager.onStop();
        assertFalse(manager.isConnected());
        // The disconnect callback has already run by the time onStop returns, without idling the
        // looper.
        assertEquals(Arrays.asList("connected", "disconnected"), events);
        // onStop unregistered the ability's listener: after reconnecting, a request gets no reply.
        start();
        // After reconnecting, no reply arrives, because the listener was not registered again
        // after onStop.
        weather.requestWeatherInfo(10, 20, 1, "stale");
        assertTrue(days.isEmpty());

        // a stop before the bind completes releases the binding too
        manager.onStop();
        // Stopping right after onStart, before the looper runs, must leave no connection and no
        // binding behind.
        manager.onStart(app);
        manager.onStop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isConnected());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void managerForwardsRequestsBitmapsAndListeners() throws Exception {
        start();
        List<Bundle> replies = new ArrayList<>();
        IAssistantAbilityListener listener = new IAssistantAbilityListener.Stub() {
            @Override
            public void onDataReady(Bundle data) {
                replies.add(data);
            }
        };
        // request_day 2 asks for two days, which is later checked against the length of the result
        // array.
        String json = new AbilityAgreement().setAbilityName("weather")
                .setFunctionName("requestWeatherInfo")
                .setFunctionParam("{\"longitude\":1.5,\"latitude\":-33.9,\"request_day\":2}").toJson();
        // Only the first request arrives while the listener is registered, so exactly one reply is
        // collected.
        manager.registerListener("weather", listener.asBinder());
        manager.requestAssistantAbility(json);
        manager.unregisterListener("weather", listener.asBinder());
        manager.requestAssistantAbility(json);

        assertEquals(1, replies.size());
        // The reply bundle carries the agreement JSON under the key "data".
        AbilityAgreement reply = AbilityAgreement.parseJson(replies.get(0).getString("data"));
        assertEquals(AssistantAbilityConst.KEY_RESULT_STATUS_SUCCESS, reply.getStatus());
        assertEquals(2, new JSONArray(reply.getResult()).length());
        // The service answers the bitmap request with a bitmap 48 pixels wide.
        assertEquals(48, manager.getBitmap("https://example.org/sun.png").getWidth());
    }

    @Test
    public void callsWhileUnboundAreDropped() {
        // onStop on a manager that was never started leaves it unbound and does not fail.
        manager.onStop();
        WeatherAbility weather = weather();
        // While unbound, a bitmap request gives null.
        assertNull(weather.getAssistantBitmap("https://example.org/sun.png"));
        manager.onStart(app);
        // Bound but not yet connected: the listener never reaches the service.
        weather.registerAbilityListener();
        shadowOf(Looper.getMainLooper()).idle();
        weather.requestWeatherInfo(10, 20, 1, "early");
        assertTrue(days.isEmpty());
    }

    @Test
    public void weatherAbilityGetsRequestedDays() {
        start();
        WeatherAbility weather = weather();
        weather.registerAbilityListener();
        // Three days are requested, and the mark is echoed back with the reply.
        weather.requestWeatherInfo(116.4, 39.9, 3, "beijing");

        assertEquals(Arrays.asList("beijing"), marks);
        List<WeatherInfo> infos = days.get(0);
        assertEquals(3, infos.size());
        for (int i = 0; i < infos.size(); i++) {
            WeatherInfo info = infos.get(i);
            assertTrue(info.isWeatherInfoCompleted());
            assertTrue(info.getLowTemperature() <= info.getHighTemperature());
            // Consecutive days are one DAY apart, with a tolerance of one hour (DAY / 24).
            assertEquals(infos.get(0).getDateMillis() + i * DAY, info.getDateMillis(), DAY / 24.0);
        }
        assertNotNull(weather.getAssistantBitmap("https://example.org/sun.png"));
    }

    @Test
    public void weatherFailureReplyGivesNullDays() {
        start();
        WeatherAbility weather = weather();
        weather.registerAbilityListener();
        // A NaN latitude cannot go into the request, which the service then cannot serve.
        weather.requestWeatherInfo(116.4, Double.NaN, 3, "nan");
        assertEquals(Arrays.asList("nan"), marks);
        assertNull(days.get(0));
    }
}
