/*
 * Event carrying a name, a creation time, a calling package and string extras, which can cross
 * process boundaries as a Parcelable. Callers build it with create, which stamps the current time,
 * then chain addExtra calls to fill the bundle. writeToParcel and the Parcel constructor share a
 * fixed field order: name, timestamp, callingPackage, bundle.
 */
package com.transsion.kolun.kolunevent.events;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.transsion.kolun.eventbus.EventBus;

public class KolunTrackingEvent extends EventBus.Event implements Parcelable{

    public final String name;
    public final long timestamp;
    public final String callingPackage;
    public final Bundle bundle;

    private KolunTrackingEvent(String name, long timestamp, String callingPackage) {
        this.name = name;
        this.timestamp = timestamp;
        this.callingPackage = callingPackage;
        this.bundle = new Bundle();
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one without the other
     * misreads every later field.
     */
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
     * Mutates this event's own bundle and returns this, so calls chain after create; a repeated
     * key replaces the earlier value.
     */
    public KolunTrackingEvent addExtra(String key, String value) {
        this.bundle.putString(key, value);
        return this;
    }

    /**
     * The timestamp is wall-clock milliseconds taken at the moment of this call.
     */
    public static KolunTrackingEvent create(String name, String callingPackage) {
        return new KolunTrackingEvent(name, System.currentTimeMillis(), callingPackage);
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
