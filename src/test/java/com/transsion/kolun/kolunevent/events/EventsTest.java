/*
 * Exercises the event classes three ways: posting them on the default EventBus to a Receiver,
 * parcelling the Parcelable ones, and Java-serialising the Serializable ones. Receiver relies on
 * the bus picking an onBusEvent overload by the event's type and records each delivery in one
 * list. The parcel and serial helpers write an event and read a new copy back. The main looper is
 * idled after register and after the posts, so the list is checked only once queued work has run.
 */
package com.transsion.kolun.kolunevent.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.transsion.kolun.commonevent.BaseFlightEvent;
import com.transsion.kolun.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * Every overload appends to the same list, so its order is the delivery order across all event
     * types.
     */
    static class Receiver {
        final List<Object> received = new ArrayList<>();

        void onBusEvent(AppStartEvent event) {
            received.add(event);
        }

        void onBusEvent(PlaceChangeEvent event) {
            received.add(event);
        }

        void onBusEvent(KolunTrackingEvent event) {
            received.add(event);
        }

        /**
         * Two AppForegroundEvent classes are used: this one from the commonevent package is posted
         * on the bus, while the one of this package is parcelled further down.
         */
        void onBusEvent(com.transsion.kolun.commonevent.AppForegroundEvent event) {
            received.add(event);
        }

        void onBusEvent(BaseFlightEvent event) {
            received.add(event);
        }
    }

    @Test
    public void eventsArePostedAndReceivedOnTheBus() {
        Receiver receiver = new Receiver();
        EventBus bus = EventBus.getDefault();
        bus.register(receiver);
        // Lets any work queued by register run before the first post.
        shadowOf(Looper.getMainLooper()).idle();

        AppStartEvent start = new AppStartEvent("a.b", true);
        PlaceChangeEvent arrival = PlaceChangeEvent.ofArrival(5L, 1.5, 2.5);
        KolunTrackingEvent tracking = KolunTrackingEvent.create("click", "a.b").addExtra("k", "v");
        com.transsion.kolun.commonevent.AppForegroundEvent foreground =
                new com.transsion.kolun.commonevent.AppForegroundEvent();
        foreground.setmPackageName("c.d");
        foreground.setmIsForeground(true);
        BaseFlightEvent flight = new BaseFlightEvent("CA981");
        bus.post(start);
        bus.post(arrival);
        bus.post(tracking);
        bus.post(foreground);
        bus.post(flight);
        // Posting alone does not fill the list here; idling runs the queued deliveries.
        shadowOf(Looper.getMainLooper()).idle();

        // All five events arrive once each and in posting order.
        assertEquals(List.of(start, arrival, tracking, foreground, flight), receiver.received);
        // ofArrival sets mState to STATE_ARRIVAL.
        assertEquals(PlaceChangeEvent.STATE_ARRIVAL, arrival.mState);
        assertEquals("c.d", foreground.getPackageName());
        assertTrue(flight.isValid());
        // The default bus is shared by the process, so the receiver is taken off it again and the
        // looper idled.
        bus.unregister(receiver);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * writeParcelable also records the class, so readParcelable rebuilds the right type with the
     * test class loader without naming a CREATOR; T is fixed by the assignment at each call.
     */
    private static <T extends Parcelable> T parcel(Parcelable event) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(event, 0);
        parcel.setDataPosition(0);
        T back = parcel.readParcelable(EventsTest.class.getClassLoader());
        parcel.recycle();
        return back;
    }

    @SuppressWarnings("unchecked")
    private static <T> T serial(Serializable event) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(event);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (T) in.readObject();
        }
    }

    @Test
    public void parcelableEventsSurviveAParcel() {
        ActivityEvent activity = parcel(new ActivityEvent("a.b", "a.b.Main", true));
        assertEquals("a.b.Main", activity.getClassName());
        assertTrue(activity.isResumed());
        // This AppForegroundEvent is the one of this package, not the commonevent class posted
        // above.
        assertEquals("x", ((AppForegroundEvent) parcel(new AppForegroundEvent("x", true))).getPackageName());
        assertFalse(((AppStartEvent) parcel(new AppStartEvent("y", false))).isStart());

        KolunTrackingEvent tracking = parcel(KolunTrackingEvent.create("open", "pkg").addExtra("from", "card"));
        assertEquals("open", tracking.name);
        assertEquals("card", tracking.bundle.getString("from"));

        Bundle sms = new Bundle();
        sms.putString("body", "hi");
        assertEquals("hi", ((SmsReceivedEvent) parcel(new SmsReceivedEvent(sms))).getBundle().getString("body"));

        PropertyChangedEvent property = parcel(new PropertyChangedEvent("ro.mode", "dark"));
        assertEquals("ro.mode", property.getKey());
        assertEquals("dark", property.getValue());
        // Both halves of the pair are parcelled, including a nested ActivityEvent, and come back
        // through getData as first and second.
        LabelChangedEvent<ActivityEvent, Integer> label =
                parcel(new LabelChangedEvent<>(new ActivityEvent("p", "c", false), 7));
        assertEquals("p", label.getData().first.getPackageName());
        assertEquals(Integer.valueOf(7), label.getData().second);
        // A null half drops both.
        assertNull(((PropertyChangedEvent) parcel(new PropertyChangedEvent("k", null))).getKey());
    }

    @Test
    public void serializableEventsSurviveSerialisation() throws Exception {
        // ofDeparture(9L, 3.0, 4.0) must keep 4.0 as mLon and the departure state after
        // serialisation.
        PlaceChangeEvent departure = serial(PlaceChangeEvent.ofDeparture(9L, 3.0, 4.0));
        assertEquals(PlaceChangeEvent.STATE_DEPARTURE, departure.mState);
        assertEquals(4.0, departure.mLon, 0);

        PreloadAppChangedEvent preload = new PreloadAppChangedEvent(1L, 2, 3);
        preload.setAppWeight(Map.of("a", 0.5));
        preload.setLatestApp("a");
        PreloadAppChangedEvent back = serial(preload);
        assertEquals(0.5, back.getAppWeight().get("a"), 0);
        // toString prints only state and type, 2 and 3 from the constructor, not the first
        // argument.
        assertEquals("state 2 type 3", back.toString());

        // A null bundle must serialise; the second DebugEvent carries a Bundle whose string extra
        // must come back.
        DebugEvent debug = serial(new DebugEvent(4, true, null));
        assertEquals(4, debug.cardId);
        assertTrue(debug.enable);
        Bundle extra = new Bundle();
        extra.putString("layer", "bounds");
        DebugEvent withBundle = serial(new DebugEvent(4, true, extra));
        assertEquals("bounds", withBundle.bundle.getString("layer"));
        // Only the type is checked, that TimeTickEvent serialises into a TimeTickEvent again.
        assertTrue(serial(new TimeTickEvent()) instanceof TimeTickEvent);
    }
}
