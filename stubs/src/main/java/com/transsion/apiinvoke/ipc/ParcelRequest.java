package com.transsion.apiinvoke.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.transsion.apiinvoke.invoke.ApiRequest;

/** Stand-in for the outside apiinvoke framework: carries an {@link ApiRequest} between processes. */
public class ParcelRequest implements Parcelable {

    private final ApiRequest mApiRequest;

    public ParcelRequest(ApiRequest request) {
        mApiRequest = request;
    }

    public ApiRequest getRequest() {
        return mApiRequest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mApiRequest);
    }

    public static final Creator<ParcelRequest> CREATOR = new Creator<ParcelRequest>() {
        @Override
        public ParcelRequest createFromParcel(Parcel in) {
            return new ParcelRequest((ApiRequest) in.readSerializable());
        }

        @Override
        public ParcelRequest[] newArray(int size) {
            return new ParcelRequest[size];
        }
    };
}
