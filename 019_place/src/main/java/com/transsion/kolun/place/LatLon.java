/*
 * Holds an immutable latitude/longitude pair. It can be built from numbers, copied, parsed from
 * "lat, lon" text, or passed through an Android Parcel.
 */
package com.transsion.kolun.place;

import android.os.Parcel;
import android.os.Parcelable;

public class LatLon implements Parcelable {
    private static final String TAG = "LatLon-place";

    public final double mLat;
    public final double mLon;

    public LatLon(double lat, double lon) {
        this.mLat = lat;
        this.mLon = lon;
    }

    public static LatLon of(double lat, double lon) {
        return new LatLon(lat, lon);
    }

    public static LatLon of(LatLon latLon) {
        return new LatLon(latLon.mLat, latLon.mLon);
    }

    /**
     * Reads latitude then longitude, the same order writeToParcel writes them; changing one order
     * without the other swaps the values.
     */
    protected LatLon(Parcel in) {
        mLat = in.readDouble();
        mLon = in.readDouble();
    }

    public double getLat() {
        return mLat;
    }

    public double getLon() {
        return mLon;
    }

    public static final Creator<LatLon> CREATOR = new Creator<LatLon>() {
        @Override
        public LatLon createFromParcel(Parcel in) {
            return new LatLon(in);
        }

        @Override
        public LatLon[] newArray(int size) {
            return new LatLon[size];
        }
    };

    /**
     * Splits on commas and trims each part: "12.5, 3.25" gives 12.5 and 3.25, and any parts after
     * the second are ignored. A missing second part or a non-numeric part is caught and gives
     * null.
     */
    public static LatLon of(String latlon) {
        if (latlon == null || latlon.isEmpty()) {
            return null;
        }

        try {
            String[] vs = latlon.split(",");
            double lat = Double.parseDouble(vs[0].trim());
            double lon = Double.parseDouble(vs[1].trim());
            return LatLon.of(lat, lon);
        } catch (Exception e) {
            AIEngineLog.d(TAG, " lat of e " + e);
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mLat);
        dest.writeDouble(mLon);
    }

    @Override
    public String toString() {
        // Produces "lat, lon", a form that of(String) parses back.
        StringBuilder sb = new StringBuilder();
        sb.append(mLat).append(", ").append(mLon);
        return sb.toString();
    }
}
