/*
 * Holds one activity event record. CommonData fills its own fields from a Parcel or from JSON and
 * then calls onDataUpdate, which reads the package name, class name and resumed flag out of the
 * raw payload.
 */
package com.transsion.kolun.aidatacenter.exported.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEventData extends CommonData {

    private String packageName;

    private String className;

    private boolean isResumed;

    protected ActivityEventData(Parcel in) {
        super(in);
    }

    protected ActivityEventData() {
        super();
    }

    @Override
    protected void onDataUpdate() {
        super.onDataUpdate();
        try {
            // Parsed again from getData() on every update. Missing keys give "" for the two
            // strings and false for the flag. A payload that is not a JSON object is logged and
            // leaves all three fields unchanged.
            final JSONObject data = new JSONObject(getData());
            packageName = data.optString("packageName");
            className = data.optString("className");
            isResumed = data.optBoolean("isResumed");
        } catch (JSONException e) {
            Log.e("ActivityEventData", "onDataUpdate error" + e.getMessage());
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public boolean isResume() {
        return isResumed;
    }

    public static final Parcelable.Creator<ActivityEventData> CREATOR =
            new Parcelable.Creator<ActivityEventData>() {
                public ActivityEventData createFromParcel(Parcel in) {
                    return new ActivityEventData(in);
                }

                public ActivityEventData[] newArray(int size) {
                    return new ActivityEventData[size];
                }
            };
}
