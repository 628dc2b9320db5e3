// The bus's registry of each process's end of a channel, and its subscribe center.
package com.transsion.kolun.oxygenbus;

import com.transsion.apiinvoke.ipc.APIPublisher;
import com.transsion.apiinvoke.ipc.APISubscribeCenter;

interface ISubscribeBusServer {
    APISubscribeCenter getSubscribeCenter();
    APIPublisher findSubscribe(String process, String channel);
    void registerSubscribeManager(String process, String channel, APIPublisher subscribeManager);
    void unRegisterSubscribeManager(String process, String channel);
}
