/*
 * Keeps a screen-on flag taken from the isScreenOn key of the JSON payload, after the parent's
 * update step has run. CREATOR rebuilds instances from a Parcel through the parent's Parcel
 * constructor.
 */
package com.transsion.kolun.aidatacenter.exported.data;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenStateData extends CommonData {
    private boolean isScreenOn;

    public boolean isScreenOn() {
        return isScreenOn;
    }

    protected ScreenStateData(Parcel in) {
        super(in);
    }

    protected ScreenStateData() {
    }

    @Override
    protected void onDataUpdate() {
        // The parent's update logic runs first; the flag is parsed only after it.
        super.onDataUpdate();
        try {
            // A missing key or unparsable payload leaves isScreenOn false.
            JSONObject data = new JSONObject(getData());
            isScreenOn = data.optBoolean("isScreenOn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parcelable factory; both constructors only delegate to the parent class.
     */
    public static final Creator<ScreenStateData> CREATOR = new Creator<ScreenStateData>() {
        @Override
        public ScreenStateData createFromParcel(Parcel in) {
            return new ScreenStateData(in);
        }

        @Override
        public ScreenStateData[] newArray(int size) {
            return new ScreenStateData[size];
        }
    };
}
