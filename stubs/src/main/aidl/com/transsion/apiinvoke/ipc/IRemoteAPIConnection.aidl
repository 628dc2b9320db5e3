// Stand-in for the outside apiinvoke framework: told when a channel's service is connected
// or lost.
package com.transsion.apiinvoke.ipc;

import com.transsion.apiinvoke.ipc.ICommonServiceInterface;

interface IRemoteAPIConnection {
    void onConnected(in Bundle connectInfo, ICommonServiceInterface apiInvokeInterface);
    void onDisconnected(String info);
}
