/*
 * Rewrites action targets into URIs on a fixed host. A web target becomes an http URI and a
 * deep-link target an app-scheme URI, each under the cardtemplate module path, keeping only the
 * original's path. Error deep links use the apperror scheme, with the numeric error type as the
 * last path segment. The class also holds shared bundle keys, error type codes and the host
 * package name.
 */
package com.transsion.kolun.cardtemplate.bean.base;

import java.net.URI;

public class TargetUrlUtils {
    public static final String CARD_ACTION_HOST = "vendor.example";
    public static final String CARD_ACTION_SCHEME = "http";

    public static final String CARD_DEEPLINK_SCHEME = "app";
    public static final String CARD_DEEPLINK_HOST = "vendor.example";
    public static final String CARD_DEEPLINK_SCHEME_ERROR = "apperror";
    public static final String CARD_DEEPLINK_HOST_ERROR = "vendor.example";
    // bundle
    public static final String KEY_TARGET_URL = "targetUrl";
    public static final String KEY_TARGET_PACKAGENAME = "packageName";
    // uri type
    public static final int ERROR_TYPE_APP_UNINSTALL = 1;
    public static final int ERROR_TYPE_APP_VERSION_INVALID = 2;
    public static final int ERROR_TYPE_APP_DEEPLINK_NOTEXIST = 3;
    public static final int ERROR_TYPE_URI_NULL = 4;
    // 所在包名
    public static final String HOST_PACKAGENAME = "com.transsion.kolun.assistant";
    // 模块名
    public static final String MODULE_TEMPLATECARD = "cardtemplate";
    public static final String WEB_URL_PREFIX = "https://";

    private static String formatUrl(String url){
        if (url!=null&&url.contains("://")) {
            return  url;
        }
        return  WEB_URL_PREFIX + url;
    }

    /**
     * Scheme, host, query and fragment of the target are dropped. A target with path /a/b gives
     * the fixed http scheme and host followed by /cardtemplate/a/b. URI.create throws
     * IllegalArgumentException for strings that do not parse as URIs.
     */
    public static String redirectWebUrL(String targetUrl) {
        URI origin = URI.create(formatUrl(targetUrl));
        String scheme = origin.getScheme();
        String path = origin.getPath();
        System.out.println("scheme:" + scheme + "," + path);
        URI uri = URI.create(CARD_ACTION_SCHEME + "://" + CARD_ACTION_HOST + "/" + MODULE_TEMPLATECARD + path);
        return uri.toString();
    }

    /**
     * The guard repeats formatUrl's own test, so the result is the same as calling formatUrl
     * directly. A target with an empty path ends at /cardtemplate.
     */
    public static String redirectDeeplinkUri(String targetUrl) {
        if (targetUrl == null || !targetUrl.contains("://")) {
            targetUrl = formatUrl(targetUrl);
        }
        URI origin = URI.create(targetUrl);
        String scheme = origin.getScheme();
        String path = origin.getPath();
        System.out.println("scheme:" + scheme + "," + path);
        URI uri = URI.create(CARD_DEEPLINK_SCHEME + "://" + CARD_DEEPLINK_HOST + "/" + MODULE_TEMPLATECARD + path);
        return uri.toString();
    }

    /**
     * For ERROR_TYPE_URI_NULL, which is 4, the result is the apperror scheme and error host
     * followed by /cardtemplate/4.
     */
    public static String getDeeplinkErrorUri(int type) {
        URI uri = URI.create(CARD_DEEPLINK_SCHEME_ERROR + "://" + CARD_DEEPLINK_HOST_ERROR + "/" + MODULE_TEMPLATECARD + "/" + type);
        return uri.toString();
    }
}
