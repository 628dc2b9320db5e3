/*
 * Reads a headset state and a headset type, both plain ints, from a CommonData payload. The parse
 * runs in onDataUpdate, which CommonData calls after filling its own fields from a Parcel or from
 * JSON.
 */
package com.transsion.kolun.aidatacenter.exported.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadsetEventData extends CommonData {

    private int state;

    private int type;

    protected HeadsetEventData(Parcel in) {
        super(in);
    }

    protected HeadsetEventData() {
        super();
    }

    @Override
    protected void onDataUpdate() {
        super.onDataUpdate();
        try {
            final JSONObject data = new JSONObject(getData());
            // Missing keys give 0. Only JSONException is caught, so an unparsable payload leaves
            // both fields as they were.
            state = data.optInt("state");
            type = data.optInt("type");
        } catch (JSONException e) {
            Log.e("HeadsetEventData", "convert failed " + e.getMessage());
        }
    }

    public int getState() {
        return state;
    }

    /**
     * This getter has its own name because CommonData's getType returns the record's type string,
     * not this int.
     */
    public int getHeadsetType() {
        return type;
    }

    public static final Parcelable.Creator<HeadsetEventData> CREATOR =
            new Parcelable.Creator<HeadsetEventData>() {
                public HeadsetEventData createFromParcel(Parcel in) {
                    return new HeadsetEventData(in);
                }

                public HeadsetEventData[] newArray(int size) {
                    return new HeadsetEventData[size];
                }
            };
}
