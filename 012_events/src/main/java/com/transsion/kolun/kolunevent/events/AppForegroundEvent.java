/*
 * Reports that a package moved into or out of the foreground, as a parcelable event-bus event.
 * writeToParcel writes the package name and then a flag byte, and the Parcel constructor reads
 * them back in that same order, so the two methods must change together.
 */
package com.transsion.kolun.kolunevent.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.transsion.kolun.eventbus.EventBus;

public class AppForegroundEvent extends EventBus.Event implements Parcelable {

    private final String mPackageName;

    private final boolean mIsForeground;

    public AppForegroundEvent(String packageName, boolean isForeground) {
        mPackageName = packageName;
        mIsForeground = isForeground;
    }

    protected AppForegroundEvent(Parcel in) {
        mPackageName = in.readString();
        mIsForeground = in.readByte() != 0;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public boolean isForeground() {
        return mIsForeground;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPackageName);
        // True becomes 1 and false becomes 0; on reading, any non-zero byte gives true.
        dest.writeByte((byte) (mIsForeground ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppForegroundEvent> CREATOR = new Creator<AppForegroundEvent>() {
        @Override
        public AppForegroundEvent createFromParcel(Parcel in) {
            return new AppForegroundEvent(in);
        }

        @Override
        public AppForegroundEvent[] newArray(int size) {
            return new AppForegroundEvent[size];
        }
    };
}
