/*
 * Loads light and dark icon bitmaps that a package declares for a named function and caches them
 * per function name. requestIcons asks ManifestUtils for components declaring support for a type,
 * reads each matching component's string-array resource, parses its entries as JSON into
 * KolunResourcePicture lists, and hands the first parsed list to parseIcon, which decodes bitmaps
 * through ResourceUtils and stores an AgreementResource. mAgreementResourceMap is guarded by its
 * own monitor, so getAgreementResource can run on a different thread from the loader; onDestroy
 * recycles every cached bitmap and empties the cache.
 */
package com.transsion.kolun.assistantability.base;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.transsion.kolun.assistantability.utils.ManifestUtils;
import com.transsion.kolun.assistantability.utils.ResourceUtils;
import com.transsion.kolun.assistantbean.common.KolunResourcePicture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgreementResourceController {
    private static final String TAG = "AgreementResourceController";
    private final Context mContext;
    private final Map<ComponentName, List<String>> mResourceMap = new HashMap<>(3);
    private final Map<String, AgreementResource> mAgreementResourceMap = new HashMap<>();
    /**
     * May be null; parseIcon then skips the notification.
     */
    private final ResourceCallback mResourceCallback;

    public AgreementResourceController(Context context, ResourceCallback callback) {
        mContext = context;
        mResourceCallback = callback;
    }

    /**
     * Bitmaps are recycled before the entries are dropped, so any AgreementResource obtained
     * earlier from getAgreementResource has empty maps afterwards and its bitmaps must not be
     * drawn.
     */
    public void onDestroy() {
        synchronized (mAgreementResourceMap) {
            mAgreementResourceMap.values().forEach(AgreementResource::clear);
            mAgreementResourceMap.clear();
            mResourceMap.clear();
        }
    }

    /**
     * Returns the cached entry itself, not a copy, or null when no icons have been loaded for that
     * function name.
     */
    public AgreementResource getAgreementResource(String function) {
        AgreementResource rs;
        synchronized (mAgreementResourceMap) {
            rs= mAgreementResourceMap.get(function);
        }
        return rs;
    }

    /**
     * supportItem selects which declared entry and which string-array resource to read, while
     * supportFunction must equal the function_name inside a JSON item. The method returns after
     * the first item that parses, even when its data list is empty, so at most one package's icons
     * are loaded per call; items whose function_name differs or that lack a data array are
     * skipped.
     */
    public void requestIcons(Class<?> type, String supportItem, String supportFunction) {
        final Map<ComponentName, List<String>> dataMap = getSupportKolunData(type, supportItem);
        if (!dataMap.isEmpty()) {
            for (Map.Entry<ComponentName, List<String>> entry : dataMap.entrySet()) {
                final String pkgName = entry.getKey().getPackageName();
                final List<String> dataList = entry.getValue();
                for (String item : dataList) {
                    final List<KolunResourcePicture> list = parseItem(item, supportFunction);
                    if (list != null) {
                        Log.d(TAG, pkgName+" parse weather icon");
                        parseIcon(pkgName, supportFunction, list);
                        return;
                    }
                }
            }
        }
    }


    /**
     * The parameter receives the caller's supportItem. For each component whose declared functions
     * contain it, the string-array resource of that name is looked up in the component's package;
     * an id of 0 means no such resource, and that component is left out. Returns an empty map, not
     * null, when nothing matches.
     */
    protected Map<ComponentName, List<String>> getSupportKolunData(Class<?> type, String supportFunction) {
        final Map<ComponentName, String[]> supportFunctionMap = ManifestUtils.getSupportKolun(mContext, type);
        final Map<ComponentName, List<String>> resultFunctionMap = new HashMap<>();
        if (supportFunctionMap != null && !supportFunctionMap.isEmpty()) {

            supportFunctionMap.forEach( (cn,functions)-> {
                final String pkgName = cn.getPackageName();
                if (functions != null) {
                    Arrays.stream(functions).forEach(func -> {
                        if (supportFunction.equals(func)) {
                            Context contextForResources = ResourceUtils.getContextForResources(mContext, pkgName);
                            final int id = ResourceUtils.getResourceByName(contextForResources, func, "array");
                            final String[] itemData = id == 0 ? null : contextForResources.getResources().getStringArray(id);
                            final List<String> list = itemData == null ? null : Arrays.asList(itemData);
                            if (list == null) {
                                Log.d(TAG, pkgName+" getSupportKolunData is null,  fucn : "+supportFunction);
                            } else {
                                resultFunctionMap.put(cn, list);
                            }
                        }
                    });
                }
            });
        }
        return resultFunctionMap;
    }

    private List<KolunResourcePicture> parseItem(String item, String supportFunction) {
        List<KolunResourcePicture> list = null;
        if (!TextUtils.isEmpty(item)) {

            // Every backslash is stripped before parsing, so an entry stored as
            // {\"function_name\":\"x\"} becomes {"function_name":"x"}; a backslash meant to stay
            // inside a value is removed as well.
            final String unescapeJson = item.replaceAll("\\\\","");
            try {
                final JSONObject jsonObject = new JSONObject(unescapeJson);
                final String function = jsonObject.optString("function_name");
                if (supportFunction.equals(function)) {
                    final JSONArray data = jsonObject.optJSONArray("data");
                    if (data != null) {
                        list = new ArrayList<>();
                        // Entries for which KolunResourcePicture.byJson returns null are dropped,
                        // so the list can be shorter than the array.
                        for (int i = 0; i < data.length(); i++) {
                            final String jsonItem = data.optString(i);
                            final KolunResourcePicture krp = KolunResourcePicture.byJson(jsonItem);
                            if (krp != null) {
                                list.add(krp);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                Log.d(TAG, "parse weather item error : ", e);
            }
        }
        return list;
    }

    private void parseIcon(String packageName, String supportFunction, @NonNull List<KolunResourcePicture> krpList) {
        // Collectors.toMap throws IllegalStateException if two pictures share a name, so names
        // must be unique within one item.
        Map<String, String> map = krpList.stream().collect(Collectors.toMap(KolunResourcePicture::getName, KolunResourcePicture::getUri));
        final Map<String, Bitmap> uriMap = ResourceUtils.getBitmapFromPackage(mContext, map, packageName);

        Map<String, String> darkMap = krpList.stream().collect(Collectors.toMap(KolunResourcePicture::getName, KolunResourcePicture::getDarkUri));
        final Map<String, Bitmap> darkUriMap = ResourceUtils.getBitmapFromPackage(mContext, darkMap, packageName);
        // Only the light map is checked: a resource is cached and the callback fired once at least
        // one light bitmap was loaded. The put replaces any earlier entry for the same function,
        // and the callback runs after the lock is released.
        if (!uriMap.isEmpty()) {
            AgreementResource resource = new AgreementResource(packageName, supportFunction, uriMap, darkUriMap);
            synchronized (mAgreementResourceMap) {
                mAgreementResourceMap.put(supportFunction, resource);
            }
            if (mResourceCallback != null) {
                mResourceCallback.onResourceReady();
            }
        }
    }

    public interface ResourceCallback {
        void onResourceReady();
    }

    public static class AgreementResource {
        private String mPackageName;
        private String mSupportFunction;
        private Map<String, Bitmap> mResourceMap;
        private Map<String, Bitmap> mNightResourceMap;

        private AgreementResource(String packageName, String supportFunction, Map<String, Bitmap>resourceMap) {
            this(packageName, supportFunction, resourceMap, null);
        }

        private AgreementResource(String packageName, String supportFunction, Map<String, Bitmap>resourceMap, Map<String, Bitmap> nightResourceMap) {
            mPackageName = packageName;
            mSupportFunction = supportFunction;
            mResourceMap = resourceMap;
            mNightResourceMap = nightResourceMap;
        }

        /**
         * Returns the stored map itself; the dark map is null for an entry built with the
         * three-argument constructor.
         */
        public Map<String, Bitmap> getResourceMap(boolean isDark) {
            if (isDark) {
                return mNightResourceMap;
            } else {
                return mResourceMap;
            }
        }

        public void clear() {
            recycleLight();
            recycleNight();
        }

        /**
         * Recycles and then clears, so later lookups see an empty map rather than recycled
         * bitmaps.
         */
        public void recycleLight() {
            recycleBitmap(mResourceMap);
            mResourceMap.clear();
        }

        public void recycleNight() {
            recycleBitmap(mNightResourceMap);
            mNightResourceMap.clear();
        }

        private void recycleBitmap(Map<String, Bitmap> map) {
            if (map != null && !map.isEmpty()) {
                map.values().forEach(Bitmap::recycle);
            }
        }
    }

}
