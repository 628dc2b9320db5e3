/*
 * Event carrying the Network that became available, stored as given and returned by
 * getAvailableNetwork.
 */
package com.transsion.kolun.commonevent;

import android.net.Network;

import com.transsion.kolun.eventbus.EventBus;

public class NetworkAvailableEvent extends EventBus.Event {
    private final Network mNetwork;

    public NetworkAvailableEvent(Network n) {
        mNetwork = n;
    }

    public Network getAvailableNetwork() {
        return mNetwork;
    }
}
