// Stand-in for the outside apiinvoke framework: the bus's center of published data and
// subscription counts.
package com.transsion.apiinvoke.ipc;

import com.transsion.apiinvoke.ipc.ParcelPublishData;
import com.transsion.apiinvoke.ipc.ParcelPublisher;

interface APISubscribeCenter {
    void onPublishData(in ParcelPublishData data);
    void onSubscribe(in ParcelPublisher publisher, String channel, int count);
    void onUnSubscribe(in ParcelPublisher publisher, String channel, int count);
}
