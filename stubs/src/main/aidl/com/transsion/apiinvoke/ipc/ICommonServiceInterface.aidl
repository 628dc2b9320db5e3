// Stand-in for the outside apiinvoke framework: a channel's service; it answers a request
// through the callback before serviceCall returns true.
package com.transsion.apiinvoke.ipc;

import com.transsion.apiinvoke.ipc.IRemoteCallback;
import com.transsion.apiinvoke.ipc.ParcelRequest;

interface ICommonServiceInterface {
    boolean serviceCall(in ParcelRequest request, IRemoteCallback callback);
}
