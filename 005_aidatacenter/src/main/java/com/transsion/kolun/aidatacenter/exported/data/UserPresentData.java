/*
 * Keeps a time value read from the payload string as a decimal long, after the parent's update
 * step. CREATOR rebuilds instances from a Parcel.
 */
package com.transsion.kolun.aidatacenter.exported.data;

import android.os.Parcel;

public class UserPresentData extends CommonData {
    private long userPresentTime;

    public long getUserPresentTime() {
        return userPresentTime;
    }

    protected UserPresentData(Parcel in) {
        super(in);
    }

    protected UserPresentData() {

    }

    @Override
    protected void onDataUpdate() {
        super.onDataUpdate();
        // The whole payload must be a decimal long, so "123" yields 123. Any other text makes
        // Long.parseLong throw NumberFormatException.
        userPresentTime = Long.parseLong(getData());
    }

    public static final Creator<UserPresentData> CREATOR = new Creator<UserPresentData>() {
        @Override
        public UserPresentData createFromParcel(Parcel in) {
            return new UserPresentData(in);
        }

        @Override
        public UserPresentData[] newArray(int size) {
            return new UserPresentData[size];
        }
    };
}
