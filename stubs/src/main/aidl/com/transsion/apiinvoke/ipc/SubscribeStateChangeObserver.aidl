// Stand-in for the outside apiinvoke framework: told the number of subscriptions to a
// publisher.
package com.transsion.apiinvoke.ipc;

import com.transsion.apiinvoke.ipc.ParcelPublisher;

interface SubscribeStateChangeObserver {
    void onSubscribeChange(in ParcelPublisher publisher, int count);
}
