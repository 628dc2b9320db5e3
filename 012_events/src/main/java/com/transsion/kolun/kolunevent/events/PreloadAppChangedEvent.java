/*
 * Serializable event-bus event holding a timestamp, a state and a type code, plus an app-to-weight
 * map and a latest app name that are set after construction. Every field can be changed through
 * its setter.
 */
package com.transsion.kolun.kolunevent.events;

import com.transsion.kolun.eventbus.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PreloadAppChangedEvent extends EventBus.Event implements Serializable {
    private long mTimestamp;
    private int state;
    private int type;
    private Map<String, Double> mAppWeight;
    private String mLatestApp;

    public PreloadAppChangedEvent(long timestamp, int state, int type) {
        mTimestamp = timestamp;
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

    /**
     * Returns null until setAppWeight has been called.
     */
    public Map<String, Double> getAppWeight() {
        return mAppWeight;
    }

    public void setAppWeight(Map<String, Double> appWeight) {
        // The map is copied into a new HashMap, so later changes to the caller's map do not reach
        // the event; passing null throws NullPointerException.
        this.mAppWeight = new HashMap<>(appWeight);
    }

    public String getLatestApp() {
        return mLatestApp;
    }

    public void setLatestApp(String mLatestApp) {
        this.mLatestApp = mLatestApp;
    }

    @Override
    public String toString(){
            return "state " + state + " type " + type;
    }



}
