/*
 * Immutable pair of millisecond times, one for when the user starts sleeping and one for when they
 * wake up, passed across ILocalSleep as a Parcelable. writeToParcel and the Parcel constructor
 * handle the two longs in the same order, which is what lets a range survive the Binder round
 * trip.
 */
package com.transsion.kolun.analysis.sleep;

import android.os.Parcel;
import android.os.Parcelable;

public class SleepRange implements Parcelable {
    /*
     The time the user start to sleep.
     */
    public final long userSleepMillis;
    /*
     The time the user wake up.
     */
    public final long userWakeUpMillis;

    /**
     * Stores both values as given; nothing checks that the wake-up time is after the sleep time.
     */
    public SleepRange(long userSleepMillsOffset, long userWakeUpMillsOffset) {
        this.userSleepMillis = userSleepMillsOffset;
        this.userWakeUpMillis = userWakeUpMillsOffset;
    }

    /**
     * Reads in the same order writeToParcel writes: sleep time first, then wake-up time.
     */
    protected SleepRange(Parcel in) {
        userSleepMillis = in.readLong();
        userWakeUpMillis = in.readLong();
    }

    /**
     * Used by ILocalSleep's Stub and Proxy to rebuild single ranges and typed lists from parcels.
     */
    public static final Creator<SleepRange> CREATOR = new Creator<SleepRange>() {
        @Override
        public SleepRange createFromParcel(Parcel in) {
            return new SleepRange(in);
        }

        @Override
        public SleepRange[] newArray(int size) {
            return new SleepRange[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userSleepMillis);
        dest.writeLong(userWakeUpMillis);

    }

    @Override
    public String toString() {
        return "SleepRange{" +
                ", userSleepMillsOffset=" + userSleepMillis +
                ", userWakeUpMillsOffset=" + userWakeUpMillis +
                '}';
    }
}
