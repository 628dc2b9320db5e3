// The bus's router of channels: which service component serves a channel and its APIs, and
// connecting a caller to that service.
package com.transsion.kolun.oxygenbus;

import com.transsion.apiinvoke.ipc.IRemoteAPIConnection;

interface IOxygenBusServer {
    boolean bindRemoteServer(String channel, in Bundle data, IRemoteAPIConnection client);
    boolean isChannelRegistered(String channel);
    String findChannel(String apiName);
    boolean registerService(String channel, in String[] apis, in ComponentName component);
    void unRegisterService(String channel);
}
