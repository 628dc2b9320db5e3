/*
 * Pairs a subscriber with one handler method and a priority. invokeMethod calls the method on the
 * subscriber's current reference and logs reflection failures instead of throwing them. toString
 * gives the trace line the dispatcher logs.
 */
package com.transsion.kolun.eventbus;

import java.lang.reflect.InvocationTargetException;

class EventHandler {

    final Subscriber subscriber;
    final EventHandlerMethod method;
    final int priority;

    EventHandler(Subscriber subscriber, EventHandlerMethod method, int priority) {
        this.subscriber = subscriber;
        this.method = method;
        this.priority = priority;
    }

    public void invokeMethod(EventBus.Event event) {
        try {
            method.invoke(subscriber.getReference(), event);
        } catch (InvocationTargetException e) {
            Utils.logWithPid("can not find method " + this.method);
        } catch (IllegalAccessException e) {
            Utils.logWithPid("Failed to invoke method");
        }
    }

    @Override
    public String toString() {
        return subscriber.toString(priority) + " " + method.toString();
    }
}
