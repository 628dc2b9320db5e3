/*
 * Shared JSON keys, result codes and weather request names; AbilityAgreement and BaseAbility use
 * them unqualified by implementing this interface.
 */
package com.transsion.kolun.assistantability.base;

public interface AssistantAbilityConst {
    String KEY_PACKAGE_NAME = "package_name";
    String KEY_AUTHENTICATION = "authentication";
    String KEY_ABILITY_NAME = "ability_name";
    String KEY_FUNCTION = "function";
    String KEY_FUNCTION_PARAM = "function_param";
    String KEY_RESULT = "result";
    String KEY_RESULT_STATUS = "status";
    /**
     * Values written under the status key; parseJson yields 0 when the key is absent, which is
     * none of these.
     */
    int KEY_RESULT_STATUS_SUCCESS = 1;
    int KEY_RESULT_STATUS_PERMISSION_DENIED = 10;
    int KEY_RESULT_STATUS_FAIL_RETURN_NULL = 100;
    int KEY_RESULT_STATUS_FAIL_NO_NETWORK = 101;
    String KEY_STATUS_REASON = "reason";
    String KEY_MARK = "mark";

    String PARAM_SPILT = "#!#";

    /**
     * Bundle key under which BaseAbility.parseAgreement reads the reply JSON.
     */
    String RETURN_KEY_DATA = "data";


    String SUPPORT_INSTRUCTIONS_FOR_PICTURE_RESOURCE = "support_instructions_for_picture_resource";

    /**
     * Same strings as the literals parseItem reads from each icon JSON item.
     */
    String FUNCTION_NAME = "function_name";
    String FUNCTION_DATA = "data";


     String ABILITY_WEATHER = "weather";
     String VALUE_FUNCTION_WEATHER = "requestWeatherInfo";
     String WEATHER_PARAM_LONGITUDE = "longitude";
     String WEATHER_PARAM_LATITUDE = "latitude";
     String WEATHER_PARAM_REQUEST_DAY = "request_day";


}
