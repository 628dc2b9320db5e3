/*
 * Finds installed components that answer the intent with action TRANSSION_INTENT_ACTION_KOLUN and
 * category TRANSSION_CATEGORY_KOLUN, then reads the string array that each component's package
 * declares under the "support-kolun" meta-data key. getSupportKolun first asks the package manager
 * for matching activities, services or receivers, depending on the class passed in. For each match
 * it reads that package's application meta-data and loads the referenced array through a package
 * context from ResourceUtils. It keeps only the components whose package declares the array, and
 * no state is kept between calls.
 */
package com.transsion.kolun.assistantability.utils;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManifestUtils {

    private static final String TAG = "ManifestUtil";

    public static final String TRANSSION_INTENT_ACTION_KOLUN = "transsion.intent.action.KOLUN";
    public static final String TRANSSION_CATEGORY_KOLUN = "transsion.intent.category.Kolun";

    public static final String SUPPORT_KOLUN = "support-kolun";

    /**
     * 获取该类型的kolun组件 -> {ComponentName : SupportCapability}
     */
    public static Map<ComponentName, String[]> getSupportKolun(Context context, Class<?> type) {
        // The capacity of 3 is only a starting size, and the map grows as entries are added.
        final Map<ComponentName, String[]> result = new HashMap<>(3);
        List<ComponentName> l = getSupportKolunPackageNameByComponents(context, type);
        // Returns null, not an empty map, when nothing resolves, and that includes a type other
        // than the three supported classes; callers must handle both null and an empty map, where
        // every matched package lacks the meta-data.
        if (l == null || l.isEmpty()) return null;
        // The meta-data is read once per component, so two components from the same package read
        // the same array twice and both get entries.
        l.forEach(cn -> {
            // 首先拿到support-kolun的resources ID
            String[] value = readManifestDataWithStringArray(context, cn.getPackageName(), SUPPORT_KOLUN);
            // value为空的，说明这个包apk没有适配/不支持上层协议
            if (value != null) {
                result.put(cn, value);
            }
        });
        return result;
    }

    /**
     * 获取支持Kolun的组件类型
     */
    private static List<ComponentName> getSupportKolunPackageNameByComponents(Context context, Class<?> type) {
        List<ComponentName> packageNameList = new ArrayList<>();
        final PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(TRANSSION_INTENT_ACTION_KOLUN);
        intent.addCategory(TRANSSION_CATEGORY_KOLUN);
        List<ResolveInfo> resolveInfos = null;
        // The class is compared by identity, so a subclass such as a custom Service class runs no
        // query and yields an empty list.
        if (type == Activity.class) {
            // 查询activity
            resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL);
        } else if (type == Service.class) {
            // 查询service
            resolveInfos = pm.queryIntentServices(intent, PackageManager.MATCH_ALL);
        } else if (type == BroadcastReceiver.class) {
            // 查询广播
            resolveInfos = pm.queryBroadcastReceivers(intent, PackageManager.MATCH_ALL);
        }
        if (resolveInfos != null) {
            for (ResolveInfo info : resolveInfos) {
                // Service matches carry serviceInfo; activity and receiver matches carry activityInfo.
                final ComponentInfo ci = info.activityInfo != null ? info.activityInfo : info.serviceInfo;
                final String pkgName = ci.packageName;
                String clzName = ci.name;
                Log.i(TAG, "get support kolun PkgName : " + pkgName);
                packageNameList.add(new ComponentName(pkgName, clzName));
            }
        }
        return packageNameList;
    }

    /**
     * 使用于读取Apk包的Manifest文件中 meta-data 的值，特别地：这里的值是字符串数组资源的引用
     */
    private static String[] readManifestDataWithStringArray(Context context, String packageName, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // metaData is null when the application declares no meta-data at all. A reference to a
            // resource arrives as an Integer id, so a literal string value falls into the null
            // return below.
            Object value = metaData != null ? metaData.get(key) : null;
            if (!(value instanceof Integer)) {
                Log.d(TAG, packageName + " not exist meta data " + key);
                return null;
            }
            // The id belongs to the other package's resource table, so it is resolved through that
            // package's context; getContextForResources falls back to the caller's own context
            // when the package cannot be opened.
            Context pkgContext = ResourceUtils.getContextForResources(context, packageName);
            return pkgContext.getResources().getStringArray((Integer) value);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, packageName + " not exist meta data " + key);
        }
        return null;
    }
}
