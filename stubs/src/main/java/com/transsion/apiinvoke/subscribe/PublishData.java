package com.transsion.apiinvoke.subscribe;

import java.io.Serializable;

/** Stand-in for the outside apiinvoke framework: data published by a publisher. */
public class PublishData implements Serializable {

    private final Publisher mPublisher;
    private final Serializable mData;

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
}
