/*
 * Defines the string keys for the data types this module handles: device and app events, phone,
 * connection, headset and screen states, app lists, and results prefixed "alg_". Blank lines group
 * related keys. Keys are compared as exact strings, so a value must be spelled exactly as
 * declared, whatever its constant name suggests.
 */
package com.transsion.kolun.aidatacenter.exported.utils;

public class SupportType {
    public final static String MIX_SENSOR = "mix_sensor";
    public final static String ACTIVITY_EVENT = "activity_event";
    public final static String APP_FOREGROUND = "app_foreground";
    public final static String SMS_EVENT = "sms_event";
    public final static String USAGE_EVENT = "usage_event";


    /**
     * The value contains an uppercase "State", unlike the other keys.
     */
    public final static String PHONE_CALL_STATE = "phone_call_State";
    public final static String DATA_CONNECTION_STATE = "data_connection_state";
    public final static String DATA_SWITCH_STATE = "data_switch_state";
    public final static String HEADSET_STATE_EVENT = "headset_state_event";
    /**
     * The value is just "user_present", without the "event" suffix the constant name has.
     */
    public final static String USER_PRESENT_EVENT = "user_present";
    public final static String SCREEN_STATE = "screen_state";
    public final static String ALARM = "alarm";

    public final static String DESKTOP_APPS = "desktop_apps";
    public final static String PKG_CHANGE_EVENT = "pkg_change_event";

    public final static String APP_EVENT = "app_event";

    /**
     * The value is "tips_screen_app_list", not the constant's own name.
     */
    public final static String TIPS_APP_LIST= "tips_screen_app_list";

    /**
     * The value is "alg_scene_event", without the "trans" that appears in the name.
     */
    public final static String ALG_TRANS_SCENE_EVENT = "alg_scene_event";
    public final static String ALG_POI = "alg_poi";

    public final static String ALG_SLEEP = "alg_sleep";


    public final static String ALG_PRELOAD_APP = "alg_preload_app";

    public final static String ALG_PAYMENT_APP = "alg_payment_app";

    public final static String ALG_APP_WIDGET = "alg_app_widget";

    public final static String ALG_HEADSET_APP = "alg_headset_app";
    public final static String ALG_SMS_INTENT = "alg_sms_intent";


}
