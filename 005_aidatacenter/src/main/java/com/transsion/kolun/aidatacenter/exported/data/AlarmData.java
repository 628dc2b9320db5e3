/*
 * Turns the payload of a CommonData record into a list of alarm entries. CommonData fills its own
 * fields from a Parcel or from JSON and then calls onDataUpdate. The override reads the
 * alarmInfoList array and builds one AlarmInfo per element through AlarmInfo.formJson.
 */
package com.transsion.kolun.aidatacenter.exported.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmData extends CommonData {

    List<AlarmInfo> alarmInfoList;

    public AlarmData(Parcel in) {
        super(in);
    }

    public AlarmData() {
        super();
    }

    @Override
    protected void onDataUpdate() {
        super.onDataUpdate();
        // A new list is made on each update, so entries never pile up across updates. Once an
        // update has run, the getter returns a list, possibly empty, and never null.
        alarmInfoList = new ArrayList<>();
        try {
            JSONObject local = new JSONObject(getData());
            // optString accepts the array either inline or as a string of JSON text, because an
            // inline array comes back as its JSON text. A missing key yields "", which throws and
            // leaves the list empty.
            JSONArray eventList = new JSONArray(local.optString("alarmInfoList"));
            for (int i = 0 ; i < eventList.length() ; i++) {
                // A bad element ends the loop through the catch, and the entries added before it
                // stay. With three elements and a bad second one, the list holds one entry.
                alarmInfoList.add(AlarmInfo.formJson(new JSONObject(eventList.optString(i))));
            }
        } catch (Throwable e) {
            Log.e("UsageEventData", "convert failed " + e.getMessage());
        }
    }

    public List<AlarmInfo> getAlarmInfoList() {
        return alarmInfoList;
    }

    public static class AlarmInfo {

        private long id;
        private int hour;
        private int minutes;
        private int daysOfWeek;
        private int enabled;
        private boolean vibrate;

        public static AlarmInfo formJson(JSONObject jb) {
            AlarmInfo info = new AlarmInfo();
            info.id = jb.optLong("id");
            info.hour = jb.optInt("hour");
            info.minutes = jb.optInt("minutes");
            info.daysOfWeek = jb.optInt("daysOfWeek");
            info.enabled = jb.optInt("enabled");
            info.vibrate = jb.optBoolean("vibrate");
            return info;
        }

        public long getId() {
            return id;
        }

        public int getHour() {
            return hour;
        }

        public int getMinutes() {
            return minutes;
        }

        public int getDaysOfWeek() {
            return daysOfWeek;
        }

        public int getEnabled() {
            return enabled;
        }

        public boolean isVibrate() {
            return vibrate;
        }
    }
    public static final Parcelable.Creator<AlarmData> CREATOR =
            new Parcelable.Creator<AlarmData>() {
                public AlarmData createFromParcel(Parcel in) {
                    return new AlarmData(in);
                }

                public AlarmData[] newArray(int size) {
                    return new AlarmData[size];
                }
            };
}
