package com.transsion.kolun.ability.alarm;

import android.os.Bundle;

import java.util.List;

/**
 * The Muslim (prayer) alarms and the city whose prayer times they follow.
 */
public class MuslimAlarm {

    private final List<AlarmInfo> mAlarms;
    private final CityInfo mCity;

    public MuslimAlarm(List<AlarmInfo> alarms, CityInfo city) {
        mAlarms = alarms;
        mCity = city;
    }

    public List<AlarmInfo> getAlarms() {
        return mAlarms;
    }

    public CityInfo getCity() {
        return mCity;
    }

    /**
     * A city by name and place, as the clock hands it over in a Bundle under {@link #KEY_NAME},
     * {@link #KEY_LATITUDE} and {@link #KEY_LONGITUDE}.
     */
    public static class CityInfo {
        public static final String KEY_NAME = "name";
        public static final String KEY_LATITUDE = "latitude";
        public static final String KEY_LONGITUDE = "longitude";

        private final String mName;
        private final double mLatitude;
        private final double mLongitude;

        public CityInfo(String name, double latitude, double longitude) {
            mName = name;
            mLatitude = latitude;
            mLongitude = longitude;
        }

        /**
         * Returns null for null.
         */
        public static CityInfo instance(Bundle city) {
            return city == null ? null : new CityInfo(city.getString(KEY_NAME),
                    city.getDouble(KEY_LATITUDE), city.getDouble(KEY_LONGITUDE));
        }

        public String getName() {
            return mName;
        }

        public double getLatitude() {
            return mLatitude;
        }

        public double getLongitude() {
            return mLongitude;
        }
    }
}
