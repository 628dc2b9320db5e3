package com.transsion.kolun.util;

import java.lang.reflect.Method;

/**
 * Hidden framework APIs, reached by reflection.
 */
public final class AndroidHiddenApi {

    private AndroidHiddenApi() {
    }

    /**
     * {@code android.os.SystemProperties}.
     */
    public static class SystemPropertiesProxy {

        private static Method sGetInt;

        /**
         * Returns the system property {@code key} as an int, or {@code def} when it is unset, not a
         * number or cannot be read.
         */
        public static int getInt(String key, int def) {
            try {
                if (sGetInt == null) {
                    sGetInt = Class.forName("android.os.SystemProperties")
                            .getMethod("getInt", String.class, int.class);
                }
                return (int) sGetInt.invoke(null, key, def);
            } catch (Exception e) {
                return def;
            }
        }
    }
}
