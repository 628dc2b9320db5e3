package com.transsion.apiinvoke.subscribe;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the outside apiinvoke framework: the subscriptions of this process to the
 * publishers of one host, by matcher. Each change is told to the global listener with the
 * process's total of subscriptions, over all hosts and matchers, as 016's bus counts the
 * difference per subscribing process; published data reaches the callbacks of its publisher's
 * matcher. A publishing process learns here how many subscribe to each of its publishers.
 */
public class SubscribeManager {

    private static final Map<Publisher.Host, SubscribeManager> MANAGERS = new ConcurrentHashMap<>();
    private static volatile OnSubscribeChangeListener sGlobalNotify;

    private final Publisher.Host mHost;
    private final Map<String, CopyOnWriteArrayList<SubscribeCallback>> mCallbacks = new ConcurrentHashMap<>();
    private final Map<String, Integer> mSubscribeCounts = new ConcurrentHashMap<>();

    private SubscribeManager(Publisher.Host host) {
        mHost = host;
    }

    public static SubscribeManager getInstance(Publisher.Host host) {
        return MANAGERS.computeIfAbsent(host, SubscribeManager::new);
    }

    public static void setGlobalSubscribeNotify(OnSubscribeChangeListener listener) {
        sGlobalNotify = listener;
    }

    public void addSubscribe(String matcher, SubscribeCallback callback) {
        CopyOnWriteArrayList<SubscribeCallback> callbacks = mCallbacks.computeIfAbsent(matcher, m -> new CopyOnWriteArrayList<>());
        OnSubscribeChangeListener notify = sGlobalNotify;
        if (callbacks.addIfAbsent(callback) && notify != null) {
            notify.onSubscribe(new Publisher(mHost, matcher), totalSubscriptions());
        }
    }

    public void removeSubscribe(String matcher, SubscribeCallback callback) {
        List<SubscribeCallback> callbacks = mCallbacks.get(matcher);
        OnSubscribeChangeListener notify = sGlobalNotify;
        if (callbacks != null && callbacks.remove(callback) && notify != null) {
            notify.onUnSubscribe(new Publisher(mHost, matcher), totalSubscriptions());
        }
    }

    private static int totalSubscriptions() {
        int total = 0;
        for (SubscribeManager manager : MANAGERS.values()) {
            for (List<SubscribeCallback> callbacks : manager.mCallbacks.values()) {
                total += callbacks.size();
            }
        }
        return total;
    }

    /** Hands published data to the callbacks subscribed to its publisher's matcher. */
    public void onPublishData(Publisher publisher, Serializable data) {
        List<SubscribeCallback> callbacks = mCallbacks.get(publisher.getMatcher());
        if (callbacks != null) {
            for (SubscribeCallback callback : callbacks) {
                callback.onPublishData(publisher, data);
            }
        }
    }

    /** Keeps the number of subscriptions to a publisher of this host, as the bus counts them. */
    public void onSubscribeChange(String matcher, int count) {
        mSubscribeCounts.put(matcher, count);
    }

    public int getSubscribeCount(String matcher) {
        Integer count = mSubscribeCounts.get(matcher);
        return count == null ? 0 : count;
    }
}
