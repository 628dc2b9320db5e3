/*
 * Wraps POI data from a JSON string and packs query options for POI lookups. ofInfo turns null
 * into empty text before parsing, then wraps the parsed object in PoiInfo, whose accessors read
 * keys on demand. Those accessors never throw: a missing key or a value of the wrong type gives a
 * default (-1 or false) and logs the error.
 */
package com.transsion.kolun.place;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiClient {

    public static final String TAG = "PoiClient";

    public static final String POI_TYPE = "poi_type";
    public static final String PRECISION = "precision";

    public static PoiInfo ofInfo(String info) throws JSONException {
        if (info == null) {
            info = "";
        }
        // Text that is not a JSON object makes this constructor throw JSONException, which ofInfo
        // passes on.
        JSONObject jsonObject = new JSONObject(info);
        return new PoiInfo(jsonObject);
    }

    public static class PoiInfo {
        JSONObject jsonObject;
        String poiType;
        String name;

        PoiInfo(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        public String toString() {
            return jsonObject.toString();
        }

        /**
         * Returns -1 both when "time" is absent and when it cannot be read as a long.
         */
        public long getTime() {
            if (jsonObject.has("time")) {
                try {
                    return jsonObject.getLong("time");
                } catch (JSONException e) {
                    AIEngineLog.d(TAG, "isHome " + e);
                }
            }
            return -1;
        }

        /**
         * Returns false both when "home" is absent and when it cannot be read as a boolean.
         */
        public boolean isHome() {
            if (jsonObject.has("home")) {
                try {
                    return jsonObject.getBoolean("home");
                } catch (JSONException e) {
                    AIEngineLog.d(TAG, "isHome " + e);
                }
            }
            return false;
        }

        public JSONObject getJsonObject() {
            return jsonObject;
        }
    }


    public static PoiOptions ofOption(String poiType, double precision) {
        return new PoiOptions(poiType, precision);
    }

    public static class PoiOptions {
        String poiType;
        double precision;

        PoiOptions(String poiType, double precision) {
            this.poiType = poiType;
            this.precision = precision;
        }
    }
}
