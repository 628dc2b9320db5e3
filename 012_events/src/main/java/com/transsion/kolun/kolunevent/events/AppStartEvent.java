/*
 * Carries a package name and a start flag as a parcelable event-bus event. The fields go into the
 * Parcel as the name followed by one byte, and the Parcel constructor must read them in that
 * order.
 */
package com.transsion.kolun.kolunevent.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.transsion.kolun.eventbus.EventBus;

public class AppStartEvent extends EventBus.Event implements Parcelable {

    private final String mPackageName;

    private final boolean mIsStart;

    public AppStartEvent(String packageName, boolean isStart) {
        mPackageName = packageName;
        mIsStart = isStart;
    }

    protected AppStartEvent(Parcel in) {
        mPackageName = in.readString();
        mIsStart = in.readByte() != 0;
    }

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
        // The flag is written as 1 or 0; on reading, any non-zero byte gives true.
        parcel.writeByte((byte) (mIsStart ? 1 : 0));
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
}
