/*
 * Turns JSON text into WeatherInfo objects: a whole array into a list, the first array element
 * into a single day, or one object on its own. Every path ends in parseWeatherInfo(JSONObject),
 * which reads fixed keys with defaults, so missing keys never throw. Empty input and text that
 * does not parse both give null, and parse failures are logged as warnings.
 */
package com.transsion.kolun.assistantbean.weather;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherInfoParser {

    private static final String TAG = "WeatherInfoParser";

    /**
     * This sentinel is written into a temperature field when its key is missing, and
     * WeatherInfo.isWeatherInfoCompleted rejects any record that holds it.
     */
    public static final int INVALID_TEMPERATURE = 9999;

    public static List<WeatherInfo> parseFutureWeather(String cmsJsonArray){
        if (TextUtils.isEmpty(cmsJsonArray)) {
            return null;
        }

        try {
            JSONArray jsonArray = new JSONArray(cmsJsonArray);
            List<WeatherInfo> futureWeatherList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                // Elements that are not objects are skipped, so list positions can differ from
                // array positions: [{...}, 5, {...}] gives a list of two.
                if(obj == null){
                    continue;
                }

                WeatherInfo info = parseWeatherInfo(obj);

                futureWeatherList.add(info);
            }
            // An empty array "[]" returns an empty list, not null.
            return futureWeatherList;
        } catch (JSONException e) {
            Log.w(TAG, "cmsJsonArray parse error ! : " + cmsJsonArray);

        }

        return null;
    }
    public static WeatherInfo parseTodayWeatherInfo(String cmsJsonArray) {

        if (TextUtils.isEmpty(cmsJsonArray)) {
            return null;
        }

        try {
            JSONArray jsonArray = new JSONArray(cmsJsonArray);
            if (jsonArray.length() <= 0) {
                return null;
            }

            //today
            JSONObject todayObj = jsonArray.optJSONObject(0);

            // If element 0 is not an object, optJSONObject gives null and the overload below
            // returns null.
            return parseWeatherInfo(todayObj);

        } catch (JSONException e) {
            Log.w(TAG, "parseWeatherInfo error : " + cmsJsonArray);
        }

        return null;
    }

    public static WeatherInfo parseWeatherInfo(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(jsonData);

            return parseWeatherInfo(obj);

        } catch (JSONException e) {
            Log.w(TAG, "parseWeatherInfo error : " + jsonData);
            return null;
        }
    }

    public static WeatherInfo parseWeatherInfo(JSONObject obj) {
        if (obj == null) {
            return null;
        }

        WeatherInfo weatherInfo = new WeatherInfo();
        weatherInfo.setCityName(obj.optString("cityName"));
        weatherInfo.setCurrentTemperature(obj.optInt("currentTemperature", INVALID_TEMPERATURE));
        weatherInfo.setLowTemperature(obj.optInt("lowTemperature", INVALID_TEMPERATURE));
        weatherInfo.setHighTemperature(obj.optInt("highTemperature", INVALID_TEMPERATURE));
        weatherInfo.setIconId(obj.optInt("iconId"));
        weatherInfo.setState(obj.optString("state"));
        weatherInfo.setDateMillis(obj.optLong("dateMillis"));

        return weatherInfo;
    }

    /**
     * Converts Fahrenheit to Celsius and truncates toward zero: 212 gives 100, 0 gives -17 (from
     * -17.8), and 33 gives 0.
     */
    private static int temperatureF2C(int f) {
        return (int) ((f - 32) / 1.8);
    }

}
