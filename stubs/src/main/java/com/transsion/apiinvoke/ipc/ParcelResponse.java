package com.transsion.apiinvoke.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.transsion.apiinvoke.invoke.ApiResponse;

/** Stand-in for the outside apiinvoke framework: carries an {@link ApiResponse} between processes. */
public class ParcelResponse implements Parcelable {

    private final ApiResponse mApiResponse;

    public ParcelResponse(ApiResponse response) {
        mApiResponse = response;
    }

    public ApiResponse getResponse() {
        return mApiResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mApiResponse);
    }

    public static final Creator<ParcelResponse> CREATOR = new Creator<ParcelResponse>() {
        @Override
        public ParcelResponse createFromParcel(Parcel in) {
            return new ParcelResponse((ApiResponse) in.readSerializable());
        }

        @Override
        public ParcelResponse[] newArray(int size) {
            return new ParcelResponse[size];
        }
    };
}
