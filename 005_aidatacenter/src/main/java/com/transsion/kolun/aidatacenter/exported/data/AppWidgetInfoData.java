/*
 * Parses an app-suggestion payload from a CommonData record into a timestamp, a category number
 * and a list of AppInfo entries. Each entry has a package name, a tag and a confidence. The parse
 * runs in onDataUpdate, which CommonData calls after filling its own fields, and it fills entries
 * from the same snake_case keys that AppInfo.formJson reads.
 */
package com.transsion.kolun.aidatacenter.exported.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppWidgetInfoData extends CommonData {
    /**
     * These are public constants; the parse stores category exactly as read and does not check it
     * against them.
     */
    public static final int CATEGORY_APP_TIPS = 1;

    public static final int CATEGORY_APP_HEADSET = 2;

    public static final int CATEGORY_APP_PAYMENT = 3;

    private List<AppInfo> appInfoList;

    private long time;

    private int category;

    protected AppWidgetInfoData(Parcel in) {
        super(in);
    }

    protected AppWidgetInfoData() {
        super();
    }

    @Override
    protected void onDataUpdate() {
        super.onDataUpdate();
        // The list is reset on each update, so after an update the getter returns a fresh list,
        // possibly empty, never a stale one.
        appInfoList = new ArrayList<>();
        try {
            JSONObject local = new JSONObject(getData());
            // The array key is read before time and category. A payload without app_array throws
            // here, which leaves time and category as before and the list empty.
            JSONArray infoList = new JSONArray(local.optString("app_array"));
            time = local.optLong("time");
            category = local.optInt("category");
            for (int i = 0; i < infoList.length(); i++) {
                AppInfo info = new AppInfo();
                // Elements may be inline objects or strings of JSON. A bad element ends the loop
                // but keeps the entries before it: for example, [ok, bad, ok] yields one entry.
                final JSONObject jb = new JSONObject(infoList.optString(i));
                info.setPackageName(jb.optString("package_name"));
                info.setTag(jb.optString("tag"));
                info.setConfidence(jb.optInt("confidence"));
                appInfoList.add(info);
            }
        } catch (Throwable e) {
            Log.e("AppWidgetInfoData", "convert failed " + e.getMessage());
        }
    }

    public List<AppInfo> getAppInfoList() {
        return appInfoList;
    }

    public long getWidgetInfoTime() {
        return time;
    }

    /**
     * Widens the stored int category to long, so a category of 2 is returned as 2L.
     */
    public long getCategory() {
        return category;
    }

    public static class AppInfo {
        public String packageName;
        public String tag;
        public int confidence;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String mPackageName) {
            this.packageName = mPackageName;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String mTag) {
            this.tag = mTag;
        }

        public int getConfidence() {
            return confidence;
        }

        public void setConfidence(int confidence) {
            this.confidence = confidence;
        }

        public static AppInfo formJson(JSONObject jb) {
            AppInfo info = new AppInfo();
            info.setPackageName(jb.optString("package_name"));
            info.setTag(jb.optString("tag"));
            info.setConfidence(jb.optInt("confidence"));
            return info;
        }
    }

    public static final Parcelable.Creator<AppWidgetInfoData> CREATOR =
            new Parcelable.Creator<AppWidgetInfoData>() {
                public AppWidgetInfoData createFromParcel(Parcel in) {
                    return new AppWidgetInfoData(in);
                }

                public AppWidgetInfoData[] newArray(int size) {
                    return new AppWidgetInfoData[size];
                }
            };
}
