/*
 * Holds the string keys and event names used to label card tracking data.
 * DEFAULT_ACTION_EVENT_LIST groups the refresh, ignore and retry-refresh events. The string
 * values, not the Java names, are what gets emitted, so renaming a constant changes nothing
 * downstream but editing its text does.
 */
package com.transsion.kolun.cardtemplate.utils;

public class TrackingEventUtils {
    public static final String KEY_CARD_ID = "cardid";
    public static final String KEY_CARD_NAME = "card_name";
    /**
     * Key text here does not always follow the constant name, e.g. KEY_CARD_TYPE is "card_sorting"
     * and KEY_CARD_ID is "cardid". Search by value when matching emitted data.
     */
    public static final String KEY_CARD_TYPE = "card_sorting";
    public static final String KEY_TEMPLATE_TYPE = "template_type";
    public static final String KEY_POSITION = "position";
    public static final String KEY_BUTTON_NAME = "button_name";
    public static final String KEY_SWITCH = "switch";
    public static final String KEY_EVENT = "event";

    public static final String EVENT_SUBSCRIBE = "subscribe";
    public static final String EVENT_UNSUBSCRIBE = "unsubscribe";
    public static final String EVENT_CONTENT_CLICK = "content_area_hot_area_cl";
    public static final String EVENT_BUTTON_CLICK = "bottom_button_cl";
    public static final String EVENT_MORE_SETTING_CLICK = "more_ribbon_cl";
    public static final String EVENT_MORE_BUTTON_CLICK = "more_button_cl";
    /**
     * Value kept exactly as written, spelling included; editing it changes the event string
     * emitted for this click.
     */
    public static final String EVENT_MORE_SETTING_IGNORE_CLICK = "lgnored_this_time_cl";
    public static final String EVENT_MORE_SETTING_REFRESH_CLICK = "refresh_cl";
    public static final String EVENT_BUTTON_RETRY_REFRESH_CLICK = "retry_refresh_cl";

    public static final String EVENT_PICTURE_CLICK = "picture_hot_zone";
    public static final String EVENT_ICON_CLICK = "Icon_hot_zone";
    public static final String EVENT_CONTENT_BUTTON_CLICK = "content_area_button";
    public static final String EVENT_CONTENT_SWITCH_CLICK = "content_area_switch";
    public static final String EVENT_LIST_CARD_CLICK = "list_card_hot_zone";

    /**
     * Lists the ignore and both refresh events in one array, so callers can test membership in one
     * place.
     */
    public static final String[] DEFAULT_ACTION_EVENT_LIST = {
            EVENT_MORE_SETTING_REFRESH_CLICK,
            EVENT_MORE_SETTING_IGNORE_CLICK,
            EVENT_BUTTON_RETRY_REFRESH_CLICK
    };
}
