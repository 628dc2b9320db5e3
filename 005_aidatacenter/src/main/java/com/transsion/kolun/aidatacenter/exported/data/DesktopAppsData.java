/*
 * Reads a list of package names from the pkgList array of a CommonData payload. The parse runs in
 * onDataUpdate, which CommonData calls after filling its own fields.
 */
package com.transsion.kolun.aidatacenter.exported.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DesktopAppsData extends CommonData {

    private List<String> pkgList;

    protected DesktopAppsData(Parcel in) {
        super(in);
    }

    protected DesktopAppsData() {
        super();
    }

    @Override
    protected void onDataUpdate() {
        super.onDataUpdate();
        // A new list is made on each update, so the getter returns an empty list, not the previous
        // one, when the payload cannot be read.
        pkgList = new ArrayList<>();
        try {
            JSONObject local = new JSONObject(getData());
            JSONArray  pkgArray = new JSONArray(local.optString("pkgList"));
            for (int i = 0 ; i < pkgArray.length() ; i++) {
                // Elements are stored as strings, so a number such as 5 is stored as "5".
                pkgList.add(pkgArray.optString(i));
            }
        } catch (JSONException e) {
            Log.e("DesktopAppsData", "convert failed " + e.getMessage());
        }
    }

    public List<String> getPkgList() {
        return pkgList;
    }

    public static final Parcelable.Creator<DesktopAppsData> CREATOR =
            new Parcelable.Creator<DesktopAppsData>() {
                public DesktopAppsData createFromParcel(Parcel in) {
                    return new DesktopAppsData(in);
                }

                public DesktopAppsData[] newArray(int size) {
                    return new DesktopAppsData[size];
                }
            };
}
