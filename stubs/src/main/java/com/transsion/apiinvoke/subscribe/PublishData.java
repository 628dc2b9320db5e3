package com.transsion.apiinvoke.subscribe;

import java.io.Serializable;
import java.util.UUID;

/** Stand-in for the outside apiinvoke framework: data published by a publisher, one publication. */
public class PublishData implements Serializable {

    private final Publisher mPublisher;
    private final Serializable mData;
    private final String mId = UUID.randomUUID().toString();

    private PublishData(Publisher publisher, Serializable data) {
        mPublisher = publisher;
        mData = data;
    }

    public static PublishData create(Publisher publisher, Serializable data) {
        return new PublishData(publisher, data);
    }

    public Publisher getPublisher() {
        return mPublisher;
    }

    public Serializable getData() {
        return mData;
    }

    /** Tells this publication from others, also once it has crossed processes. */
    public String getId() {
        return mId;
    }
}
