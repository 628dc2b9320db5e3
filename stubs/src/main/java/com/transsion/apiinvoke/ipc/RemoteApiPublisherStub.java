package com.transsion.apiinvoke.ipc;

import com.transsion.apiinvoke.subscribe.PublishData;
import com.transsion.apiinvoke.subscribe.Publisher;
import com.transsion.apiinvoke.subscribe.SubscribeManager;

/**
 * Stand-in for the outside apiinvoke framework: a process's end of a channel on the bus. It
 * hands published data to this process's subscribers of the publisher, and subscription counts
 * to this process's {@link SubscribeManager} of the publisher's host.
 */
public class RemoteApiPublisherStub extends APIPublisher.Stub {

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
        Publisher publisher = publishData.getPublisher();
        SubscribeManager.getInstance(publisher.getHost()).onPublishData(publisher, publishData.getData());
    }
}
