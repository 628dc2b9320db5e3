/*
 * Immutable sleep-related event made of a type code, a timestamp and an optional Bundle of extras,
 * passed across ILocalSleep as a Parcelable. Its natural ordering puts later timestamps first, so
 * sorting a list of events yields newest first. The Parcel constructor reads the fields in the
 * order writeToParcel writes them: int, long, then Bundle.
 */
package com.transsion.kolun.analysis.sleep;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class UserSleepRelatedEvent implements Comparable<UserSleepRelatedEvent>, Parcelable {
    /**
     * Event type codes start at 1; a type of 0 makes isEmpty return true.
     */
    public static final int EVENT_SLEEP_USER_PRESENT = 0x1;
    public static final int EVENT_SLEEP_SCREEN_OFF = 0x2;
    public static final int EVENT_LOCATION = 0x3;

    public static final String KEY_LOCATION = "location";

    public final int eventType;
    public final long timeStamp;
    public final Bundle bundle;

    /**
     * Creates an event with no extras; bundle stays null.
     */
    public UserSleepRelatedEvent(final int eventType,final long timeStamp){
        this(eventType,timeStamp,null);
    }

    public UserSleepRelatedEvent(final int eventType, final long timeStamp , final Bundle bundle){
        this.eventType = eventType;
        this.timeStamp = timeStamp;
        this.bundle = bundle;
    }

    /**
     * True when either the type or the timestamp is 0. For example, type 2 with timestamp 0 counts
     * as empty, as does any type with timestamp 0.
     */
    public boolean isEmpty(){
        return 0 == eventType || 0 == timeStamp ;
    }

    @Override
    public int compareTo(UserSleepRelatedEvent o) {
        if(null == o)
            return 1;
        //need revert compare
        return Long.compare(o.timeStamp,this.timeStamp);
    }

    /**
     * Mirrors writeToParcel's order; the Bundle is read with this class's loader, and a null
     * Bundle round-trips as null.
     */
    protected UserSleepRelatedEvent(Parcel in) {
        eventType = in.readInt();
        timeStamp = in.readLong();
        bundle = in.readBundle(getClass().getClassLoader());
    }

    public static final Creator<UserSleepRelatedEvent> CREATOR = new Creator<UserSleepRelatedEvent>() {
        @Override
        public UserSleepRelatedEvent createFromParcel(Parcel in) {
            return new UserSleepRelatedEvent(in);
        }

        @Override
        public UserSleepRelatedEvent[] newArray(int size) {
            return new UserSleepRelatedEvent[size];
        }
    };

    @Override
    public String toString() {
        return "UserSleepRelatedEvent{" +
                "eventType=" + eventType +
                ", timeStamp=" + timeStamp +
                ", bundle=" + bundle +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(eventType);
        dest.writeLong(timeStamp);
        dest.writeBundle(bundle);
    }
}
