/*
 * Describes one picture resource by a name, a source-kind code and a URI, with an optional second
 * URI whose field and getter mark it for dark display. Instances come from the constructors, which
 * store their arguments unchecked, or from byJson, which reads a JSON object and returns null when
 * name or uri is missing or the text does not parse.
 */
package com.transsion.kolun.assistantbean.common;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class KolunResourcePicture {

    /**
     * These are codes for the type field, but byJson stores whatever integer the JSON holds, so
     * type can also be 0 when the key is absent, or any other number.
     */
    public static final int RES_TYPE_APP = 1;
    public static final int RES_TYPE_WEB = 2;
    public static final int RES_TYPE_CONTENT_PROVIDER = 3;
    public static final int RES_TYPE_CUSTOM = 4;

    private String name;
    private int type;
    private String uri;
    /**
     * The three-argument constructor leaves this null, while byJson sets it to an empty string
     * when the dark_uri key is absent.
     */
    private String darkUri;

    public KolunResourcePicture(String name, int type, String uri) {
        this.name = name;
        this.type = type;
        this.uri = uri;
    }

    public KolunResourcePicture(String name, int type, String uri, String darkUri) {
        this.name = name;
        this.type = type;
        this.uri = uri;
        this.darkUri = darkUri;
    }

    public static KolunResourcePicture byJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String name = jsonObject.optString("name");
            int type = jsonObject.optInt("type", 0);
            String uri = jsonObject.optString("uri");

            String darkUri = jsonObject.optString("dark_uri");

            // Only name and uri are required, and optString returns an empty string for missing
            // keys. So {"name":"a"} yields null here, while a missing type or dark_uri still
            // builds an object.
            if(TextUtils.isEmpty(name) || TextUtils.isEmpty(uri)){
                return null;
            }

            return new KolunResourcePicture(name, type, uri, darkUri);
        } catch (JSONException e) {
            Log.d("KolunResourcePicture", jsonStr + " is illegal !", e);
            return null;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getDarkUri() {
        return darkUri;
    }

    public void setDarkUri(String darkUri) {
        this.darkUri = darkUri;
    }

    @Override
    public String toString() {
        return "KolunResourcePicture{" +
                "name='" + name + '\'' +
                ", type=" + type +
                ", uri='" + uri + '\'' +
                ", darkUri='" + darkUri + '\'' +
                '}';
    }
}
