package com.transsion.apiinvoke.subscribe;

/**
 * Stand-in for the outside apiinvoke framework: told this process's number of subscriptions to
 * a publisher after each change.
 */
public interface OnSubscribeChangeListener {
    void onSubscribe(Publisher publisher, int count);

    void onUnSubscribe(Publisher publisher, int count);
}
