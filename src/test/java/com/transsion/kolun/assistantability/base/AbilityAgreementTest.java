/*
 * Checks that AbilityAgreement survives a round trip from chained setters through toJson and
 * parseJson. It also checks the defaults for an empty object and null for invalid JSON. Finally,
 * it checks KolunResourcePicture.byJson, which needs both a name and a uri.
 */
package com.transsion.kolun.assistantability.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.transsion.kolun.assistantbean.common.KolunResourcePicture;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbilityAgreementTest {

    @Test
    public void agreementGoesToJsonAndBack() throws Exception {
        // Every setter returns the agreement, so the whole request can be built and serialized in
        // one chain.
        String json = AbilityAgreement.of().setPackageName("p").setAbilityName("weather")
                .setFunctionName("requestWeatherInfo").setFunctionParam("{\"request_day\":1}")
                .setResult("[]").setStatus(101).setReason("offline").setMark("m").toJson();
        // Fields never set (the app key) are left out.
        assertFalse(new JSONObject(json).has(AssistantAbilityConst.KEY_AUTHENTICATION));

        AbilityAgreement back = AbilityAgreement.parseJson(json);
        // The joined string ends with "|" and nothing after it, so the app key that was never set
        // comes back as an empty string.
        assertEquals("p|weather|requestWeatherInfo|{\"request_day\":1}|[]|101|offline|m|",
                back.getPackageName() + "|" + back.getAbilityName() + "|" + back.getFunctionName() + "|"
                        + back.getFunctionParam() + "|" + back.getResult() + "|" + back.getStatus() + "|"
                        + back.getReason() + "|" + back.getMark() + "|" + back.getAppKey());
    }

    @Test
    public void agreementParsingDefaultsAndRejects() {
        // An empty object gives status 0 and an empty result string rather than null.
        AbilityAgreement empty = AbilityAgreement.parseJson("{}");
        assertEquals(0, empty.getStatus());
        assertEquals("", empty.getResult());
        // Malformed JSON makes parseJson return null instead of throwing.
        assertNull(AbilityAgreement.parseJson("not json"));
    }

    @Test
    public void pictureByJson() {
        KolunResourcePicture picture = KolunResourcePicture.byJson(
                "{\"name\":\"sunny\",\"type\":1,\"uri\":\"@drawable/a\",\"dark_uri\":\"@mipmap/b\"}");
        assertEquals("sunny|1|@drawable/a|@mipmap/b", picture.getName() + "|" + picture.getType() + "|"
                + picture.getUri() + "|" + picture.getDarkUri());
        // Leaving out dark_uri gives an empty dark uri, while the picture is still built.
        assertEquals("", KolunResourcePicture.byJson("{\"name\":\"n\",\"uri\":\"@drawable/a\"}").getDarkUri());
        // A picture with no uri, or with unparseable JSON, gives null.
        assertNull(KolunResourcePicture.byJson("{\"name\":\"n\"}"));
        assertNull(KolunResourcePicture.byJson("{"));
    }
}
