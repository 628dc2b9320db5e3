/*
 * Serializes a calendar event bean into a "calendar" record whose data is a flat JSON object, and
 * logs that JSON.
 */
package com.transsion.kolun.aidatacenter.collect.parser;

import com.transsion.kolun.aidatacenter.collect.bean.CalendarBean;
import com.transsion.kolun.aidatacenter.common.data.CommonData;
import com.transsion.kolun.aidatacenter.common.util.DCLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarDataParse extends BaseParser{
    private static final String TAG = CalendarDataParse.class.getSimpleName();
    @Override
    public CommonData parse(Object... args) {
        // args[0] must be a CalendarBean, and any other type throws ClassCastException.
        CalendarBean bean = (CalendarBean) args[0];
        return CommonData.Builder.create("calendar").setData(buildIconData(bean)).build();
    }

    /**
     * Writes seven keys: _id, title, allDay, dtstart, description, eventLocation and dtend. If a
     * put throws JSONException, the keys written before it are still returned.
     */
    private String buildIconData(CalendarBean bean) {
        JSONObject result = new JSONObject();
        try {
            result.put("_id",bean.getId());
            result.put("title",bean.getTitle());
            result.put("allDay",bean.getAllDay());
            result.put("dtstart",bean.getDtstart());
            result.put("description",bean.getDescription());
            result.put("eventLocation",bean.getEventLocation());
            result.put("dtend",bean.getDtend());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DCLog.i(TAG, result.toString());
        return result.toString();
    }
}
