/*
 * Wraps a Bundle as a parcelable event-bus event. The bundle is stored as passed in, not copied,
 * and getBundle returns that same object.
 */
package com.transsion.kolun.kolunevent.events;

import android.os.Bundle;

import com.transsion.kolun.eventbus.EventBus;

public class SmsReceivedEvent extends EventBus.Event implements android.os.Parcelable {
    private final Bundle mBundle;

    public SmsReceivedEvent(Bundle bundle) {
        mBundle = bundle;
    }

    protected SmsReceivedEvent(android.os.Parcel in) {
        // The bundle is read with this class's class loader, which is then used to rebuild any
        // custom classes stored inside it.
        mBundle = in.readBundle(getClass().getClassLoader());
    }

    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeBundle(mBundle);
    }

    public static final Creator<SmsReceivedEvent> CREATOR = new Creator<SmsReceivedEvent>() {
        @Override
        public SmsReceivedEvent createFromParcel(android.os.Parcel in) {
            return new SmsReceivedEvent(in);
        }

        @Override
        public SmsReceivedEvent[] newArray(int size) {
            return new SmsReceivedEvent[size];
        }
    };
}
