/*
 * Listeners sit in a CopyOnWriteArrayList, so register and unregister may run while post walks a
 * snapshot of the list. post looks up handler methods again for every listener on every call. It
 * does this through findMethods, which walks the class, its superclass chain and its interfaces,
 * keyed by signature so that an override hides the method it overrides. A method is invoked only
 * when its single parameter type accepts the event. An exception from one handler is logged, and
 * the remaining handlers still run.
 */
package com.transsion.kolun.common.eventbus;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Events by name: an event posted under a name goes, on the posting thread, to each registered
 * listener's methods marked {@code @SimpleEvent(name)} (in its class, superclasses or
 * interfaces) whose parameter takes it.
 */
public class SimpleEventBus {

    private static final String TAG = "SimpleEventBus";
    private static final SimpleEventBus DEFAULT = new SimpleEventBus();

    private final List<SimpleBaseListener> mListeners = new CopyOnWriteArrayList<>();

    public static SimpleEventBus getDefault() {
        return DEFAULT;
    }

    public void register(SimpleBaseListener listener) {
        // A listener already in the list is not added again, so each of its matching methods gets
        // an event once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregister(SimpleBaseListener listener) {
        mListeners.remove(listener);
    }

    public void post(String name, Object event) {
        for (SimpleBaseListener listener : mListeners) {
            // LinkedHashMap keeps the order findMethods finds the methods in: the class's own
            // methods first, then those of its superclasses, then those of its interfaces.
            Map<String, Method> methods = new LinkedHashMap<>();
            findMethods(listener.getClass(), name, methods);
            for (Method method : methods.values()) {
                // isInstance is false for null, so a null event reaches no handler.
                if (method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        // Lets private and package-private handler methods be called.
                        method.setAccessible(true);
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // An InvocationTargetException wraps what the handler itself threw. It is
                        // logged, and the loop moves on to the next method.
                        Log.e(TAG, "post " + name + " to " + method, e);
                    }
                }
            }
        }
    }

    /** Collects the methods for the name by signature, the most derived declaration first. */
    private static void findMethods(Class<?> type, String name, Map<String, Method> methods) {
        if (type == null) {
            return;
        }
        for (Method method : type.getDeclaredMethods()) {
            SimpleEvent event = method.getAnnotation(SimpleEvent.class);
            // Annotated methods with any other parameter count are skipped, since post passes
            // exactly one argument.
            if (event != null && event.value().equals(name) && method.getParameterCount() == 1) {
                // The key is the name plus the parameter types, such as onEvent[class
                // java.lang.String]. putIfAbsent keeps the first, most derived declaration of that
                // signature.
                methods.putIfAbsent(method.getName() + Arrays.toString(method.getParameterTypes()), method);
            }
        }
        // The recursion stops when getSuperclass returns null, which happens above Object and for
        // an interface.
        findMethods(type.getSuperclass(), name, methods);
        for (Class<?> each : type.getInterfaces()) {
            findMethods(each, name, methods);
        }
    }
}
