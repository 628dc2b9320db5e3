package com.transsion.apiinvoke.invoke.api;

import com.transsion.apiinvoke.subscribe.Publisher;

/** Stand-in for the outside apiinvoke framework: a channel that requests run on. */
public interface InvokeChannel {
    boolean isInChannel(String apiName);

    void connectChannel();

    void disconnectChannel();

    /** Null while the channel is not connected. */
    ApiInterface getApiInterface();

    ApiPublisher getApiPublisher(Publisher.Host publisherHost);
}
