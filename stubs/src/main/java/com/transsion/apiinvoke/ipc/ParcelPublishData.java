package com.transsion.apiinvoke.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.transsion.apiinvoke.subscribe.PublishData;

/** Stand-in for the outside apiinvoke framework: carries a {@link PublishData} between processes. */
public class ParcelPublishData implements Parcelable {

    private final PublishData mPublishData;

    public ParcelPublishData(PublishData publishData) {
        mPublishData = publishData;
    }

    public PublishData getPublishData() {
        return mPublishData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mPublishData);
    }

    public static final Creator<ParcelPublishData> CREATOR = new Creator<ParcelPublishData>() {
        @Override
        public ParcelPublishData createFromParcel(Parcel in) {
            return new ParcelPublishData((PublishData) in.readSerializable());
        }

        @Override
        public ParcelPublishData[] newArray(int size) {
            return new ParcelPublishData[size];
        }
    };
}
