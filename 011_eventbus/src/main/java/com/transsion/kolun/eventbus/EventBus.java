package com.transsion.kolun.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared bus. Registration, unregistration and queued delivery all run on the handler of the
 * looper the bus was created with.
 */
public class EventBus {

    private final Handler mHandler;
    @NonNull
    private final SubscriberRegister mSubscriberManager;

    @NonNull
    private final EventDispatcher mEventDispatcher;

    private EventBus(Looper looper) {
        mHandler = new Handler(looper);
        mSubscriberManager = new SubscriberRegister();
        mEventDispatcher = new EventDispatcher(mHandler);
    }

    // Holder and accessor for the singleton instance of the EventBus.
    private static volatile EventBus sDefaultBus;

    /**
     * Represents a delivery priority value for {@code EventBus} listeners.
     */
    private static final int DEFAULT_SUBSCRIBER_PRIORITY = 1;
    /**
     * register(Object) uses DEFAULT_SUBSCRIBER_PRIORITY, which is the same value as LOW.
     */
    public static final int EVENT_BUS_PRIORITY_HIGH = 10;
    public static final int EVENT_BUS_PRIORITY_NORMAL = 5;
    public static final int EVENT_BUS_PRIORITY_LOW = DEFAULT_SUBSCRIBER_PRIORITY;

    private static final Object sLock = new Object();

    /**
     * Only the first call to initialize or getDefault picks the looper. Later calls with a
     * different looper are ignored without any signal.
     */
    public static void initialize(Looper looper){
        if (null == sDefaultBus) {
            synchronized (sLock){
                if (null == sDefaultBus){
                    Utils.logWithPid("New EventBus " + looper);
                    sDefaultBus = new EventBus(looper);
                }
            }
        }
    }

    /**
     * Retrieves the default {@code EventBus} instance. Create a default instance on the application main thread
     *
     * @return The default {@code EventBus} instance.
     */
    public static EventBus getDefault() {
        // Double-checked locking. The volatile field makes a fully built instance visible to
        // threads that skip the lock.
        if (null == sDefaultBus) {
            synchronized (sLock){
                if (null == sDefaultBus){
                    Utils.logWithPid("New EventBus");
                    sDefaultBus = new EventBus(Looper.getMainLooper());
                }
            }
        }
        return sDefaultBus;
    }

    /**
     * Enable print trace log
     * @param debug enable or disable
     */
    public static void setDebugTrace(boolean debug){
        Utils.sDebugTrace = debug;
    }

    public static boolean isDebugTrace(){
        return Utils.sDebugTrace;
    }

    /**
     * Registers the subscriber with the default priority. The registration
     * is performed on the bus handler's thread.
     *
     * @param subscriber Any object instance to receive events.
     */
    public void register(final Object subscriber){
        // The uptime is taken on the calling thread, before the registration is queued.
        Subscriber subscriberWrapper = new Subscriber(subscriber, SystemClock.uptimeMillis());
        // Registration is deferred to the handler thread, but post() looks up handlers on the
        // caller's thread. An event posted before this task runs will not reach the subscriber.
        mHandler.post(()-> mSubscriberManager.register(subscriberWrapper, DEFAULT_SUBSCRIBER_PRIORITY));
    }

    /**
     * Registers the subscriber with the given priority. The registration
     * is performed on the bus handler's thread.
     *
     * @param subscriber Any object instance to receive events.
     * @param priority Priority of this subscriber.
     */
    public void register(final Object subscriber, final int priority){
        Subscriber subscriberWrapper = new Subscriber(subscriber, SystemClock.uptimeMillis());
        mHandler.post(()-> mSubscriberManager.register(subscriberWrapper, priority));
    }

    /**
     * Convenience method to unregister the subscriber object instance.
     * @param subscriber Any object instance that has previously been registered.
     */
    public void unregister(final Object subscriber){
        // Deferred like register, so the subscriber stays listed until the handler thread reaches
        // this task.
        mHandler.post(()-> mSubscriberManager.unRegister(subscriber));
    }

    /**
     * Convenience method to post an event for delivery.
     *
     * @param event Event instance data that will be received by subscriber objects.
     */
    public void send(Event event){
        post(event);
    }

    /**
     * Looks up the handlers for the given event and hands it to the dispatcher,
     * which delivers it on the bus handler's thread.
     *
     * @param event Event instance data that will be received by subscriber objects.
     */
    public void post(Event event){
        Utils.logWithPid("post(" + event.getClass().getSimpleName() + ")");
        // Lookup runs on the calling thread. A null result means no handler, and the dispatcher
        // then queues the event for tryToFetchEvents.
        ArrayList<EventHandler> eventHandlers = mSubscriberManager.findEventHandle(event);
        if (null != eventHandlers) {
            mEventDispatcher.dispatchEvent(eventHandlers, event);
        } else {
            mEventDispatcher.dispatchEvent(null, event);
        }
    }

    /**
     * Removes and returns the queued events of the given class that had no handler when posted.
     *
     * @param eventClass Class of the events to fetch.
     */
    public List<? extends Event> tryToFetchEvents(Class<? extends Event> eventClass) {
        return mEventDispatcher.tryToFetchEvents(eventClass);
    }

    public static class Event implements Cloneable {
        /**
         * trace turns on per-handler logging. cancelled is checked before each handler call and is
         * reset to false on every dispatch.
         */
        boolean trace;
        boolean requiresPost;
        boolean cancelled;

        protected Event(){
        }

        public String getActionName(){
            return this.getClass().getName();
        }

        void onPreDispatch(){}

        void onPostDispatch(){}

        /**
         * The copy starts uncancelled so it can be dispatched again. trace and requiresPost are
         * copied unchanged.
         */
        @Override
        protected Object clone() throws CloneNotSupportedException {
            Event evt = (Event)super.clone();
            evt.cancelled = false;
            return evt;
        }
    }

    /**
     * Cannot be cloned. The count grows by one on each onPostDispatch, including dispatches that
     * found no handler.
     */
    public static class ReusableEvent extends Event {

        private int mDispatchCount;

        protected ReusableEvent() {
        }

        @Override
        void onPostDispatch() {
            super.onPostDispatch();

            mDispatchCount++;
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            throw new CloneNotSupportedException();
        }
    }
}
