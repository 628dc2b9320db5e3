/*
 * Runs a card's tap action by starting activities. executeCardAction prefers a non-empty web URL
 * over a deep link. A deep link must pass three checks in order: the package is installed, its
 * version meets the minimum, and its URL resolves to an activity. Each target, and each failed
 * check, is sent as a VIEW intent to one fixed assistant package. Other helpers launch a browser
 * or deep link directly, or forward action data to a bound service through ServiceHelper.
 */
package com.transsion.kolun.cardtemplate.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.transsion.kolun.cardtemplate.bean.base.CardAction;
import com.transsion.kolun.cardtemplate.bean.base.CardDeepLink;
import com.transsion.kolun.cardtemplate.bean.base.TargetUrlUtils;

import java.util.List;

/**
 * This is a helper to execute CardAction.
 */
public class ActionUtils {

    private static final String TAG = "ActionUtils";
    public static final String WEB_URL_PREFIX = "https";

    /**
     * Returns null instead of throwing when the package lookup fails for any reason, such as the
     * package not being installed, so callers treat null as "not available".
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up the package named by the deep link and treats a null lookup result as not
     * installed.
     */
    public static boolean isAppInstalled(Context context, CardDeepLink deepLink) {
        PackageInfo pi = getPackageInfo(context, deepLink.getAppPackage());
        if (pi == null) {
            Log.d(TAG, deepLink.getAppPackage() + ": is not installed");
            return false;
        } else {
            Log.d(TAG, deepLink.getAppPackage() + ": is installed");
            return true;
        }
    }

    /**
     * Passes only when the installed long version code is at least the deep link's minimum. For
     * example, an installed version of 120 against a minimum of 100 passes, but against 130 it
     * fails; a missing package also fails.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public static boolean isValidApkVersion(Context context, CardDeepLink deepLink) {
        PackageInfo pi = getPackageInfo(context, deepLink.getAppPackage());
        if (pi != null) {
            Log.d(TAG, deepLink.getAppPackage() + " apk version: " + pi.getLongVersionCode());
            return pi.getLongVersionCode() >= deepLink.getMinVersion();
        } else {
            Log.d(TAG, deepLink.getAppPackage() + " invalid apk version");
            return false;
        }
    }

    /**
     * Asks the package manager for activities matching the intent, with no query flags; an empty
     * list means nothing can handle the link.
     */
    public static boolean isValidUrlScheme(Context context, Intent intent) {
        List<ResolveInfo> resolveInfoList =
                context.getPackageManager().queryIntentActivities(intent, 0);
        return !resolveInfoList.isEmpty();
    }

    /**
     * Builds the intent that the scheme check uses: the deep link URL as data, limited to the deep
     * link's package.
     */
    private static Intent getDeeplinkIntent(CardDeepLink cardDeepLink) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(cardDeepLink.getUrl()));
        intent.setPackage(cardDeepLink.getAppPackage());
        return intent;
    }

    /**
     * The lint suppression covers the call to isValidApkVersion, which is marked as needing API
     * 28.
     */
    @SuppressLint("NewApi")
    public static void executeCardAction(Context context, CardAction cardAction) {
        if (cardAction == null) {
            Log.w(TAG, "cardAction == null");
            return;
        }
        CardDeepLink cardDeepLink = cardAction.getDeeplink();
        String webUrl = cardAction.getWebUrl();

        // Error types: 1 not installed, 2 version too low, 3 invalid scheme, 4 no action target
        if (!TextUtils.isEmpty(webUrl)) {
            startAssistantWebActivity(context, webUrl);
        } else if (cardDeepLink != null) {
            // The checks stop at the first failure, so only one error screen is started.
            if (!ActionUtils.isAppInstalled(context, cardDeepLink)) {
                startAssistantErrorActivity(context, TargetUrlUtils.ERROR_TYPE_APP_UNINSTALL);
            } else if (!ActionUtils.isValidApkVersion(context, cardDeepLink)) {
                startAssistantErrorActivity(context, TargetUrlUtils.ERROR_TYPE_APP_VERSION_INVALID);
            } else {
                Intent deeplinkIntent = getDeeplinkIntent(cardDeepLink);
                if (!isValidUrlScheme(context, deeplinkIntent)) {
                    startAssistantErrorActivity(context, TargetUrlUtils.ERROR_TYPE_APP_DEEPLINK_NOTEXIST);
                } else {
                    // The assistant activity gets the original URL and package, not the checked
                    // intent.
                    startAssistantAppActivity(context, cardDeepLink.getUrl(), cardDeepLink.getAppPackage());
                }
            }
        } else {
            startAssistantErrorActivity(context, TargetUrlUtils.ERROR_TYPE_URI_NULL);
        }
    }

    public static void startWebActivity(Context context, String targetUrl) {
        // formatUrl adds a scheme when one is missing, so the ACTION_VIEW intent carries a full
        // URI.
        Uri uri = Uri.parse(formatUrl(targetUrl));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            // Launch failures, such as no matching activity, are only logged and not passed to the
            // caller.
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, e.getMessage());
        }
    }

    public static void startDeeplinkActivity(Context context, String targetUrl, String packageName) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(targetUrl));
        intent.setPackage(packageName);
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * Returns true when the data is sent now or a bind is started. When a bind is started, the
     * data is sent later by the callback once the service connects. Returns false only when
     * bindService reports failure.
     */
    public static boolean transferCardAction(Context context, int messageType, Bundle data) {
        ServiceHelper serviceHelper = ServiceHelper.getInstance(context);
        if (serviceHelper.isServiceBound()) {
            Log.d(TAG, "service is bound");
            serviceHelper.sendCardAction(messageType, data);
        } else {
            Log.d(TAG, "service is not bound, bind service");
            ServiceHelper.Callback callback = () -> serviceHelper.sendCardAction(messageType, data);
            if (!serviceHelper.bindService(callback)) {
                Log.d(TAG, "no such service or permission");
                return false;
            }
        }
        return true;
    }

    private static String formatUrl(String url) {
        if (url != null && (url.startsWith(WEB_URL_PREFIX) || url.startsWith("http://"))) {
            return url;
        } else {
            return WEB_URL_PREFIX + "://" + url;
        }
    }

    public static void startAssistantWebActivity(Context context, String targetUrl) {

        // The redirected URL is the intent data. The raw URL also travels as the "targetUrl" extra
        // when it is not null.
        String targetWebUrl = TargetUrlUtils.redirectWebUrL(targetUrl);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetWebUrl));
        intent.setPackage("com.transsion.kolun.assistant");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (targetUrl != null) {
            intent.putExtra("targetUrl", targetUrl);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, e.getMessage());
        }
    }

    public static void startAssistantAppActivity(Context context, String targetUrl, String targetPackageName) {
        // The redirected URI is the intent data, while the extras carry the original URL and
        // package, each added only when not null.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TargetUrlUtils.redirectDeeplinkUri(targetUrl)));
        intent.setPackage("com.transsion.kolun.assistant");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (targetUrl != null) {
            intent.putExtra("targetUrl", targetUrl);
        }
        if (targetPackageName != null) {
            intent.putExtra("packageName", targetPackageName);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, e.getMessage());
        }
    }

    public static void startAssistantErrorActivity(Context context, int errorType) {
        // The error type is turned into a URI, and that URI selects the screen the assistant
        // shows.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TargetUrlUtils.getDeeplinkErrorUri(errorType)));
        intent.setPackage("com.transsion.kolun.assistant");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, e.getMessage());
        }
    }
}
