/*
 * Serializes an icon bean into an "icon" record holding the component name and the icon as JSON
 * text, and logs the result.
 */
package com.transsion.kolun.aidatacenter.collect.parser;

import com.google.gson.Gson;
import com.transsion.kolun.aidatacenter.collect.bean.IconBean;
import com.transsion.kolun.aidatacenter.common.data.CommonData;
import com.transsion.kolun.aidatacenter.common.util.DCLog;

import org.json.JSONException;
import org.json.JSONObject;

public class IconDataParse extends BaseParser {

    private static final String TAG = IconDataParse.class.getSimpleName();

    public static final String COMPONENT_NAME = "componentName";
    public static final String ICON = "icon";

    @Override
    public CommonData parse(Object... args) {
        // args[0] must be an IconBean, and any other type throws ClassCastException.
        IconBean iconBean = (IconBean) args[0];
        return CommonData.Builder.create("icon").setData(buildIconData(iconBean)).build();
    }

    /**
     * The icon is converted by Gson into a string and stored as a string value, not a nested
     * object, for example {"componentName":"...","icon":"{...}"}. Readers must parse that string a
     * second time.
     */
    private String buildIconData(IconBean iconBean) {
        Gson gson = new Gson();
        JSONObject result = new JSONObject();
        try {
            result.put(COMPONENT_NAME, iconBean.getComponentName());
            result.put(ICON, gson.toJson(iconBean.getIcon()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DCLog.i(TAG, result.toString());
        return result.toString();
    }
}
