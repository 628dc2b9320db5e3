/*
 * Client for the "weather" ability. requestWeatherInfo builds a request JSON from coordinates, a
 * day count and a mark, and passes it to BaseAbility.requestAssistantAbility. Replies come in
 * through the binder stub mListener. It parses each reply into an agreement and calls the Callback
 * once, with either a parsed forecast list or null, together with the reply's mark. The callback
 * runs on whatever thread delivers the binder call, and onDestroy unregisters the listener.
 */
package com.transsion.kolun.assistantability.weather;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.transsion.kolun.assistantability.IAssistantAbilityListener;
import com.transsion.kolun.assistantability.base.AbilityAgreement;
import com.transsion.kolun.assistantability.base.BaseAbility;
import com.transsion.kolun.assistantbean.weather.WeatherInfo;
import com.transsion.kolun.assistantbean.weather.WeatherInfoParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取天气<br/>
 * Json结构 SDK 和 能力的结构有差异<br/>
 * SDK: <br/>
 * {<br/>
 *     ability: weather<br/>
 *     func: requestWeatherInfo<br/>
 *     mark: 'xxxx'<br/>
 *     param: {<br/>
 *         longitude: 1.234567<br/>
 *         latitude: 7.654321<br/>
 *         request_day: 3<br/>
 *     }<br/>
 * }<br/>
 * 返回
 * {<br/>
 *     ability: weather<br/>
 *     func: requestWeatherInfo<br/>
 *     mark: 'xxxx'<br/>
 *     status: fail/success<br/>
 *     result: {
 *          future_weather: [
 *            {
 *              day: 1,
 *              weather_icon_id: 2,       // WeatherIconMapper.WEATHER_ICON_XXX
 *              weather_icon_name: "",    // 忽略
 *              weather: "",
 *              temperature: 25
 *            }, ...
 *          ]
 *          }
 *          }
 *          <br/>
 */
public class WeatherAbility extends BaseAbility {

    private static final String TAG = "WeatherAbility";

    public interface Callback {
        void onDataReady(List<WeatherInfo> weatherInfos, String mark);
    }

    /**
     * Must be non-null: every reply path calls it without a check.
     */
    private final Callback mCallback;

    public WeatherAbility(Context context, Callback callback) {
        super(context, TAG, "weather");
        mCallback = callback;
    }

    private final IAssistantAbilityListener.Stub mListener = new IAssistantAbilityListener.Stub() {
        @Override
        public void onDataReady(Bundle data) throws RemoteException {
            // A null agreement is reported with an empty mark, because there is no request to tie
            // it to.
            AbilityAgreement agreement = parseAgreement(data);
            if (agreement != null) {
                String weatherJson = agreement.getResult();
                Log.d(TAG, "get assistant weather " + weatherJson);
                // An empty result is treated as a failure: the status and reason are logged, and
                // the callback gets a null list with the request's mark.
                if (!TextUtils.isEmpty(weatherJson)) {
                    mCallback.onDataReady(WeatherInfoParser.parseFutureWeather(weatherJson), agreement.getMark());
                } else {
                    // 这里response信息中是fail的返回体
                    Log.d(TAG, "status : " + agreement.getStatus() + ", reason : " + agreement.getReason());
                    mCallback.onDataReady(null, agreement.getMark());
                }
            } else {
                Log.d(TAG, "assistant weather is null!");
                mCallback.onDataReady(null, "");
            }
        }
    };

    @Override
    public void onDestroy() {
        unregisterAbilityListener();
    }

    @Override
    @NonNull
    public IAssistantAbilityListener getListener() {
        return mListener;
    }

    /**
     * 请求天气信息
     * @param mark      标记信息，用于日志追踪请求链路
     * @param longitude 经度
     * @param latitude  纬度
     * @param day       预期天气天数
     */
    public void requestWeatherInfo(
            double longitude, double latitude, int day, String mark) {
        // Example: longitude 1.5, latitude 2.5, day 3 gives the param string
        // {"longitude":1.5,"latitude":2.5,"request_day":3}, which buildAgreementJson combines with
        // the function name and the mark.
        String requestJson = buildWeatherRequestJson(longitude, latitude, day, mark);
        requestAssistantAbility(requestJson);
    }

    private String buildWeatherRequestJson(double longitude, double latitude, int day, String mark) {
        return buildAgreementJson(
                "requestWeatherInfo",
                buildWeatherParam(longitude, latitude, day),
                mark);
    }

    private String buildWeatherParam(double longitude, double latitude, int dayCount) {
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put throws for NaN or infinite doubles, and the catch skips the keys that
        // remain. A NaN longitude therefore fails on the first put and sends "{}".
        try {
            jsonObject.put("longitude", longitude);
            jsonObject.put("latitude", latitude);
            jsonObject.put("request_day", dayCount);
        } catch (JSONException e) {
            Log.w(TAG, "build param error ", e);
        }
        return jsonObject.toString();
    }
}
