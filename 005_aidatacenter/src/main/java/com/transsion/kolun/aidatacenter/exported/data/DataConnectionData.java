/*
 * Reads a data-connection state and a network type, both plain ints, from a CommonData payload.
 * The parse runs in onDataUpdate, which CommonData calls after filling its own fields from a
 * Parcel or from JSON.
 */
package com.transsion.kolun.aidatacenter.exported.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DataConnectionData extends CommonData {

    private int mState;
    private int mNetworkType;

    protected DataConnectionData(Parcel in) {
        super(in);
    }

    protected DataConnectionData() {
        super();
    }

    @Override
    protected void onDataUpdate() {
        super.onDataUpdate();
        try {
            final JSONObject data = new JSONObject(getData());
            // The JSON keys keep their m prefix. Missing keys give 0. Only JSONException is
            // caught, so an unparsable payload leaves both fields as they were.
            mState = data.optInt("mState");
            mNetworkType = data.optInt("mNetworkType");
        } catch (JSONException e) {
            Log.e("DataConnectionData", "convert failed " + e.getMessage());
        }
    }

    public int getState() {
        return mState;
    }

    public int getNetworkType() {
        return mNetworkType;
    }

    public static final Parcelable.Creator<DataConnectionData> CREATOR =
            new Parcelable.Creator<DataConnectionData>() {
                public DataConnectionData createFromParcel(Parcel in) {
                    return new DataConnectionData(in);
                }

                public DataConnectionData[] newArray(int size) {
                    return new DataConnectionData[size];
                }
            };
}
