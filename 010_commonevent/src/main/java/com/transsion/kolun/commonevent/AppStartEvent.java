/*
 * Event recording that an application started or stopped. It is also Parcelable, so it can cross
 * process boundaries inside a Parcel. writeToParcel writes the package name and then one byte for
 * the flag, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.transsion.kolun.commonevent;

import android.os.Parcel;
import android.os.Parcelable;

import com.transsion.kolun.eventbus.EventBus;

/**
 * application start/stop event class
 */
public class AppStartEvent extends EventBus.Event implements Parcelable {
    private final String mPackageName;
    private final boolean mIsStart;

    public AppStartEvent(String packageName, boolean isStart) {
        mPackageName = packageName;
        mIsStart = isStart;
    }

    protected AppStartEvent(Parcel in) {
        mPackageName = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        mIsStart = in.readByte() != 0;
    }

    public static final Creator<AppStartEvent> CREATOR = new Creator<AppStartEvent>() {
        @Override
        public AppStartEvent createFromParcel(Parcel in) {
            return new AppStartEvent(in);
        }

        @Override
        public AppStartEvent[] newArray(int size) {
            return new AppStartEvent[size];
        }
    };

    public String getPackageName() {
        return mPackageName;
    }

    public boolean isStart() {
        return mIsStart;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mPackageName);
        parcel.writeByte((byte) (mIsStart ? 1 : 0));
    }
}
