/*
 * Stand-in for the assistant app's ability service, which the SDK binds by this component name.
 * Under Robolectric it is handed to bindService through
 * ShadowApplication.setComponentNameAndServiceForBindService. It keeps listeners per caller and
 * tag, answers the "weather" ability with days computed from the requested place, day count and
 * the calendar, and draws a bitmap for getBitmap from the url.
 */
package com.transsion.kolun.assistant.assistantability.service;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.kolun.assistantability.IAssistantAbility;
import com.transsion.kolun.assistantability.IAssistantAbilityListener;
import com.transsion.kolun.assistantability.base.AbilityAgreement;
import com.transsion.kolun.assistantability.base.AssistantAbilityConst;
import com.transsion.kolun.assistantability.weather.WeatherIconMapper;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The assistant ability service's binder (stand-in, see the top of this file). */
public class AssistantAbilityService extends IAssistantAbility.Stub implements AssistantAbilityConst {
    private static final String TAG = "AssistantAbilityStub";

    public static final ComponentName COMPONENT = new ComponentName(
            "com.transsion.kolun.assistant", AssistantAbilityService.class.getName());

    private static final int[] MILD_ICONS = {
            WeatherIconMapper.WEATHER_ICON_SUNNY, WeatherIconMapper.WEATHER_ICON_MOSTLY_CLOUDY,
            WeatherIconMapper.WEATHER_ICON_CLOUDY, WeatherIconMapper.WEATHER_ICON_SHOWERS,
            WeatherIconMapper.WEATHER_ICON_RAINY, WeatherIconMapper.WEATHER_ICON_THUNDERSTORMS};

    private final Map<String, IBinder> mListeners = new ConcurrentHashMap<>();

    private static String key(String packageName, String tag) {
        return packageName + "/" + tag;
    }

    @Override
    public void registerListener(String packageName, String tag, IBinder listener) {
        mListeners.put(key(packageName, tag), listener);
    }

    @Override
    public void unregisterListener(String packageName, String tag, IBinder listener) {
        mListeners.remove(key(packageName, tag), listener);
    }

    /**
     * Replies to the listener registered under the requested ability name; a request with no such
     * listener is dropped.
     */
    @Override
    public void requestAbility(String packageName, String data) throws RemoteException {
        final AbilityAgreement request = AbilityAgreement.parseJson(data);
        final IBinder listener = request == null ? null
                : mListeners.get(key(packageName, request.getAbilityName()));
        if (listener == null) {
            Log.d(TAG, "no listener for " + data);
            return;
        }
        final AbilityAgreement reply = new AbilityAgreement().setPackageName(packageName)
                .setAbilityName(request.getAbilityName()).setFunctionName(request.getFunctionName())
                .setMark(request.getMark());
        try {
            if (!ABILITY_WEATHER.equals(request.getAbilityName())
                    || !VALUE_FUNCTION_WEATHER.equals(request.getFunctionName())) {
                throw new IllegalArgumentException("unsupported " + request.getFunctionName());
            }
            reply.setResult(weatherDays(new JSONObject(request.getFunctionParam())).toString())
                    .setStatus(KEY_RESULT_STATUS_SUCCESS);
        } catch (JSONException | IllegalArgumentException e) {
            reply.setResult("").setStatus(KEY_RESULT_STATUS_FAIL_RETURN_NULL).setReason(e.getMessage());
        }
        final Bundle bundle = new Bundle();
        bundle.putString(RETURN_KEY_DATA, reply.toJson());
        IAssistantAbilityListener.Stub.asInterface(listener).onDataReady(bundle);
    }

    /**
     * One entry per day from today: colder away from the equator and in the local winter, varied
     * per place and date, in the keys that WeatherInfoParser reads.
     */
    private static JSONArray weatherDays(JSONObject param) throws JSONException {
        final double lon = param.getDouble(WEATHER_PARAM_LONGITUDE);
        final double lat = param.getDouble(WEATHER_PARAM_LATITUDE);
        final int count = param.getInt(WEATHER_PARAM_REQUEST_DAY);
        if (count < 1 || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            throw new IllegalArgumentException("cannot serve " + param);
        }
        final Calendar day = Calendar.getInstance();
        final int hour = day.get(Calendar.HOUR_OF_DAY);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        final String city = String.format(Locale.US, "%.2f,%.2f", lat, lon);
        final JSONArray days = new JSONArray();
        for (int i = 0; i < count; i++, day.add(Calendar.DAY_OF_YEAR, 1)) {
            final double summer = Math.cos(2 * Math.PI * (day.get(Calendar.DAY_OF_YEAR) - 172) / 365.0)
                    * Math.signum(lat);
            int h = Objects.hash(Math.round(lon * 100), Math.round(lat * 100),
                    day.get(Calendar.YEAR), day.get(Calendar.DAY_OF_YEAR)) * 0x9E3779B1;
            h ^= h >>> 16;
            final double mean = 27 - 0.4 * Math.abs(lat) + 12 * summer * Math.abs(lat) / 90
                    + Math.floorMod(h, 7) - 3;
            final int low = (int) Math.round(mean - 4);
            final int high = (int) Math.round(mean + 4);
            final int icon = high <= 0 ? WeatherIconMapper.WEATHER_ICON_SNOWY
                    : MILD_ICONS[Math.floorMod(h >> 3, MILD_ICONS.length)];
            // Today's current reading follows the hour, peaking mid-afternoon; later days use the mean.
            final int current = i > 0 ? (int) Math.round(mean)
                    : (int) Math.round(mean + 4 * Math.cos(2 * Math.PI * (hour - 15) / 24.0));
            days.put(new JSONObject().put("cityName", city).put("currentTemperature", current)
                    .put("lowTemperature", low).put("highTemperature", high).put("iconId", icon)
                    .put("state", WeatherIconMapper.getIconNameById(icon).replace("weather_", ""))
                    .put("dateMillis", day.getTimeInMillis()));
        }
        return days;
    }

    /**
     * A 48x48 square in a colour made from the url, or null for an empty url.
     */
    @Override
    public Bitmap getBitmap(String packageName, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        final Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF000000 | url.hashCode());
        return bitmap;
    }
}
