// Stand-in for the outside apiinvoke framework: receives the answer of a request (two-way,
// so that the answer is in before serviceCall returns).
package com.transsion.apiinvoke.ipc;

import com.transsion.apiinvoke.ipc.ParcelResponse;

interface IRemoteCallback {
    void response(in ParcelResponse response);
}
