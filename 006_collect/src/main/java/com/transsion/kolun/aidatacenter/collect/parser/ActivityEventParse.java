/*
 * Turns an activity event, given as package name, class name and event type, into an
 * "activity_event" record whose data is the Gson JSON of the bean.
 */
package com.transsion.kolun.aidatacenter.collect.parser;

import com.google.gson.Gson;
import com.transsion.kolun.aidatacenter.collect.bean.ActivityEventBean;
import com.transsion.kolun.aidatacenter.common.data.CommonData;

public class ActivityEventParse extends BaseParser {

    private static final int INDEX_PKG = 0;
    private static final int INDEX_CLZ = 1;
    private static final int INDEX_TYPE = 2;
    @Override
    public CommonData parse(Object... args) {
        ActivityEventBean activityEventBean = new ActivityEventBean();
        activityEventBean.setPackageName((String) args[INDEX_PKG]);
        activityEventBean.setClassName((String) args[INDEX_CLZ]);
        activityEventBean.setEventType((Integer) args[INDEX_TYPE]);
        Gson gson = new Gson();
        return CommonData.Builder.create("activity_event").setData(gson.toJson(activityEventBean)).build();
    }
}
