/*
 * Wraps an android.net.Network so it can be posted as an event and parcelled; getAvailableNetwork
 * returns the wrapped value unchanged.
 */
package com.transsion.kolun.kolunevent.events;

import android.net.Network;
import android.os.Parcel;
import android.os.Parcelable;

import com.transsion.kolun.eventbus.EventBus;

public class NetworkAvailableEvent extends EventBus.Event implements Parcelable {

    private final Network mNetwork;

    public NetworkAvailableEvent(Network network) {
        mNetwork = network;
    }

    /**
     * Reads the Network with its own class loader, matching the single writeParcelable in
     * writeToParcel; a null written there reads back as null.
     */
    protected NetworkAvailableEvent(Parcel in) {
        mNetwork = in.readParcelable(Network.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed through to the Network's own writing.
        dest.writeParcelable(mNetwork, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NetworkAvailableEvent> CREATOR = new Creator<NetworkAvailableEvent>() {
        @Override
        public NetworkAvailableEvent createFromParcel(Parcel in) {
            return new NetworkAvailableEvent(in);
        }

        @Override
        public NetworkAvailableEvent[] newArray(int size) {
            return new NetworkAvailableEvent[size];
        }
    };

    public Network getAvailableNetwork() {
        return mNetwork;
    }
}
