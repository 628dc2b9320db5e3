package com.transsion.apiinvoke.ipc;

import com.transsion.apiinvoke.subscribe.PublishData;
import com.transsion.apiinvoke.subscribe.Publisher;
import com.transsion.apiinvoke.subscribe.SubscribeManager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the outside apiinvoke framework: a process's end of a channel on the bus. It
 * hands published data to this process's subscribers of the publisher, and subscription counts
 * to this process's {@link SubscribeManager} of the publisher's host. The bus hands each
 * publication to every channel a process registered; the process hears it once.
 */
public class RemoteApiPublisherStub extends APIPublisher.Stub {

    /** The latest publications this process heard, by id. */
    private static final Set<String> HEARD = Collections.newSetFromMap(new LinkedHashMap<String, Boolean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
            return size() > 64;
        }
    });

    private final SubscribeStateChangeObserver mObserver = new SubscribeStateChangeObserver.Stub() {
        @Override
        public void onSubscribeChange(ParcelPublisher publisher, int count) {
            Publisher pub = publisher.getPublisher();
            SubscribeManager.getInstance(pub.getHost()).onSubscribeChange(pub.getMatcher(), count);
        }
    };

    @Override
    public SubscribeStateChangeObserver getSubscribeStateChangeObserver() {
        return mObserver;
    }

    @Override
    public void onPublishData(ParcelPublishData data) {
        PublishData publishData = data.getPublishData();
        synchronized (HEARD) {
            if (!HEARD.add(publishData.getId())) {
                return;
            }
        }
        Publisher publisher = publishData.getPublisher();
        SubscribeManager.getInstance(publisher.getHost()).onPublishData(publisher, publishData.getData());
    }
}
