/*
 * Reads a package name and whether that package is in the foreground from a CommonData payload.
 * The parse runs in onDataUpdate, which CommonData calls after filling its own fields from a
 * Parcel or from JSON.
 */
package com.transsion.kolun.aidatacenter.exported.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AppForegroundData extends CommonData {

    private String packageName;

    private boolean isForeground;

    protected AppForegroundData(Parcel in) {
        super(in);
    }

    public AppForegroundData() {
        super();
    }

    @Override
    protected void onDataUpdate() {
        super.onDataUpdate();
        try {
            // Missing keys give "" and false. Only JSONException is caught: a payload that does
            // not parse is logged and leaves both fields unchanged.
            final JSONObject data = new JSONObject(getData());
            packageName = data.optString("packageName");
            isForeground = data.optBoolean("isForeground");
        } catch (JSONException e) {
            Log.e("AppForegroundData", "convert failed " + e.getMessage());
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isForeground() {
        return isForeground;
    }

    public static final Parcelable.Creator<AppForegroundData> CREATOR =
            new Parcelable.Creator<AppForegroundData>() {
                public AppForegroundData createFromParcel(Parcel in) {
                    return new AppForegroundData(in);
                }

                public AppForegroundData[] newArray(int size) {
                    return new AppForegroundData[size];
                }
            };
}
