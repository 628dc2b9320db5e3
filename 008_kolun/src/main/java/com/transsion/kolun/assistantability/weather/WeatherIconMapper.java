/*
 * Maps the numeric weather_icon_id values found in weather results to icon name strings. It
 * declares 22 id constants, numbered 0 to 21, and 21 name constants. The static block fills
 * ICON_ID_NAME_MAP once when the class loads, and getIconNameById then only reads from it. Ids 14
 * and 20 share the rain-and-snow-mixed name, so several ids can lead to the same icon. An id with
 * no entry yields null, not the name for WEATHER_ICON_NONE.
 */
package com.transsion.kolun.assistantability.weather;

import java.util.HashMap;
import java.util.Map;

public class WeatherIconMapper {

    /**
     * Id 0 stands for no known weather and maps to WEATHER_ICON_NAME_NONE, whose string is used
     * exactly as spelled.
     */
    public static final int WEATHER_ICON_NONE = 0;
    public static final int WEATHER_ICON_SUNNY = 1;
    public static final int WEATHER_ICON_HAZY = 2;
    public static final int WEATHER_ICON_MOSTLY_CLOUDY = 3;
    public static final int WEATHER_ICON_CLOUDY = 4;
    public static final int WEATHER_ICON_FOGGY = 5;
    public static final int WEATHER_ICON_SHOWERS = 6;
    public static final int WEATHER_ICON_THUNDERSTORMS = 7;
    public static final int WEATHER_ICON_RAINY = 8;
    public static final int WEATHER_ICON_FLURRIES = 9;
    public static final int WEATHER_ICON_SNOWY = 10;
    public static final int WEATHER_ICON_ICE = 11;
    public static final int WEATHER_ICON_SLEET = 12;
    public static final int WEATHER_ICON_FREEZING_RAIN = 13;
    public static final int WEATHER_ICON_RAIN_AND_SNOW_MIXED = 14;
    public static final int WEATHER_ICON_HOT = 15;
    public static final int WEATHER_ICON_COLD = 16;
    public static final int WEATHER_ICON_WINDY = 17;
    public static final int WEATHER_ICON_TORNADO = 18;
    public static final int WEATHER_ICON_HURRICANE = 19;
    /**
     * Id 20 has no name constant of its own and is mapped in the static block to
     * WEATHER_ICON_NAME_RAIN_SNOW_MIXED.
     */
    public static final int WEATHER_ICON_MIXED_SNOW_AND_SLEET = 20;
    public static final int WEATHER_ICON_HAIL = 21;

    /**
     * These strings are what getIconNameById returns; changing one changes every lookup result for
     * its ids.
     */
    public static final String WEATHER_ICON_NAME_NONE = "weather_unkonw";
    public static final String WEATHER_ICON_NAME_SUNNY = "weather_sunny";
    public static final String WEATHER_ICON_NAME_HAZY = "weather_hazy";
    public static final String WEATHER_ICON_NAME_MOSTLY_CLOUDY = "weather_mostly_cloudy";
    public static final String WEATHER_ICON_NAME_CLOUDY = "weather_cloudy";
    public static final String WEATHER_ICON_NAME_FOG = "weather_fog";
    public static final String WEATHER_ICON_NAME_SHOWER = "weather_showers";
    public static final String WEATHER_ICON_NAME_THUNDER = "weather_thunder";
    public static final String WEATHER_ICON_NAME_RAIN = "weather_rain";
    public static final String WEATHER_ICON_NAME_FLURRIES = "weather_flurries";
    public static final String WEATHER_ICON_NAME_SNOW = "weather_snow";
    public static final String WEATHER_ICON_NAME_ICE = "weather_ice";
    public static final String WEATHER_ICON_NAME_SLEET = "weather_sleet";
    public static final String WEATHER_ICON_NAME_FREEZING_RAIN = "weather_freezing_rain";
    public static final String WEATHER_ICON_NAME_RAIN_SNOW_MIXED = "weather_rain_and_snow_mixed";
    public static final String WEATHER_ICON_NAME_HOT = "weather_hot";
    /**
     * Used only for WEATHER_ICON_COLD; its value is "weather_cold", whatever the constant's name.
     */
    public static final String WEATHER_ICON_NAME_CLOD = "weather_cold";
    public static final String WEATHER_ICON_NAME_WINDY = "weather_windy";
    public static final String WEATHER_ICON_NAME_TORNADO = "weather_tornado";
    public static final String WEATHER_ICON_NAME_HURRICANE = "weather_hurricane";
    public static final String WEATHER_ICON_NAME_HAIL = "weather_hail";

