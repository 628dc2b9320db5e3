/*
 * Reads system properties through reflection on android.os.SystemProperties, caching the looked-up
 * get method. It pulls an x.y.z version out of the property value, compares dotted versions
 * component by component, and uses the brand property to choose which threshold
 * isLaterThanVersion8_6 checks. The static fields are filled when the class loads, so later
 * changes to the properties are seen only through getBrandType, which rereads its property on
 * every call.
 */
package com.transsion.kolun.koluncard;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KolunCardUtils {
    private static final String TAG = "KolunCardUtils";

    /**
     * This and the next field read the same property key and differ only in the default used when
     * reflection fails. These initializers run before the mGetMethondInvoke initializer below,
     * which then sets that cache back to null.
     */
    public static final String OS_VERSION_HIOS_ITEL = getVersionInfo(getSystemProperty("ro.tranos.version", "8.6.0"));

    public static final String OS_VERSION_XOS = getVersionInfo(getSystemProperty("ro.tranos.version", "10.6.0"));

    public static final String OS_BRAND_TYPE = getSystemProperty("ro.tranos.type", "hios");

    public static final String BRAND_XOS = "xos";

    public static final String BRAND_HIOS = "hios";

    public static final String OS_VERSION_8_6_HIOS_IIEL = "8.6.0";

    public static final String OS_VERSION_8_6_XOS = "10.6.0";

    public static final String OS_VERSION_8_6_XOS_TWO = "8.6.0";

    public static final String OS_VERSION_12_0_HIOS = "12.0.0";

    public static final String OS_VERSION_12_0_XOS = "12.0.0";

    public static String getBrandType() {
        return getSystemProperty("ro.tranos.type", "hios");
    }

    public static boolean isBrandXos() {
        return BRAND_XOS.equals(getBrandType());
    }

    public static String getOsVersion() {
        if (isBrandXos()) {
            return OS_VERSION_XOS;
        } else {
            return OS_VERSION_HIOS_ITEL;
        }
    }

    public static String getVersionInfo(String osVersion) {
        Log.d(TAG, "getVersionInfo osVersion " + osVersion);

        // Takes the first run of three dot-separated digit groups, e.g. "v12.0.1-beta" gives
        // "12.0.1". Input with no such run falls back to "8.6.0".
        String versionReg = "\\d+(\\.\\d+){2}";
        Pattern pattern = Pattern.compile(versionReg);
        Matcher matcher = pattern.matcher(osVersion);
        if (matcher.find()) {
            String version = matcher.group();
            Log.d(TAG, "getVersionInfo version " + version);
            return version;
        } else {
            return "8.6.0";
        }

    }


    private static Method mGetMethondInvoke = null;

    /**
     * Any reflection failure, including a null class from getClassName turning into a
     * NullPointerException on getMethod, is caught and yields def. The method is static, so it is
     * invoked with a null receiver.
     */
    public static String getSystemProperty(String key, String def) {
        try {
            if (mGetMethondInvoke == null) {
                Class<?> SystemProperties = getClassName();
                mGetMethondInvoke = SystemProperties.getMethod("get", String.class, String.class);
            }
            String result = (String) mGetMethondInvoke.invoke(null, key, def);
            return result;
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Returns null if the class is absent; getSystemProperty's catch absorbs the resulting
     * failure.
     */
    private static Class<?> getClassName() {
        Class<?> className = null;
        try {
            className = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return className;
    }


    /**
     * 0 : v1 = v2
     * 1 : v1 > v2
     * -1 : v1 < v2
     */
    public static int compareVersion(String version1, String version2) {
        // Missing components count as 0, so "8.6" equals "8.6.0". "10.6.0" against "8.6.0" returns
        // 1 at the first component. A non-numeric part throws an uncaught NumberFormatException.
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");

        for (int n = 0; n < Math.max(v1.length, v2.length); n++) {
            int i = n < v1.length ? Integer.parseInt(v1[n]) : 0;
            int j = n < v2.length ? Integer.parseInt(v2[n]) : 0;
            if (i < j) return -1;
            if (i > j) return 1;
        }
        return 0;
    }

    /**
     * Returns null when the package is not installed or the lookup fails for any other reason.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            Log.e(TAG, "get " + packageName + " error : " + e);
        }
        return packageInfo;
    }

    public static boolean isLaterThanVersion8_6(){
        if (isBrandXos()){
            // Passes if the version reaches either threshold. For example, "9.0.0" gives -1
            // against "10.6.0" but 1 against "8.6.0", so it returns true.
            return compareVersion(getOsVersion(), OS_VERSION_8_6_XOS) >= 0|| compareVersion(getOsVersion(), OS_VERSION_8_6_XOS_TWO) >= 0;
        }else{
            return compareVersion(getOsVersion(), OS_VERSION_8_6_HIOS_IIEL) >= 0;
        }
    }
}
