/*
 * Holds one request or reply record as flat fields and converts it to and from a JSON string whose
 * keys come from AssistantAbilityConst. Callers build an instance through the chained setters,
 * each returning the same object, then call toJson; a received string goes through parseJson,
 * which fills the same setters. toJson writes into one JSONObject kept for the object's lifetime,
 * and clear empties that JSONObject without touching the fields.
 */
package com.transsion.kolun.assistantability.base;

import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AbilityAgreement implements AssistantAbilityConst {

    private String packageName;
    private String appKey;
    private String abilityName;
    private String functionName;
    private String functionParam;
    private String result;
    /**
     * Set to 0 when parsed from JSON that lacks the status key; the codes in AssistantAbilityConst
     * are 1, 10, 100 and 101, so 0 matches none of them.
     */
    private int status;
    private String reason;
    private String mark;

    /**
     * Reused by every toJson call, which overwrites the same keys rather than building a new
     * object.
     */
    private final JSONObject mObject;

    public AbilityAgreement() {
        mObject = new JSONObject();
    }

    public static AbilityAgreement of() {
        return new AbilityAgreement();
    }

    /**
     * Each missing key falls back to an empty string, or 0 for status, so a parsed object has no
     * null string fields; for example {"status":1} gives status 1 and "" for the other eight
     * fields. Text that is not a JSON object makes the constructor throw JSONException, and the
     * method returns null, which parseAgreement checks for.
     */
    public static AbilityAgreement parseJson(final String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final String pkgName = jsonObject.optString(KEY_PACKAGE_NAME, "");
            final String authentication = jsonObject.optString(KEY_AUTHENTICATION, "");
            final String ability = jsonObject.optString(KEY_ABILITY_NAME, "");
            final String function = jsonObject.optString(KEY_FUNCTION, "");
            final String functionParam = jsonObject.optString(KEY_FUNCTION_PARAM, "");
            final String result = jsonObject.optString(KEY_RESULT, "");
            final int status = jsonObject.optInt(KEY_RESULT_STATUS, 0);
            final String reason = jsonObject.optString(KEY_STATUS_REASON, "");
            final String mark = jsonObject.optString(KEY_MARK, "");
            return new AbilityAgreement()
                    .setPackageName(pkgName).setAppKey(authentication)
                    .setAbilityName(ability).setFunctionName(function)
                    .setFunctionParam(functionParam).setResult(result)
                    .setStatus(status).setReason(reason)
                    .setMark(mark);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A field still null is left out of the output, because JSONObject.put with a null value
     * removes the key; parsed back through parseJson that field becomes an empty string. On
     * JSONException the error is logged and an empty string is returned.
     */
    public String toJson() {
        try {
            mObject.put(KEY_PACKAGE_NAME, packageName);
            mObject.put(KEY_AUTHENTICATION, appKey);
            mObject.put(KEY_ABILITY_NAME, abilityName);
            mObject.put(KEY_FUNCTION, functionName);
            mObject.put(KEY_FUNCTION_PARAM, functionParam);
            mObject.put(KEY_RESULT, result);
            mObject.put(KEY_RESULT_STATUS, status);
            mObject.put(KEY_STATUS_REASON, reason);
            mObject.put(KEY_MARK, mark);

            return mObject.toString();
        } catch (JSONException e) {
            Log.w("AbilityAgreement", "toJson error", e);
            return "";
        }
    }

    /**
     * Removes every key from the shared JSONObject through its key iterator; the fields keep their
     * values, so the next toJson writes them all again.
     */
    public void clear() {
        final Iterator<String> it = mObject.keys();
        while(it.hasNext()) {
            it.next();
            it.remove();
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public AbilityAgreement setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public AbilityAgreement setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public AbilityAgreement setAbilityName(String abilityName) {
        this.abilityName = abilityName;
        return this;
    }

    public String getFunctionName() {
        return functionName;
    }

    public AbilityAgreement setFunctionName(String functionName) {
        this.functionName = functionName;
        return this;
    }

    public String getFunctionParam() {
        return functionParam;
    }

    public AbilityAgreement setFunctionParam(String functionParam) {
        this.functionParam = functionParam;
        return this;
    }

    public String getResult() {
        return result;
    }

    public AbilityAgreement setResult(String result) {
        this.result = result;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public AbilityAgreement setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getReason() {
        return reason;
    }

    public AbilityAgreement setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public String getMark() {
        return mark;
    }

    public AbilityAgreement setMark(String mark) {
        this.mark = mark;
        return this;
    }
}
