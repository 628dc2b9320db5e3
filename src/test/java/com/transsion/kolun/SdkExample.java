package com.transsion.kolun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.transsion.kolun.assistant.assistantability.service.AssistantAbilityService;
import com.transsion.kolun.assistantability.AssistantAbilityManager;
import com.transsion.kolun.assistantability.weather.WeatherAbility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example: does the host's part under Robolectric and prints what each call
 * returned. Run with {@code mvn -q test -Dtest=SdkExample}; surefire leaves it out otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    private static void print(String what, Object result) {
        System.out.println(what + " -> " + result);
    }

    @Test
    public void eventBus() {
        print("todo", null);
    }

    @Test
    public void assistantWeather() {
        Application app = RuntimeEnvironment.getApplication();
        // The assistant app's ability service is the stubs/ stand-in.
        shadowOf(app).setComponentNameAndServiceForBindService(
                AssistantAbilityService.COMPONENT, new AssistantAbilityService());
        AssistantAbilityManager manager = AssistantAbilityManager.getInstance();
        WeatherAbility weather = new WeatherAbility(app, (days, mark) -> print("weather " + mark, days));
        manager.registerCallback(new AssistantAbilityManager.Callback() {
            @Override
            public void onServiceConnected() {
                print("onServiceConnected, isConnected", manager.isConnected());
                weather.registerAbilityListener();
                weather.requestWeatherInfo(2.35, 48.86, 3, "paris");
            }

            @Override
            public void onServiceDisconnected() {
                print("onServiceDisconnected, isConnected", manager.isConnected());
            }
        });
        manager.onStart(app);
        shadowOf(Looper.getMainLooper()).idle();
        print("getBitmap", manager.getBitmap("https://example.org/sun.png"));
        manager.onStop();
    }
}
