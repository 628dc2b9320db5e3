package com.transsion.apiinvoke.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.transsion.apiinvoke.subscribe.Publisher;

/** Stand-in for the outside apiinvoke framework: carries a {@link Publisher} between processes. */
public class ParcelPublisher implements Parcelable {

    private final Publisher mPublisher;

    public ParcelPublisher(Publisher publisher) {
        mPublisher = publisher;
    }

    public Publisher getPublisher() {
        return mPublisher;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mPublisher);
    }

    public static final Creator<ParcelPublisher> CREATOR = new Creator<ParcelPublisher>() {
        @Override
        public ParcelPublisher createFromParcel(Parcel in) {
            return new ParcelPublisher((Publisher) in.readSerializable());
        }

        @Override
        public ParcelPublisher[] newArray(int size) {
            return new ParcelPublisher[size];
        }
    };
}
