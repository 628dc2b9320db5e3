/*
 * Immutable event for arriving at or leaving a place, holding a timestamp, latitude, longitude and
 * a state code. ofArrival and ofDeparture fill in the matching state constant.
 */
package com.transsion.kolun.commonevent;

import com.transsion.kolun.eventbus.EventBus;

/**
 * Event object for "arrival or departure" of "important places".
 */
public class PlaceChangeEvent extends EventBus.Event {
    public static final int STATE_ARRIVAL = 0;
    public static final int STATE_DEPARTURE = 1;

    public final double mLon;
    public final double mLat;
    public final long mTimestamp;
    public final int mState;

    /**
     * Latitude comes before longitude here, the reverse of the field order. The state is not
     * checked against the two constants.
     */
    public PlaceChangeEvent(long timestamp, double lat, double lon, int state) {
        mTimestamp = timestamp;
        mLat = lat;
        mLon = lon;
        mState = state;
    }

    public static PlaceChangeEvent ofArrival(long timestamp, double lat, double lon) {
        return new PlaceChangeEvent(timestamp, lat, lon, STATE_ARRIVAL);
    }

    public static PlaceChangeEvent ofDeparture(long timestamp, double lat, double lon) {
        return new PlaceChangeEvent(timestamp, lat, lon, STATE_DEPARTURE);
    }
}