    /**
     * The Integer keys are autoboxed from the int constants, and the map is never modified after
     * class initialization.
     */
    private static final Map<Integer, String> ICON_ID_NAME_MAP = new HashMap<>();

    static {
        // Each key is distinct, so the order of these puts does not matter. A new id needs its own
        // put here, or lookups for it return null.
        ICON_ID_NAME_MAP.put(WEATHER_ICON_NONE, WEATHER_ICON_NAME_NONE);
        ICON_ID_NAME_MAP.put(WEATHER_ICON_SUNNY, WEATHER_ICON_NAME_SUNNY);
        ICON_ID_NAME_MAP.put(WEATHER_ICON_HAZY, WEATHER_ICON_NAME_HAZY);
        ICON_ID_NAME_MAP.put(WEATHER_ICON_MOSTLY_CLOUDY, WEATHER_ICON_NAME_MOSTLY_CLOUDY);
        ICON_ID_NAME_MAP.put(WEATHER_ICON_CLOUDY, WEATHER_ICON_NAME_CLOUDY);
        ICON_ID_NAME_MAP.put(WEATHER_ICON_FOGGY, WEATHER_ICON_NAME_FOG);
        ICON_ID_NAME_MAP.put(WEATHER_ICON_SHOWERS, WEATHER_ICON_NAME_SHOWER);
        ICON_ID_NAME_MAP.put(WEATHER_ICON_THUNDERSTORMS, WEATHER_ICON_NAME_THUNDER);
        ICON_ID_NAME_MAP.put(WEATHER_ICON_RAINY, WEATHER_ICON_NAME_RAIN);
        ICON_ID_NAME_MAP.put(WEATHER_ICON_FLURRIES, WEATHER_ICON_NAME_FLURRIES);
        ICON_ID_NAME_MAP.put(WEATHER_ICON_SNOWY, WEATHER_ICON_NAME_SNOW);
        ICON_ID_NAME_MAP.put(WEATHER_ICON_ICE, WEATHER_ICON_NAME_ICE);
        ICON_ID_NAME_MAP.put(WEATHER_ICON_SLEET, WEATHER_ICON_NAME_SLEET);
        ICON_ID_NAME_MAP.put(WEATHER_ICON_FREEZING_RAIN, WEATHER_ICON_NAME_FREEZING_RAIN);
        ICON_ID_NAME_MAP.put(WEATHER_ICON_RAIN_AND_SNOW_MIXED, WEATHER_ICON_NAME_RAIN_SNOW_MIXED);
        ICON_ID_NAME_MAP.put(WEATHER_ICON_HOT, WEATHER_ICON_NAME_HOT);
        ICON_ID_NAME_MAP.put(WEATHER_ICON_COLD, WEATHER_ICON_NAME_CLOD);
        ICON_ID_NAME_MAP.put(WEATHER_ICON_WINDY, WEATHER_ICON_NAME_WINDY);
        ICON_ID_NAME_MAP.put(WEATHER_ICON_TORNADO, WEATHER_ICON_NAME_TORNADO);
        ICON_ID_NAME_MAP.put(WEATHER_ICON_HURRICANE, WEATHER_ICON_NAME_HURRICANE);
        // Deliberately reuses the rain-and-snow-mixed name, so ids 14 and 20 return the same
        // string.
        ICON_ID_NAME_MAP.put(WEATHER_ICON_MIXED_SNOW_AND_SLEET, WEATHER_ICON_NAME_RAIN_SNOW_MIXED);
        ICON_ID_NAME_MAP.put(WEATHER_ICON_HAIL, WEATHER_ICON_NAME_HAIL);
    }

    public static String getIconNameById(int weatherIconId) {
        // Returns null for any id outside 0 to 21, for example -1 or 22; a caller that wants a
        // fallback must substitute WEATHER_ICON_NAME_NONE itself.
        return ICON_ID_NAME_MAP.get(weatherIconId);
    }
}
