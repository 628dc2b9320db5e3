/*
 * Reads a single flag, whether data switching is enabled, from a CommonData payload. The parse
 * runs in onDataUpdate, which CommonData calls once its own fields are filled from a Parcel or
 * from JSON.
 */
package com.transsion.kolun.aidatacenter.exported.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DataSwitchData extends CommonData {

    private boolean dataSwitchEnable;

    protected DataSwitchData(Parcel in) {
        super(in);
    }

    protected DataSwitchData() {
        super();
    }

    @Override
    protected void onDataUpdate() {
        super.onDataUpdate();
        try {
            final JSONObject data = new JSONObject(getData());
            // A missing key gives false. A payload that is not a JSON object is logged and leaves
            // the earlier value, which is false on the first parse.
            dataSwitchEnable = data.optBoolean("dataSwitchEnable");
        } catch (JSONException e) {
            Log.e("DataSwitchData", "convert failed " + e.getMessage());
        }
    }

    public boolean isDataSwitchEnable() {
        return dataSwitchEnable;
    }

    public static final Parcelable.Creator<DataSwitchData> CREATOR =
            new Parcelable.Creator<DataSwitchData>() {
                public DataSwitchData createFromParcel(Parcel in) {
                    return new DataSwitchData(in);
                }

                public DataSwitchData[] newArray(int size) {
                    return new DataSwitchData[size];
                }
            };
}
