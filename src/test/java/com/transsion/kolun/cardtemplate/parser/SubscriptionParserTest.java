/*
 * Checks how SubscriptionParser turns lists of JSON strings into subscription beans with fastjson.
 * One shared detail record, DETAIL, is wrapped in a local record with action, package and flag
 * fields for parseJson2SubscriptionInfo, and is passed bare to parseJson2CMSSubscriptionInfo. The
 * tests then read nested fields such as the deeplink and the scene positions back out of the
 * beans. A third test expects one truncated record to make the whole call throw JSONException
 * rather than return a partial list.
 */
package com.transsion.kolun.cardtemplate.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONException;
import com.transsion.kolun.cardtemplate.subscription.SubscriptionCmsInfo;
import com.transsion.kolun.cardtemplate.subscription.SubscriptionLocalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionParserTest {
    /**
     * Nested objects let the tests reach three levels deep: deeplink carries minVersion 3, and
     * eventData.scene.pos holds two empty entries, which the first test counts.
     */
    private static final String DETAIL = "{\"cardId\":99,\"type\":1,\"autoSub\":1,\"serviceTitle\":\"Weather\","
            + "\"deeplink\":{\"url\":\"app://weather/today\",\"appPackage\":\"com.example.weather\",\"minVersion\":3},"
            + "\"eventData\":{\"time\":{},\"scene\":{\"pos\":[{},{}]},\"purpose\":{}}}";

    @Test
    public void localRecordsParseAndNullRecordsAreDropped() {
        // The second element is the JSON literal null, which parses to no object; the test expects
        // it to be left out, so only one info comes back.
        List<SubscriptionLocalInfo> infos = SubscriptionParser.parseJson2SubscriptionInfo(Arrays.asList(
                "{\"detailInfo\":" + DETAIL + ",\"action\":\"com.example.SETTINGS\","
                        + "\"packageName\":\"com.example.weather\",\"templateInfo\":true,\"subscribed\":true}",
                "null"));
        assertEquals(1, infos.size());
        SubscriptionLocalInfo info = infos.get(0);
        assertEquals(99, info.getDetailInfo().getCardId());
        // All four flags must hold at once; the record sets subscribed and templateInfo to true,
        // and DETAIL sets type and autoSub to 1.
        assertTrue(info.isSubscribed() && info.isTemplateInfo() && info.isTypeLocal() && info.isAutoSubscribe());
        assertEquals("com.example.SETTINGS", info.getAction());
        assertEquals(3, info.getDetailInfo().getDeeplink().getMinVersion());
        assertEquals(2, info.getDetailInfo().getEventData().getScene().getPos().size());
    }

    @Test
    public void cmsRecordsParse() {
        List<SubscriptionCmsInfo> infos = SubscriptionParser.parseJson2CMSSubscriptionInfo(Collections.singletonList(DETAIL));
        assertEquals("Weather", infos.get(0).getServiceTitle());
        assertEquals("app://weather/today", infos.get(0).getDeeplink().getUrl());
        assertEquals("com.example.weather", infos.get(0).getDeeplink().getAppPackage());
    }

    @Test
    public void aMalformedRecordFailsTheWholeList() {
        // The first record is valid and the second is cut off after its key, so the whole list is
        // expected to throw, not to yield a one-element result.
        assertThrows(JSONException.class, () -> SubscriptionParser.parseJson2SubscriptionInfo(
                Arrays.asList("{\"detailInfo\":" + DETAIL + "}", "{\"detailInfo\":")));
    }
}
