/*
 * Serializes an alarm bean into an "alarm" record whose data is a flat JSON object of its fields,
 * and logs that JSON.
 */
package com.transsion.kolun.aidatacenter.collect.parser;

import com.transsion.kolun.aidatacenter.collect.bean.AlarmBean;
import com.transsion.kolun.aidatacenter.common.data.CommonData;
import com.transsion.kolun.aidatacenter.common.util.DCLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmDataParse extends BaseParser{

    private static final String TAG = AlarmDataParse.class.getSimpleName();
    /**
     * These constants are the JSON keys written by buildIconData, one for each alarm field.
     */
    public static final String _ID = "_id";
    public static final String HOUR = "hour";
    public static final String MINUTES = "minutes";
    public static final String DAYSOFWEEK = "daysofweek";
    public static final String ENABLED = "enabled";
    public static final String LABEL = "label";
    public static final String DELETE_AFTER_USE = "delete_after_use";
    public static final String RINGTONE = "ringtone";
    public static final String VIBRATE = "vibrate";
    public static final String IS_MUSLIM_ALARM = "is_muslim_alarm";

    @Override
    public CommonData parse(Object... args) {
        AlarmBean alarmBean = (AlarmBean) args[0];
        return CommonData.Builder.create("alarm").setData(buildIconData(alarmBean)).build();
    }

    /**
     * Writes ten keys in a fixed order, for example {"_id":3,"hour":7,"minutes":30,...}. If a put
     * throws JSONException, the keys written so far are still returned.
     */
    private String buildIconData(AlarmBean bean) {
        JSONObject result = new JSONObject();
        try {
            result.put(_ID,bean.getId());
            result.put(HOUR,bean.getHour());
            result.put(MINUTES,bean.getMinutes());
            result.put(DAYSOFWEEK,bean.getDaysOfWeek());
            result.put(ENABLED,bean.isEnabled());
            result.put(LABEL,bean.getLabel());
            result.put(DELETE_AFTER_USE,bean.isDeleteAfterUse());
            result.put(RINGTONE,bean.getRingtone());
            result.put(VIBRATE,bean.isVibrate());
            result.put(IS_MUSLIM_ALARM,bean.isMuslim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DCLog.i(TAG, result.toString());
        return result.toString();
    }
}
