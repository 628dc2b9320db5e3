// Stand-in for the outside apiinvoke framework: a process's end of a channel on the bus: it
// receives published data and, in the publishing process, subscription counts.
package com.transsion.apiinvoke.ipc;

import com.transsion.apiinvoke.ipc.ParcelPublishData;
import com.transsion.apiinvoke.ipc.SubscribeStateChangeObserver;

interface APIPublisher {
    SubscribeStateChangeObserver getSubscribeStateChangeObserver();
    void onPublishData(in ParcelPublishData data);
}
