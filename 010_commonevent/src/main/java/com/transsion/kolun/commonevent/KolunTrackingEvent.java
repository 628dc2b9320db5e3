/*
 * Parcelable tracking record holding an event name, a creation time, the calling package and a
 * Bundle of string extras; it is not an EventBus event. Callers build it with create, which stamps
 * the current wall-clock time, and then chain addExtra calls. writeToParcel and the Parcel
 * constructor move the four fields in the same order.
 */
package com.transsion.kolun.commonevent;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class KolunTrackingEvent implements Parcelable {
    public final String name;
    public final long timestamp;
    public final String callingPackage;
    public final Bundle bundle;

    /**
     * Because this constructor is private, create is the only way to build a record outside the
     * Parcel path, and each record starts with its own empty Bundle.
     */
    private KolunTrackingEvent(String n, long timestamp, String source) {
        this.name = n;
        this.timestamp = timestamp;
        this.callingPackage = source;
        this.bundle = new Bundle();
    }


    protected KolunTrackingEvent(Parcel in) {
        name = in.readString();
        timestamp = in.readLong();
        callingPackage = in.readString();
        bundle = in.readBundle();
    }

    public static final Creator<KolunTrackingEvent> CREATOR = new Creator<KolunTrackingEvent>() {
        @Override
        public KolunTrackingEvent createFromParcel(Parcel in) {
            return new KolunTrackingEvent(in);
        }

        @Override
        public KolunTrackingEvent[] newArray(int size) {
            return new KolunTrackingEvent[size];
        }
    };

    /**
     * Adding the same key twice keeps the later value, because putString overwrites. Returning
     * this allows chaining, as in create(n, p).addExtra(a, b).
     */
    public KolunTrackingEvent addExtra(String key, String value) {
        this.bundle.putString(key, value);
        return this;
    }

    public static KolunTrackingEvent create(String name, String pkg) {
        return new KolunTrackingEvent(name, System.currentTimeMillis(), pkg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(timestamp);
        dest.writeString(callingPackage);
        dest.writeBundle(bundle);
    }
}
