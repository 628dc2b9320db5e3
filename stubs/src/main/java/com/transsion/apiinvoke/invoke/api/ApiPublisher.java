package com.transsion.apiinvoke.invoke.api;

import com.transsion.apiinvoke.subscribe.Publisher;

import java.io.Serializable;

/** Stand-in for the outside apiinvoke framework: publishes data to a publisher's subscribers. */
public interface ApiPublisher {
    void publishData(Publisher publisher, Serializable param);
}
