/*
 * Stores a fixed center point with optional arrival and departure callbacks, and forwards detected
 * events to them. Callers start from build(lat, lon), may set either callback on the Builder, then
 * call its build() to copy those values into a new client. There are no setters afterward. Each
 * detection method does nothing if its callback was never set.
 */
package com.transsion.kolun.place;

import android.os.RemoteException;

public class GeoFenceClient {
    private OnArrival mOnArrival;
    private OnDeparture mOnDeparture;
    private double mLat;
    private double mLon;

    /**
     * The callback gets the event's own time and coordinates, not the stored center.
     */
    public void onArrivalDetected(long when, double latOfArrived, double lonOfArrived) throws
            RemoteException {
        if (mOnArrival != null) {
            mOnArrival.onArrival(when, latOfArrived, lonOfArrived);
        }
    }

    public void onDepartureDetected(long when, double latOfDeparture, double lonOfDeparture)
            throws RemoteException {
        if (mOnDeparture != null) {
            mOnDeparture.onDeparture(when, latOfDeparture, lonOfDeparture);
        }
    }

    public double getLat() { return mLat; }

    public double getLon() { return mLon; }

    public static Builder build(double lat, double lon) {
        return new Builder(lat, lon);
    }

    public interface OnArrival {
        void onArrival(long when, double latOfArrival, double lonOfArrival);
    }

    public interface OnDeparture {
        void onDeparture(long when, double latOfDeparture, double lonOfDeparture);
    }

    public static class Builder {
        double lat;
        double lon;
        OnArrival onArrival;
        OnDeparture onDeparture;
        /**
         * Latitude is the y argument and comes first, so callers pass the center's latitude before
         * its longitude.
         */
        Builder(double yOfCenter, double xOfCenter) {
            lat = yOfCenter;
            lon = xOfCenter;
        }

        public Builder setOnArrival(OnArrival onA) {
            onArrival = onA;
            return this;
        }

        public Builder setOnDeparture(OnDeparture onD) {
            onDeparture = onD;
            return this;
        }

        /**
         * Each call makes a new client from the builder's current values, so clients built from
         * one builder share the same callback objects.
         */
        public GeoFenceClient build() {
            GeoFenceClient fenceGuard = new GeoFenceClient();
            fenceGuard.mLat = lat;
            fenceGuard.mLon = lon;
            fenceGuard.mOnArrival = onArrival;
            fenceGuard.mOnDeparture = onDeparture;
            return fenceGuard;
        }
    }
}
