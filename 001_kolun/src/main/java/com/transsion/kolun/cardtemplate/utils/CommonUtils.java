/*
 * Reads OS brand and version from system properties by calling android.os.SystemProperties through
 * reflection, and checks whether an active network exists. Versions are cut down to a three-part
 * number by getVersionInfo. The reflected get method is cached in a static field on first use. The
 * brand and both version strings are computed once at class load.
 */
package com.transsion.kolun.cardtemplate.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    private static final String TAG = "CommonUtils";

    public static final String BRAND_HIOS = "hios";
    public static final String BRAND_XOS = "xos";

    /**
     * Cached reflective handle. If the class lookup fails, getMethod throws, the handle stays null
     * and the lookup is retried on the next call.
     */
    private static Method mGetMethondInvoke = null;

    /**
     * These static initialisers call getSystemProperty, which uses the handle declared above. If
     * that field's explicit null initialiser were moved below these lines, it would wipe the
     * cached value after they ran.
     */
    public static final String OS_BRAND_TYPE = getSystemProperty("ro.tranos.type", BRAND_HIOS);

    public static final String OS_VERSION_8_6_HIOS_IIEL = "8.6.0";
    public static final String OS_VERSION_8_6_XOS = "10.6.0";
    public static final String OS_VERSION_8_6_XOS_TWO = "8.6.0";
    public static final String OS_VERSION_12_0_HIOS = "12.0.0";
    public static final String OS_VERSION_12_0_XOS = "12.0.0";

    /**
     * Both constants read the same property and differ only in the fallback before parsing:
     * "8.6.0" or "10.6.0".
     */
    public static final String OS_VERSION_HIOS_ITEL =
            getVersionInfo(getSystemProperty("ro.tranos.version", OS_VERSION_8_6_HIOS_IIEL));
    public static final String OS_VERSION_XOS =
            getVersionInfo(getSystemProperty("ro.tranos.version", OS_VERSION_8_6_XOS));


    /**
     * Unlike OS_BRAND_TYPE, this reads the property again on each call.
     */
    public static String getBrandType() {
        return getSystemProperty("ro.tranos.type", BRAND_HIOS);
    }

    public static boolean isBrandXos() {
        return BRAND_XOS.equals(getBrandType());
    }

    /**
     * Both branches compare against the same text "12.0.0", because the two constants hold equal
     * strings.
     */
    public static boolean isOSVersion12_0() {
        if (isBrandXos()) {
            return OS_VERSION_12_0_XOS.equals(getOsVersion());
        } else {
            return OS_VERSION_12_0_HIOS.equals(getOsVersion());
        }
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
        // The pattern takes the first run of three dot-separated numbers: "os12.0.1-beta" yields
        // "12.0.1". A string like "12.0" has no match and yields "8.6.0".
        String versionReg = "\\d+(\\.\\d+){2}";
        Pattern pattern = Pattern.compile(versionReg);
        Matcher matcher = pattern.matcher(osVersion);
        if (matcher.find()) {
            String version = matcher.group();
            Log.d(TAG, "getVersionInfo version " + version);
            return version;
        }
        return OS_VERSION_8_6_HIOS_IIEL;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            if (mGetMethondInvoke == null)
                mGetMethondInvoke = getClassName().getMethod("get", String.class, String.class);
            // The static get is invoked with a null receiver. Any failure, including a missing
            // class, returns defaultValue.
            return (String) mGetMethondInvoke.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static Class<?> getClassName() {
        Class<?> mInterface = null;
        try {
            mInterface = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return mInterface;
    }

    public static boolean isNetworkAvailable(Context context) {
        // Returns true once the active network has a capabilities object. The capabilities
        // themselves are not inspected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    return true;
                }
            }
        }

        return false;
    }
}
