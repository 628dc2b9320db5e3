/*
 * Turns lists of JSON strings into subscription objects, one method for local subscription info
 * and one for CMS info. Both parse each string in order with fastjson and keep only the non-null
 * results.
 */
package com.transsion.kolun.cardtemplate.parser;

import com.alibaba.fastjson.JSONObject;
import com.transsion.kolun.cardtemplate.subscription.SubscriptionCmsInfo;
import com.transsion.kolun.cardtemplate.subscription.SubscriptionLocalInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅信息解析
 */
public class SubscriptionParser {

    public static List<SubscriptionLocalInfo> parseJson2SubscriptionInfo(List<String> jsonList) {
        List<SubscriptionLocalInfo> subscriptionLocalInfoList = new ArrayList<>();
        // A null input list throws NullPointerException here, and any exception from parsing one
        // entry escapes the loop, so no partial list is returned.
        jsonList.forEach(jsonInfo -> {
            SubscriptionLocalInfo localInfo = JSONObject.parseObject(jsonInfo, SubscriptionLocalInfo.class);
            if (localInfo != null) {
                subscriptionLocalInfoList.add(localInfo);
            }
        });
        return subscriptionLocalInfoList;
    }


    public static List<SubscriptionCmsInfo> parseJson2CMSSubscriptionInfo(List<String> jsonList) {
        List<SubscriptionCmsInfo> subscriptionCmsInfoList = new ArrayList<>();
        jsonList.forEach(jsonInfo -> {
            SubscriptionCmsInfo cmsInfo = JSONObject.parseObject(jsonInfo, SubscriptionCmsInfo.class);
            if (cmsInfo != null) {
                subscriptionCmsInfoList.add(cmsInfo);
            }
        });
        return subscriptionCmsInfoList;
    }
}
