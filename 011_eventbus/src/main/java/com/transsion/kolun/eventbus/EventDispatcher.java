/*
 * Delivers an event to its handlers on the bus Handler's thread, or keeps it for later fetching
 * when none were found. dispatchEvent queues one processEvent per live handler, then the
 * post-dispatch hook, so the hook runs after them. processEvent checks cancellation and the
 * subscriber again when it runs.
 */
package com.transsion.kolun.eventbus;

import android.os.Handler;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

class EventDispatcher {

    /**
     * Events posted with no handlers. Caller threads share this list, and every access
     * synchronizes on the list itself.
     */
    private final ArrayList<EventBus.Event> mUnhandleEventList = new ArrayList<>();
    private int mCallCount;
    private long    mCallDurationMicros;
    private Handler mHandler;

    public EventDispatcher(Handler handler) {
        mHandler = handler;
    }

    /**
     * Matches the exact class, so subclass events stay stored. Matches are removed after the scan,
     * not during it. Returns an empty list if none match.
     */
    protected List<? extends EventBus.Event> tryToFetchEvents(Class<? extends EventBus.Event> eventClass) {
        List<EventBus.Event> eventList;
        synchronized (mUnhandleEventList){
            eventList = new ArrayList<>();
            mUnhandleEventList.forEach(event -> {
                if (event.getClass() == eventClass) {
                    eventList.add(event);
                }
            });
            eventList.forEach(event -> mUnhandleEventList.remove(event));
        }
        return eventList;
    }

    protected void dispatchEvent(ArrayList<EventHandler> eventHandlers, EventBus.Event event){
        event.requiresPost = true;
        event.cancelled = false;
        // With no handlers, both hooks run at once and the event is stored for tryToFetchEvents.
        if (null == eventHandlers) {
            event.onPreDispatch();
            event.onPostDispatch();
            synchronized (mUnhandleEventList) {
                mUnhandleEventList.add(event);
            }
            return;
        }

        boolean hasPostedEvent = false;
        event.onPreDispatch();

        //noinspection unchecked
        eventHandlers = (ArrayList<EventHandler>) eventHandlers.clone();
        final int eventHandlerCount = eventHandlers.size();
        for (int j = 0; j < eventHandlerCount; j++) {
            final EventHandler eventHandler = eventHandlers.get(j);
            // Skip the broadcast if the reference has gone away
            if (null == eventHandler.subscriber.getReference()) {
                continue;
            }

            if (event.requiresPost) {
                mHandler.post(() -> processEvent(eventHandler, event));
                hasPostedEvent = true;
            } else {
                processEvent(eventHandler, event);
            }
        }
        if (hasPostedEvent) {
            // Handler runs posts in order, so the hook follows all processEvent calls queued
            // above.
            mHandler.post(event::onPostDispatch);
        } else {
            event.onPostDispatch();
        }
    }


    private void processEvent(EventHandler eventHandler, EventBus.Event event) {
        if (event.cancelled) {
            if (event.trace) {
                Utils.logWithPid("Event dispatch cancelled");
            }
            return;
        }

        if (event.trace) {
            Utils.logWithPid(" -> " + eventHandler.toString());
        }

        // Read again because the subscriber may be gone between posting and running.
        Object sub = eventHandler.subscriber.getReference();
        if (null != sub){
            long t1 = 0;
            if (EventBus.isDebugTrace()){
                t1 = SystemClock.currentThreadTimeMillis();
            }
            eventHandler.invokeMethod(event);
            if (EventBus.isDebugTrace()) {
                long duration = SystemClock.currentThreadTimeMillis() - t1;
                // Example: calls taking 2 and 5 give a total of 7 over 2 calls and a logged
                // average of 3, by integer division.
                mCallDurationMicros = mCallDurationMicros + duration;
                mCallCount = mCallCount + 1;
                Utils.logWithPid(eventHandler.method.toString() + " duration: " + duration + " microseconds, avg: " + (mCallDurationMicros / mCallCount));
            }
        } else {
            Utils.logWithPid("Failed to deliver event to null subscriber");
        }
    }
}
