/*
 * Event wrapping one Location reference, stored as passed and returned unchanged by getLocation.
 */
package com.transsion.kolun.commonevent;

import android.location.Location;

import com.transsion.kolun.eventbus.EventBus;

public class LocationEvent extends EventBus.Event {
    private final Location mLocation;

    public LocationEvent(Location l) {
        this.mLocation = l;
    }

    public Location getLocation() {
        return mLocation;
    }
}
