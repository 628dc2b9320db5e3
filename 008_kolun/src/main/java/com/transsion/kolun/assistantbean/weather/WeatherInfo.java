/*
 * Holds one day's weather for a city as plain mutable fields, filled through setters by
 * WeatherInfoParser.parseWeatherInfo. isWeatherInfoCompleted decides whether a record is usable by
 * checking the city name, the state and the three temperatures. The parser sets each temperature
 * to INVALID_TEMPERATURE when its key is missing.
 */
package com.transsion.kolun.assistantbean.weather;

import android.text.TextUtils;

public class WeatherInfo {

    private String mCityName;
    /**
     * All three temperatures use INVALID_TEMPERATURE (9999) to mean the value is absent, so a
     * stored 0 counts as a real reading.
     */
    private int mCurrentTemperature;
    private int mLowTemperature;
    private int mHighTemperature;
    private String mState;
    private int mIconId;
    /**
     * This is set from the dateMillis key and is 0 when the key is absent; it takes no part in the
     * completeness check.
     */
    private long mDateMillis;

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String mCityName) {
        this.mCityName = mCityName;
    }

    public int getCurrentTemperature() {
        return mCurrentTemperature;
    }

    public void setCurrentTemperature(int mCurrentTemperature) {
        this.mCurrentTemperature = mCurrentTemperature;
    }

    public int getLowTemperature() {
        return mLowTemperature;
    }

    public void setLowTemperature(int mLowTemperature) {
        this.mLowTemperature = mLowTemperature;
    }

    public int getHighTemperature() {
        return mHighTemperature;
    }

    public void setHighTemperature(int mHighTemperature) {
        this.mHighTemperature = mHighTemperature;
    }

    public String getState() {
        return mState;
    }

    public void setState(String mState) {
        this.mState = mState;
    }

    public int getIconId() {
        return mIconId;
    }

    public void setIconId(int mIconId) {
        this.mIconId = mIconId;
    }

    public long getDateMillis() {
        return mDateMillis;
    }

    public void setDateMillis(long dateMillis) {
        this.mDateMillis = dateMillis;
    }

    /**
     * Icon id and date are not checked, so a record with iconId 0 still passes, while a record
     * whose high temperature is 9999 fails even when every other field is set.
     */
    public boolean isWeatherInfoCompleted(){
        return !TextUtils.isEmpty(mCityName) &&
                mCurrentTemperature != WeatherInfoParser.INVALID_TEMPERATURE &&
                mLowTemperature != WeatherInfoParser.INVALID_TEMPERATURE &&
                mHighTemperature != WeatherInfoParser.INVALID_TEMPERATURE &&
                !TextUtils.isEmpty(mState);
    }

    @Override
    public String toString() {
        return "TodayWeatherInfo{" +
                " \n mCityName='" + mCityName + '\'' +
                ",\n mCurrentTemperature=" + mCurrentTemperature +
                ",\n mLowTemperature=" + mLowTemperature +
                ",\n mHighTemperature=" + mHighTemperature +
                ",\n mState='" + mState + '\'' +
                ",\n mIconId=" + mIconId +
                ",\n mCurrentMillis=" + mDateMillis +
                '}';
    }
}
