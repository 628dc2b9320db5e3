/*
 * Keeps a registry of subscribe managers keyed by channel and process, plus one shared subscribe
 * center that counts subscriptions per publisher and relays published data. Managers join with
 * registerSubscribeManager and are found with findSubscribe. Callers reach the center through
 * getSubscribeCenter. Its onSubscribe and onUnSubscribe recompute a publisher's count from the
 * channel's reported total and pass the new count to an observer found among the managers of that
 * publisher's channel, while onPublishData forwards data to every registered manager.
 */
package com.transsion.kolun.oxygenbus.impl;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.transsion.apiinvoke.ipc.APIPublisher;
import com.transsion.apiinvoke.ipc.APISubscribeCenter;
import com.transsion.apiinvoke.ipc.ParcelPublishData;
import com.transsion.apiinvoke.ipc.ParcelPublisher;
import com.transsion.apiinvoke.ipc.SubscribeStateChangeObserver;
import com.transsion.apiinvoke.subscribe.PublishData;
import com.transsion.apiinvoke.subscribe.Publisher;
import com.transsion.kolun.oxygenbus.ISubscribeBusServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class SubscribeBusServerImpl extends ISubscribeBusServer.Stub {

    private static final String TAG = "SubscribeBusServerImpl";
    private Context appContext;
    /**
     * One manager per channel-and-process pair; the map is static, so it is shared by all callers
     * and read by the subscribe center.
     */
    private static final Map<SubscribeKey, APIPublisher> GLOBAL_SUBSCRIBE = new ConcurrentHashMap<>(8);
    private volatile static SubscribeBusServerImpl instance;
    /**
     * A single center for the whole process, handed out by getSubscribeCenter.
     */
    private static final APISubscribeCenterProxy sApiSubscribeCenter = new APISubscribeCenterProxy();

    public static SubscribeBusServerImpl get(Context context) {
        if (instance == null) {
            synchronized (SubscribeBusServerImpl.class) {
                if (instance == null) {
                    instance = new SubscribeBusServerImpl(context);
                }
            }
        }
        return instance;
    }

    private SubscribeBusServerImpl(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public APISubscribeCenter getSubscribeCenter() throws RemoteException {
        return sApiSubscribeCenter;
    }

    @Override
    public APIPublisher findSubscribe(String process, String channel) throws RemoteException {
        // The key is built as (channel, process), the reverse of the parameter order; every method
        // here does the same, so lookups match registrations.
        return GLOBAL_SUBSCRIBE.get(new SubscribeKey(channel, process));
    }

    @Override
    public void registerSubscribeManager(String process, String channel, APIPublisher subscribeManager) throws RemoteException {
        synchronized (GLOBAL_SUBSCRIBE) {
            GLOBAL_SUBSCRIBE.put(new SubscribeKey(channel, process), subscribeManager);
        }
    }

    @Override
    public void unRegisterSubscribeManager(String process, String channel) throws RemoteException {
        GLOBAL_SUBSCRIBE.remove(new SubscribeKey(channel, process));
    }

    private static final class APISubscribeCenterProxy extends APISubscribeCenter.Stub {
        /**
         * Last total reported for each channel, which serves as the baseline for that channel's
         * next report.
         */
        private volatile Map<String, Integer> channelSubscribeMap = new ConcurrentHashMap<>(16);
        /**
         * Current subscription count per publisher, as derived by calcCurrentCount.
         */
        private volatile Map<Publisher, Integer> publishMap = new ConcurrentHashMap<>(16);

        /**
         * Asks the managers of the publisher's channel in turn and stops at the first one with a
         * non-null observer, so at most one observer hears each change. Returns whether one was
         * found; exceptions are printed and yield false.
         */
        private boolean notifyObserverChange(ParcelPublisher originData, Publisher publisher, int count) {
            try {
                List<APIPublisher> providers = getAPIPublisher(publisher.getChannel());
                if (providers != null && providers.size() != 0) {
                    for (APIPublisher each : providers) {
                        SubscribeStateChangeObserver observer = each.getSubscribeStateChangeObserver();
                        if (observer != null) {
                            observer.onSubscribeChange(originData, count);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }


        /**
         * A null publisher counts as zero; otherwise the stored count is returned, or zero when
         * none is stored.
         */
        public int countSubscribe(ParcelPublisher publisher) {
            if (publisher == null) {
                return 0;
            }
            return getPublisherCount(publisher.getPublisher());
        }

        @Override
        public void onPublishData(ParcelPublishData data) throws RemoteException {
            PublishData publish = data.getPublishData();
            String channel = publish.getPublisher().getChannel();
            try {
                // Data goes to every registered manager whatever its channel; an exception from
                // one manager is printed and delivery continues to the others.
                for (Map.Entry<SubscribeKey, APIPublisher> receiver : GLOBAL_SUBSCRIBE.entrySet()) {
                    APIPublisher subscribe = receiver.getValue();
                    if (subscribe == null) {
                        Log.e(TAG, "onPublishData, channel not registered");
                        return;
                    } else {
                        try {
                            subscribe.onPublishData(data);
                            Log.e(TAG, "onPublishData, form " + channel + " to " + receiver.getKey());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSubscribe(ParcelPublisher publisher, String channel, int subscribeCount) throws RemoteException {
            Publisher pub = publisher.getPublisher();
            // Locks publishMap and then, inside calcCurrentCount, channelSubscribeMap; both
            // handlers take the locks in this order and keep the read, compute and store of a
            // count together.
            synchronized (publishMap) {
                //累计订阅
                int now = calcCurrentCount(pub, channel, subscribeCount);
                publishMap.put(pub, now);
                // Stores the raw reported total, not the derived count, as the channel's new
                // baseline.
                channelSubscribeMap.put(channel, subscribeCount);
                notifyObserverChange(publisher, pub, now);
            }
        }

        @Override
        public void onUnSubscribe(ParcelPublisher publisher, String channel, int count) throws RemoteException {
            Publisher pub = publisher.getPublisher();
            synchronized (publishMap) {
                Integer now = calcCurrentCount(pub, channel, count);
                publishMap.put(pub, now);
                channelSubscribeMap.put(channel, count);
                notifyObserverChange(publisher, pub, now);
            }
        }

        /**
         * Treats count as the channel's new total and applies its change since the last report to
         * the publisher. Example: with baseline 2 and the publisher at 5, a report of 3 gives 5 +
         * (3 - 2) = 6; a repeat report of 3 with the publisher at 6 gives max(6, 3) = 6; a report
         * of 0 after baseline 4 with the publisher at 1 gives 1 - 4, clamped to 0.
         */
        private int calcCurrentCount(Publisher pub, String channel, int count) {
            int now = 0;
            //同步订阅和取消
            synchronized (channelSubscribeMap) {
                //目前此渠道有多少个被订阅数量
                int before = getChannelSubscribe(channel);
                //目前此publisher的被订阅数量
                int alreadyRegisterCount = getPublisherCount(pub);
                //相等，直接取最大
                if (count == before) {
                    now = Math.max(alreadyRegisterCount, count);
                } else {
                    //相减
                    now = alreadyRegisterCount + (count - before);
                    if (now < 0) {
                        now = 0;
                    }
                }
            }
            return now;
        }

        private int getPublisherCount(Publisher publisher) {
            Integer already = publishMap.get(publisher);
            if (already == null) {
                already = 0;
            }
            return already;
        }

        private int getChannelSubscribe(String channel) {
            Integer before = channelSubscribeMap.get(channel);
            if (before == null) {
                before = 0;
            }
            return before;
        }
    }


    /**
     * Returns a fresh list of managers whose key channel equals the given channel, empty when none
     * match; it locks the map, so it never overlaps registerSubscribeManager.
     */
    private static List<APIPublisher> getAPIPublisher(String channel) {
        synchronized (GLOBAL_SUBSCRIBE) {
            List<APIPublisher> apiPublishers = new ArrayList<>();
            for (Map.Entry<SubscribeKey, APIPublisher> remote : GLOBAL_SUBSCRIBE.entrySet()) {
                SubscribeKey key = remote.getKey();
                if (key.channel.equals(channel)) {
                    apiPublishers.add(remote.getValue());
                }
            }
            return apiPublishers;
        }
    }

    /**
     * Map key whose equality and hash use both fields and tolerate nulls.
     */
    private static class SubscribeKey {
        public String channel;
        public String process;

        public SubscribeKey(String channel, String process) {
            this.channel = channel;
            this.process = process;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SubscribeKey)) {
                return false;
            }
            SubscribeKey other = (SubscribeKey) o;
            return Objects.equals(channel, other.channel) && Objects.equals(process, other.process);
        }

        @Override
        public int hashCode() {
            return Objects.hash(channel, process);
        }
    }
}
