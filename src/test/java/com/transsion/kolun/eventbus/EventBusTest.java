/*
 * Checks EventBus delivery, and the EventMessage type it carries, on Robolectric's main looper,
 * which idle() drains. Listeners are plain objects: an unannotated onBusEvent taking an Event
 * subclass receives posted events of that class. Methods marked @Subscribe receive EventMessage
 * actions, with the extras decoded as a string, a JSON-bound bean, a bean list or a raw JSONObject
 * according to paramsType. Handlers run only when the looper is drained. The bus and the message
 * pool are static, so each test that registers a listener unregisters it and drains the looper
 * before it ends.
 */
package com.transsion.kolun.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
    /**
     * Listener has an onBusEvent for Ping but nothing for Orphan, so posts of Orphan are the case
     * where the bus must hold the event.
     */
    static class Ping extends EventBus.Event {
    }

    static class Orphan extends EventBus.Event {
    }

    /**
     * Public, with public fields, so that fastjson can build it from the extras of the place and
     * places actions.
     */
    public static class Place {
        public String name;
        public int floor;
    }

    static class Listener {
        final String name;
        final List<String> calls;

        Listener(String name, List<String> calls) {
            this.name = name;
            this.calls = calls;
        }

        /**
         * Unannotated; the ordering test expects it to receive every Ping posted while it is
         * registered.
         */
        void onBusEvent(Ping ping) {
            calls.add(name);
        }

        @Subscribe(action = "say")
        void onSay(String text) {
            calls.add(name + ":" + text);
        }

        /**
         * TYPE_JSON binds the whole extras string to a single subClass instance.
         */
        @Subscribe(action = "place", paramsType = Subscribe.TYPE_JSON, subClass = Place.class)
        void onPlace(Place place) {
            calls.add(place.name + "@" + place.floor);
        }

        /**
         * TYPE_JSON_ARRAY binds a JSON array to a list of subClass; with places a and b this
         * records "2 places, last b".
         */
        @Subscribe(action = "places", paramsType = Subscribe.TYPE_JSON_ARRAY, subClass = Place.class)
        void onPlaces(List<Place> places) {
            calls.add(places.size() + " places, last " + places.get(places.size() - 1).name);
        }

        /**
         * TYPE_JSON_OBJ hands over the parsed object itself, with no bean class.
         */
        @Subscribe(action = "raw", paramsType = Subscribe.TYPE_JSON_OBJ)
        void onRaw(JSONObject object) {
            calls.add("raw " + object.getIntValue("n"));
        }
    }

    /**
     * Runs every task queued on the main looper; the bus delivers through it, so effects show only
     * after this call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void handlersRunOnTheBusLooperInPriorityOrder() {
        List<String> calls = new ArrayList<>();
        EventBus bus = EventBus.getDefault();
        Listener low = new Listener("low", calls);
        Listener high = new Listener("high", calls);
        Listener normal = new Listener("normal", calls);
        // low is registered with no priority, and the expected order puts that default below
        // NORMAL.
        bus.register(low);
        bus.register(high, EventBus.EVENT_BUS_PRIORITY_HIGH);
        bus.register(normal, EventBus.EVENT_BUS_PRIORITY_NORMAL);
        // Drained so that any queued registration work finishes before the first post.
        idle();

        bus.post(new Ping());
        assertTrue("handlers are posted, not called inside post", calls.isEmpty());
        idle();
        // Order follows priority, not registration: high was registered second but runs first.
        assertEquals(List.of("high", "normal", "low"), calls);

        calls.clear();
        bus.unregister(high);
        idle();
        // send also delivers on the looper, which is why the looper is drained again before the
        // check.
        bus.send(new Ping());
        idle();
        assertEquals(List.of("normal", "low"), calls);
        bus.unregister(low);
        bus.unregister(normal);
        idle();
    }

    @Test
    public void eventWithoutHandlerIsKeptUntilFetched() {
        EventBus bus = EventBus.getDefault();
        Orphan orphan = new Orphan();
        bus.post(orphan);
        bus.post(new Ping());
        idle();
        // tryToFetchEvents hands back the held events of the given class and removes them, so a
        // second fetch is empty.
        List<? extends EventBus.Event> fetched = bus.tryToFetchEvents(Orphan.class);
        assertEquals(1, fetched.size());
        assertSame(orphan, fetched.get(0));
        assertTrue(bus.tryToFetchEvents(Orphan.class).isEmpty());
        // Ping is also held here, because no listener is registered in this test.
        assertEquals(1, bus.tryToFetchEvents(Ping.class).size());
    }

    @Test
    public void messagesReachSubscribersWithDecodedExtras() {
        List<String> calls = new ArrayList<>();
        Listener listener = new Listener("l", calls);
        // Ties the bus to the main looper, so that EventMessage.send is delivered through it.
        EventBus.initialize(Looper.getMainLooper());
        EventBus.getDefault().register(listener);
        idle();

        EventMessage.obtain("say", "hello").send();
        EventMessage.obtain("place", "{\"name\":\"home\",\"floor\":3}").send();
        EventMessage.obtain("places", "[{\"name\":\"a\"},{\"name\":\"b\"}]").send();
        EventMessage.obtain("raw", "{\"n\":42}").send();
        // createByJson reads the action and extras fields of a JSON object, so this message
        // reaches onSay just as obtain's does.
        EventMessage.createByJson("{\"action\":\"say\",\"extras\":\"from json\"}").send();
        // An empty action matches no subscriber and adds nothing to calls.
        EventMessage.obtain("").send();
        idle();
        // Calls arrive in send order, across different actions and decoding types.
        assertEquals(List.of("l:hello", "home@3", "2 places, last b", "raw 42", "l:from json"), calls);
        EventBus.getDefault().unregister(listener);
        idle();
    }

    @Test
    public void messageSurvivesParcelAndJson() {
        EventMessage message = EventMessage.obtain("say", "{\"k\":1}");
        message.setTargetEvent("target");
        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        // Rewound so that reading starts at the first written field.
        parcel.setDataPosition(0);
        EventMessage back = EventMessage.CREATOR.createFromParcel(parcel);
        assertEquals("say", back.getAction());
        assertEquals("{\"k\":1}", back.getExtras());
        assertEquals("target", back.getTargetEvent());

        parcel.setDataPosition(0);
        // createByParcel reads the same bytes into a pooled message; getActionName is expected to
        // return the same action.
        EventMessage pooled = EventMessage.createByParcel(parcel);
        assertEquals("say", pooled.getActionName());
        parcel.recycle();

        // Without an action the extras are not kept either, so both read back null.
        EventMessage noAction = EventMessage.createByJson("{\"extras\":\"x\"}");
        assertNull(noAction.getAction());
        assertNull(noAction.getExtras());
        // The message built from JSON must not be handed out again by the next obtain.
        assertNotSame(noAction, EventMessage.obtain("say", "next"));

        // messages handed out and kept by their holders leave the pool past its 32
        for (int i = 0; i < 40; i++) {
            EventMessage.obtain("say", "kept " + i);
        }
        // After 40 takes with no recycling, the pool still holds 32, so handing messages out does
        // not shrink it.
        assertEquals(32, ReflectionHelpers.<Deque<?>>getStaticField(EventMessage.class, "mPool").size());
    }
}
