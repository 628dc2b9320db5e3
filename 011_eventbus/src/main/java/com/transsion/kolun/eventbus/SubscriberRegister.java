package com.transsion.kolun.eventbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Handlers keyed by action name. Registration runs on the bus thread and lookup on the posting
 * thread, so every access holds the register's lock.
 */
class SubscriberRegister {

    private final Map<String, ArrayList<EventHandler>> mHandlers = new HashMap<>();

    /**
     * Adds a handler for each method annotated with {@link Subscribe} (keyed by its action) and
     * for each one-argument method taking an {@link EventBus.Event} (keyed by the event class
     * name). Handlers run by priority, highest first, then by registration, newest first.
     */
    synchronized void register(Subscriber subscriber, int priority) {
        Object reference = subscriber.getReference();
        if (null == reference) {
            return;
        }
        for (Class<?> clazz = reference.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                Subscribe annotation = method.getAnnotation(Subscribe.class);
                Class<?>[] params = method.getParameterTypes();
                String action;
                if (annotation != null) {
                    action = annotation.action();
                } else if (params.length == 1 && EventBus.Event.class.isAssignableFrom(params[0])) {
                    action = params[0].getName();
                } else {
                    continue;
                }
                ArrayList<EventHandler> handlers = mHandlers.computeIfAbsent(action, key -> new ArrayList<>());
                handlers.add(new EventHandler(subscriber, new EventHandlerMethod(method, action), priority));
                handlers.sort((a, b) -> a.priority != b.priority ? Integer.compare(b.priority, a.priority)
                        : Long.compare(b.subscriber.registrationTime, a.subscriber.registrationTime));
            }
        }
        Utils.logWithPid("register(" + reference.getClass().getSimpleName() + ")");
    }

    /**
     * Removes every handler of the given object, and the handlers whose subscriber has gone away.
     */
    synchronized void unRegister(Object subscriber) {
        Iterator<ArrayList<EventHandler>> lists = mHandlers.values().iterator();
        while (lists.hasNext()) {
            ArrayList<EventHandler> handlers = lists.next();
            handlers.removeIf(handler -> {
                Object reference = handler.subscriber.getReference();
                return reference == null || reference == subscriber;
            });
            if (handlers.isEmpty()) {
                lists.remove();
            }
        }
    }

    /**
     * A copy of the handlers of the event's action name, or null when there are none.
     */
    @SuppressWarnings("unchecked")
    synchronized ArrayList<EventHandler> findEventHandle(EventBus.Event event) {
        ArrayList<EventHandler> handlers = mHandlers.get(event.getActionName());
        return handlers == null || handlers.isEmpty() ? null : (ArrayList<EventHandler>) handlers.clone();
    }
}
