/*
 * Turns a raw pack JSON string into a Pack. create reads the "data" and "layout" strings with
 * org.json. parseData maps the whole string to a Pack with fastjson and, when both strings are
 * present, parses the pack again by pack id and attaches the template data and layout, each keyed
 * by content id plus pack id. A parse error from either JSON library is logged and gives null.
 */
package com.transsion.kolun.cardtemplate.card;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.transsion.kolun.cardtemplate.bean.pack.TemplateData;
import com.transsion.kolun.cardtemplate.layout.pack.TemplateLyt;
import com.transsion.kolun.cardtemplate.parser.TemplateParser;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;

import org.json.JSONException;
import org.json.JSONObject;

public class KolunCardParser {
    private static final String TAG = "KolunCardParser";


    public static Pack create(String packRawData) {
        try {
            JSONObject rawData = new JSONObject(packRawData);
            // optString returns an empty string for a missing key, so a pack without data or
            // layout reaches the early return in parseData.
            String templateData = rawData.optString("data");
            String templateLyt = rawData.optString("layout");
            return parseData(packRawData, templateData, templateLyt);
        } catch (JSONException | com.alibaba.fastjson.JSONException e) {
            Log.d(TAG, "KolunCardMateData e: " + e);
            return null;
        }
    }

    private static Pack parseData(String rawPackData, String templateData, String templateLyt) {
        Pack temp = JSON.parseObject(rawPackData, Pack.class);
        int contentId = temp.getContentId();
        int packId = temp.getPackId();
        // The template id is a sum, not a packed value; for example content id 20000 and pack id 3
        // give 20003, the same sum TemplateKolunCard uses to find the layout resource.
        int templateId = contentId + packId;
        if (TextUtils.isEmpty(templateData) || TextUtils.isEmpty(templateLyt)) {
            // Without both strings, the pack as mapped by fastjson is returned with no parsed
            // template data or layout.
            return temp;
        }
        // If this returns null, the data and layout steps are skipped and the method returns null
        // even though temp was parsed.
        Pack actualPack = TemplateParser.parseJson2PackWithPackId(packId, rawPackData);
        TemplateData actualTemplateData = TemplateParser.parseJson2CardData(templateId, templateData);
        if (actualPack != null && actualTemplateData != null) {
            actualPack.setData(actualTemplateData);
        }
        TemplateLyt actualTemplateLyt = TemplateParser.parseJson2CardLyt(templateId, templateLyt);
        if (actualPack != null && actualTemplateLyt != null) {
            actualPack.setLayout(actualTemplateLyt);
        }
        return actualPack;
    }
}
