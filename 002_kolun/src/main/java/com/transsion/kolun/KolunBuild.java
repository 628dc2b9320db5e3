/*
 * Holds build-wide constants: a version label, its integer form, and a debug flag computed once at
 * class load. The flag is true when either of two system properties reads 1.
 */
package com.transsion.kolun;

import com.transsion.kolun.util.AndroidHiddenApi;

public class KolunBuild {

    public static final String VERSION_NAME = "Beta 1.0.22";

    public static final int VERSION_INT = 122;

    public static final boolean IS_DEBUGGABLE =
            AndroidHiddenApi.SystemPropertiesProxy.getInt("ro.debuggable", 0) == 1 ||
                    AndroidHiddenApi.SystemPropertiesProxy.getInt("persist.sys.kolun.debug", 0) == 1;
}
