package com.transsion.kolun.eventbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
    static class Ping extends EventBus.Event {
    }

    static class Listener {
        final List<String> calls = new ArrayList<>();

        void onBusEvent(Ping ping) {
            calls.add("ping");
        }
    }

    @Test
    public void registeredHandlerReceivesPostedEvent() {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().post(new Ping());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ping"), listener.calls);
    }
}
