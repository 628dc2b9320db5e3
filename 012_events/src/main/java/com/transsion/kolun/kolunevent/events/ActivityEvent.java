/*
 * Carries the package and class name of an activity and whether it is now resumed, as an event-bus
 * event that can also cross a Parcel. The Parcel constructor reads the fields in the same order
 * writeToParcel writes them: package name, class name, then one flag byte. A field added on one
 * side must be added at the same position on the other.
 */
package com.transsion.kolun.kolunevent.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.transsion.kolun.eventbus.EventBus;

public class ActivityEvent extends EventBus.Event implements Parcelable {

    private final String mPackageName;

    private final String mClassName;

    private final boolean mIsResumed;

    public ActivityEvent(String packageName, String className, boolean isResumed) {
        mPackageName = packageName;
        mClassName = className;
        mIsResumed = isResumed;
    }

    protected ActivityEvent(Parcel in) {
        mPackageName = in.readString();
        mClassName = in.readString();
        // The flag travels as a single byte, 1 for resumed and 0 otherwise; any non-zero byte
        // reads back as true.
        mIsResumed = in.readByte() != 0;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getClassName() {
        return mClassName;
    }

    public boolean isResumed() {
        return mIsResumed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPackageName);
        dest.writeString(mClassName);
        dest.writeByte((byte) (mIsResumed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers rebuild instances through this creator, which calls the protected Parcel
     * constructor.
     */
    public static final Creator<ActivityEvent> CREATOR = new Creator<ActivityEvent>() {
        @Override
        public ActivityEvent createFromParcel(Parcel in) {
            return new ActivityEvent(in);
        }

        @Override
        public ActivityEvent[] newArray(int size) {
            return new ActivityEvent[size];
        }
    };
}
