/*
 * Reads a transmission-scene record's payload into reason, from, size and state. CommonData calls
 * onDataUpdate after filling its own fields from a Parcel or from JSON.
 */
package com.transsion.kolun.aidatacenter.exported.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AlgTransmissionSceneData extends CommonData {

    /**
     * These fields are package-private and have no initializers, so the values set during
     * super(in) survive construction.
     */
    String reason;
    String from;
    long size;
    int state;

    protected AlgTransmissionSceneData(Parcel in) {
        super(in);
    }

    protected AlgTransmissionSceneData() {
        super();
    }

    @Override
    protected void onDataUpdate() {
        super.onDataUpdate();
        try {
            // Missing keys give "" for the strings and 0 for size and state. A payload that is not
            // a JSON object is logged and leaves every field as it was. Only JSONException is
            // caught here, so any other throwable leaves the method.
            final JSONObject data = new JSONObject(getData());
            reason = data.optString("reason");
            from = data.optString("from");
            size = data.optLong("size");
            state = data.optInt("state");
        } catch (JSONException e) {
            Log.e("AlgTransmissionSceneData", "onDataUpdate error" + e.getMessage());
        }
    }

    public String getReason() {
        return reason;
    }

    public String getFrom() {
        return from;
    }

    public long getSize() {
        return size;
    }

    public int getState() {
        return state;
    }

    public static final Parcelable.Creator<AlgTransmissionSceneData> CREATOR =
            new Parcelable.Creator<AlgTransmissionSceneData>() {
                public AlgTransmissionSceneData createFromParcel(Parcel in) {
                    return new AlgTransmissionSceneData(in);
                }

                public AlgTransmissionSceneData[] newArray(int size) {
                    return new AlgTransmissionSceneData[size];
                }
            };
}
