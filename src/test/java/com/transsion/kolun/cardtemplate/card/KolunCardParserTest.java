package com.transsion.kolun.cardtemplate.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.transsion.kolun.cardtemplate.bean.content.basictext.BasicTextContent;
import com.transsion.kolun.cardtemplate.bean.pack.ListTemplateData;
import com.transsion.kolun.cardtemplate.debug.DebugInfo;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KolunCardParserTest {
    /** Each template id of DebugInfo with the sample card ids it builds. */
    private static final int[][] SAMPLES = {
            {10000, 1, 2, 3, 4, 5, 6, 7, 8}, {20000, 9, 10, 11, 12, 13, 14}, {40000, 15, 16, 17, 18},
            {50000, 19, 20, 21, 22, 23}, {30000, 24, 25, 26, 27, 28}, {60000, 29, 30, 31, 32, 33},
            {1001, 34}, {21003, 35, 36}, {31003, 37}, {1002, 39, 40}, {71003, 41},
    };

    @Test
    public void everySamplePackParsesBackToTheSamePack() {
        for (int[] sample : SAMPLES) {
            for (int i = 1; i < sample.length; i++) {
                String json = DebugInfo.getDebugInfo(sample[0], sample[i]);
                Pack pack = KolunCardParser.create(json);
                // written out again, the typed pack gives back every field of the sample
                assertEquals(sample[0] + "/" + sample[i], JSONObject.parseObject(json),
                        JSONObject.parseObject(JSON.toJSONString(pack)));
            }
        }
    }

    @Test
    public void textListSampleKeepsTextContent() {
        // card 38 is built from image-text rows but is a text list (content id 10000)
        Pack pack = KolunCardParser.create(DebugInfo.getDebugInfo(11003, 38));
        Object row = ((ListTemplateData<?>) pack.getData()).getCardContent().get(0);
        assertEquals(BasicTextContent.class, row.getClass());
        assertEquals("主信息", ((BasicTextContent) row).getMainInfo().getContent());
    }

    @Test
    public void incompleteOrUnknownPacks() {
        assertEquals("", DebugInfo.getDebugInfo(10000, 9));
        assertNull(KolunCardParser.create("not json"));
        // without a layout the plain pack comes back, with no data
        Pack plain = KolunCardParser.create("{\"cardId\":3,\"packId\":1000,\"contentId\":10000,\"data\":{}}");
        assertEquals(Pack.class, plain.getClass());
        assertEquals(3, plain.getCardId());
        assertNull(plain.getData());
        // a pack id that no pack class has
        assertNull(KolunCardParser.create("{\"packId\":1007,\"contentId\":10000,\"data\":{},\"layout\":{}}"));
    }
}
