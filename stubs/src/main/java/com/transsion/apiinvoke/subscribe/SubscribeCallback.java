package com.transsion.apiinvoke.subscribe;

import java.io.Serializable;

/** Stand-in for the outside apiinvoke framework: receives a publisher's data. */
public interface SubscribeCallback {
    void onPublishData(Publisher publisher, Serializable param);
}
