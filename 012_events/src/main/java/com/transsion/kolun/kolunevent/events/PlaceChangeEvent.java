/*
 * Records an arrival at or departure from a place, with a timestamp and latitude and longitude, as
 * a serializable event-bus event whose public fields are fixed at construction.
 */
package com.transsion.kolun.kolunevent.events;

import com.transsion.kolun.eventbus.EventBus;

import java.io.Serializable;

public class PlaceChangeEvent extends EventBus.Event implements Serializable {
    public static final int STATE_ARRIVAL = 0;
    public static final int STATE_DEPARTURE = 1;

    public final long mTimestamp;
    public final double mLat;
    public final double mLon;
    public final int mState;

    public PlaceChangeEvent(long timestamp, double lat, double lon, int state) {
        mTimestamp = timestamp;
        mLat = lat;
        mLon = lon;
        mState = state;
    }

    /**
     * The two factories set mState to STATE_ARRIVAL or STATE_DEPARTURE; the public constructor
     * accepts any int.
     */
    public static PlaceChangeEvent ofArrival(long timestamp, double lat, double lon) {
        return new PlaceChangeEvent(timestamp, lat, lon, STATE_ARRIVAL);
    }

    public static PlaceChangeEvent ofDeparture(long timestamp, double lat, double lon) {
        return new PlaceChangeEvent(timestamp, lat, lon, STATE_DEPARTURE);
    }
}
