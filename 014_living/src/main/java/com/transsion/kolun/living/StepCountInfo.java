/*
 * Carries a step count and a time value across processes as a Parcelable. writeToParcel writes the
 * two longs, and both the Parcel constructor and readFromParcel read them back in the same order.
 */
package com.transsion.kolun.living;

import android.os.Parcel;
import android.os.Parcelable;

public class StepCountInfo implements Parcelable {
    private long stepCount;//步数
    private long time;//日期

    public StepCountInfo(long stepCount, long time) {
        this.stepCount = stepCount;
        this.time = time;
    }

    public long getStepCount() {
        return stepCount;
    }

    public void setStepCount(long stepCount) {
        this.stepCount = stepCount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // stepCount must be written before time because both readers take the first long as
        // stepCount, so changing the order here alone would swap the two fields on the receiving
        // side.
        dest.writeLong(this.stepCount);
        dest.writeLong(this.time);
    }

    public void readFromParcel(Parcel source) {
        this.stepCount = source.readLong();
        this.time = source.readLong();
    }

    protected StepCountInfo(Parcel in) {
        this.stepCount = in.readLong();
        this.time = in.readLong();
    }

    /**
     * Android looks up the static CREATOR field to rebuild instances from a Parcel. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<StepCountInfo> CREATOR = new Parcelable.Creator<StepCountInfo>() {
        @Override
        public StepCountInfo createFromParcel(Parcel source) {
            return new StepCountInfo(source);
        }

        @Override
        public StepCountInfo[] newArray(int size) {
            return new StepCountInfo[size];
        }
    };
}
