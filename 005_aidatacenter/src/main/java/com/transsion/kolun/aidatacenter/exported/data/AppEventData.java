/*
 * Parses an app-usage result out of a CommonData payload: the requested time range, a result time,
 * an end flag and a list of per-app events. Each event is built by Event.formJson. CommonData
 * triggers the parse through onDataUpdate after it has read its own fields.
 */
package com.transsion.kolun.aidatacenter.exported.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppEventData extends CommonData {

    private List<Event> appEventList;
    long requestSt;
    long requestEt;
    long resultEventTime;
    boolean end;

    public AppEventData(Parcel in) {
        super(in);
    }

    public AppEventData() {
        super();
    }

    @Override
    protected void onDataUpdate() {
        super.onDataUpdate();
        appEventList = new ArrayList<>();
        // Set here, not by an initializer, which would run after super(in) and undo the parse.
        end = true;
        try {
            JSONObject local = new JSONObject(getData());
            // The array is read before the scalar values. If the payload has no appEventList, this
            // line throws, so requestSt, requestEt and resultEventTime keep their earlier values
            // and end stays true.
            JSONArray  eventList = new JSONArray(local.optString("appEventList"));
            requestSt = local.optLong("requestSt");
            requestEt = local.optLong("requestEt");
            resultEventTime = local.optLong("resultEventTime");
            // A readable payload that lacks the end key sets end to false. This differs from a
            // failed parse, which leaves end true.
            end = local.optBoolean("end");
            for (int i = 0 ; i < eventList.length() ; i++) {
                // Each element may be an inline object or a string of JSON. A bad element stops
                // the loop, and the events already added stay in the list.
                appEventList.add(Event.formJson(new JSONObject(eventList.optString(i))));
            }
        } catch (Throwable e) {
            Log.e("AppEventData", "convert failed " + e.getMessage());
        }
    }

    public List<Event> getAppEventList() {
        return appEventList;
    }

    public long getRequestSt() {
        return requestSt;
    }

    public long getRequestEt() {
        return requestEt;
    }

    public long getResultEventTime() {
        return resultEventTime;
    }

    public boolean isEnd() {
        return end;
    }

    public static class Event {

        private String packageName;

        private long startTime;

        private long duration;

        public String getPackageName() {
            return packageName;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getDuration() {
            return duration;
        }

        /**
         * Missing keys give "" for the package name and 0 for both times.
         */
        public static Event formJson(JSONObject jb) {
            Event event = new Event();
            event.packageName = jb.optString("packageName");
            event.startTime = jb.optLong("startTime");
            event.duration = jb.optLong("duration");
            return event;
        }
    }

    public static final Parcelable.Creator<AppEventData> CREATOR =
            new Parcelable.Creator<AppEventData>() {
                public AppEventData createFromParcel(Parcel in) {
                    return new AppEventData(in);
                }

                public AppEventData[] newArray(int size) {
                    return new AppEventData[size];
                }
            };
}
