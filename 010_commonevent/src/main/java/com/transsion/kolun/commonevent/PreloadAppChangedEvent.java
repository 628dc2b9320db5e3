/*
 * Mutable event describing a change in preloaded apps, holding state and type codes, a timestamp,
 * per-app weights and the latest app name. The constructor sets only the timestamp, state and
 * type. The weights and latest app stay null until their setters run, and toString shows only the
 * state and type.
 */
package com.transsion.kolun.commonevent;

import com.transsion.kolun.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class PreloadAppChangedEvent extends EventBus.Event {

    private int state;
    private int type;
    private long mTimestamp;
    private Map<String, Double> mAppWeight;
    private String mLatestApp;

    public PreloadAppChangedEvent(long time, int state, int type) {
        mTimestamp = time;
        this.state = state;
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long mTimestamp) {
        this.mTimestamp = mTimestamp;
    }

    public Map<String, Double> getAppWeight() {
        return mAppWeight;
    }

    public void setAppWeight(Map<String, Double> mAppWeight) {
        // A copy is stored, so later changes to the caller's map do not appear here; a null
        // argument throws NullPointerException from the HashMap constructor.
        this.mAppWeight = new HashMap<>(mAppWeight);
    }

    public String getLatestApp() {
        return mLatestApp;
    }

    public void setLatestApp(String mLatestApp) {
        this.mLatestApp = mLatestApp;
    }

    @Override
    public String toString() {
        return "state " + state + " type " + type;
    }
}
