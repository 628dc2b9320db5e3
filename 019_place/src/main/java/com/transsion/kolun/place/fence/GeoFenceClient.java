/*
 * Watches a fixed point for arrivals and departures. Builder sets the point and the two optional
 * listeners; a subscriber registers the callback from getSubscribeCallback under the id from
 * getPublisherId. Each published payload is JSON text that the callback parses with fastjson into
 * a TriggerInfo, then hands to onArrivalDetected or onDepartureDetected according to its status.
 * Still events and unknown status codes are ignored, and a missing listener makes the matching
 * event a no-op.
 */
package com.transsion.kolun.place.fence;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.transsion.apiinvoke.subscribe.Publisher;
import com.transsion.apiinvoke.subscribe.SubscribeCallback;

import java.io.Serializable;

public class GeoFenceClient {

    private static final String TAG = "GeoFenceClient";

    private double mLat;
    private double mLon;

    private OnArrival mOnArrival;
    private OnDeparture mOnDeparture;

    /**
     * The reported position comes from the trigger, not from this fence's own mLat and mLon.
     */
    public void onArrivalDetected(long at, double lat, double lon) {
        if (mOnArrival != null) {
            mOnArrival.onArrival(at, lat, lon);
        }
    }

    public void onDepartureDetected(long at, double lat, double lon) {
        if (mOnDeparture != null) {
            mOnDeparture.onDeparture(at, lat, lon);
        }
    }

    public interface OnArrival {
        void onArrival(long at, double lat, double lon);
    }

    public interface OnDeparture {
        void onDeparture(long at, double lat, double lon);
    }

    public double getLat() {
        return mLat;
    }

    public double getLon() {
        return mLon;
    }

    public SubscribeCallback getSubscribeCallback() {
        return mGeoFenceCallback;
    }

    /**
     * Joins lon and lat with a comma, then appends the hash code with no separator, e.g. lon
     * 116.4, lat 39.9 gives "116.4,39.9" followed by the hash digits; the hash part tells apart
     * clients at the same point.
     */
    public String getPublisherId() {
        return mLon + "," + mLat + "" + hashCode();
    }

    /**
     * A single callback instance created with the client, so getSubscribeCallback returns the same
     * object on every call.
     */
    private SubscribeCallback mGeoFenceCallback = new SubscribeCallback() {
        @Override
        public void onPublishData(Publisher publisher, Serializable param) {
            String matcher = publisher.getMatcher();
            // The payload must be a String; any other Serializable makes this cast throw
            // ClassCastException.
            String content = (String) param;
            Log.d(TAG, "matcher " + matcher);
            Log.d(TAG, "content " + content);
            TriggerInfo info = JSON.parseObject(content, TriggerInfo.class);
            // fastjson returns null for empty content, so such a payload is logged and dropped
            // here.
            if (info == null) {
                Log.d(TAG, "mGeoFenceCallback INFO null");
                return;
            }
            int status = info.getStatus();
            switch (status) {
                case TriggerInfo.STATUS_DEPARTURE:
                    onDepartureDetected(info.getTimestamp(), info.getLat(), info.getLon());
                    break;
                case TriggerInfo.STATUS_STILL:
                    break;
                case TriggerInfo.STATUS_ARRIVAL:
                    onArrivalDetected(info.getTimestamp(), info.getLat(), info.getLon());
                    break;
            }
        }
    };

    /**
     * Entry point for building a client; the point cannot be changed after build().
     */
    public static Builder build(double lat, double lon) {
        return new Builder(lat, lon);
    }

    public static class Builder {
        double lat;
        double lon;

        OnArrival onArrival;
        OnDeparture onDeparture;

        Builder(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;

        }

        public Builder setOnArrival(OnArrival onArrival) {
            this.onArrival = onArrival;
            return this;
        }

        public Builder setOnDeparture(OnDeparture onDeparture) {
            this.onDeparture = onDeparture;
            return this;
        }

        /**
         * Listeners left unset stay null, which the detection methods treat as no-ops.
         */
        public GeoFenceClient build() {
            GeoFenceClient client = new GeoFenceClient();
            client.mLat = lat;
            client.mLon = lon;
            client.mOnArrival = onArrival;
            client.mOnDeparture = onDeparture;
            return client;
        }
    }
}
