/*
 * Turns image references of the form "@drawable/name" or "@mipmap/name" into Bitmaps taken from
 * another installed package's resources, and looks up resource ids by name. Each
 * getBitmapFromPackage overload gets a context for the target package and resolves the reference
 * to an id with getResId. It then decodes the image with getResourceWithId, which unwraps a
 * BitmapDrawable, renders a VectorDrawable onto a canvas, or falls back to BitmapFactory for other
 * drawable types. Name lookups search the package of whichever context is passed in, so
 * cross-package lookups depend on getting that context from getContextForResources first. The
 * class keeps no state between calls.
 */
package com.transsion.kolun.assistantability.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceUtils {

    private static final String TAG = "ResourceUtils";

    /**
     * 包资源图片地址前缀
     */
    private static final String PACKAGE_RESOURCE_PREFIX = "@";

    /**
     * 网络资源图片地址前缀
     */
    private static final String WEB_RESOURCE_PREFIX = "http";

    /**
     * 图片获取的回调
     */
    public interface Callback {
        void onImageLoaded(String uri, Drawable drawable);
    }

    /**
     * 获取包中的资源，根据类型不同：如果drawable/a.png就是BitmapDrawable，
     * 通过这个类的getBitmap直接返回Bitmap对象。如果是drawable/a.xml就是VectorDrawable，
     * 需要解析得到bitmap返回
     */
    public static Bitmap getBitmapFromPackage(Context context, String uri, String packageName) {
        Log.d(TAG, "getBitmapFromPackage : " + uri + "; " + packageName);
        // The package context is fetched before the lookup so that getResId searches the target
        // package's resource table and not the caller's.
        Context _context = getContextForResources(context, packageName);
        int resId = getResId(_context, uri);
        if (resId != 0) {
            return getResourceWithId(_context, resId, uri);
        }
        Log.d(TAG, packageName + " resource id not found : " + uri);
        return null;
    }

    /**
     * 获取包中的资源，根据类型不同：如果drawable/a.png就是BitmapDrawable，
     * 通过这个类的getBitmap直接返回Bitmap对象。如果是drawable/a.xml就是VectorDrawable，
     * 需要解析得到bitmap返回。
     * @return Map:uri -> bitmap; 这里也能返回uri到drawable的map，为了方便访问自用，使用bitmap
     */
    public static Map<String, Bitmap> getBitmapFromPackage(Context context, List<String> uris, String packageName) {
        Log.d(TAG, "getBitmapFromPackage : " + uris + "; " + packageName);
        Context _context = getContextForResources(context, packageName);
        Map<String, Bitmap> map = new HashMap<>();
        // A null or empty list gives an empty map, never null.
        if (uris != null && !uris.isEmpty()) {
            uris.forEach(uri -> {
                // Each uri must be non-null, because getResId calls startsWith on it.
                int resId = getResId(_context, uri);
                if (resId != 0) {
                    Bitmap bitmap = getResourceWithId(_context, resId, uri);
                    if (bitmap != null) {
                        // URIs that fail to resolve or decode are left out, so the map can be
                        // smaller than the list; a uri that appears twice in the list collapses
                        // into one key.
                        map.put(uri, bitmap);
                    }
                } else {
                    Log.d(TAG, packageName + " resource id not found : " + uri);
                }
            });
        }
        return map;
    }

    /**
     * 获取包中的资源，根据类型不同：如果drawable/a.png就是BitmapDrawable，
     * 通过这个类的getBitmap直接返回Bitmap对象。如果是drawable/a.xml就是VectorDrawable，
     * 需要解析得到bitmap返回。
     * @return Map:uri-key -> bitmap; 返回uri-key到drawable的map，为了方便访问自用，使用bitmap
     */
    public static Map<String, Bitmap> getBitmapFromPackage(Context context, Map<String, String> uriMap, String packageName) {
        Log.d(TAG, "getBitmapFromPackage : " + uriMap + "; " + packageName);
        Context _context = getContextForResources(context, packageName);
        Map<String, Bitmap> map = new HashMap<>();
        if (uriMap != null && !uriMap.isEmpty()) {
            // Results are keyed by the caller's key, not by the uri, so two keys that point at the
            // same uri each get their own entry, decoded separately.
            uriMap.forEach((vKey, uri) -> {
                int resId = getResId(_context, uri);
                if (resId != 0) {
                    Bitmap bitmap = getResourceWithId(_context, resId, uri);
                    if (bitmap != null) {
                        map.put(vKey, bitmap);
                    }
                } else {
                    Log.d(TAG, packageName + " resource id not found : " + vKey + ", " + uri);
                }
            });
        }
        return map;
    }

    private static int getResId(Context context, String uri) {
        int resId = 0;
        // Example: "@drawable/ic_sun" is stripped to "ic_sun" and looked up as type "drawable" in
        // the context's package. replaceFirst takes a regex, but "@" and "/" are not special
        // characters, so the prefix matches literally.
        if (uri.startsWith("@drawable/")) {
            uri = uri.replaceFirst("@drawable/", "");
            resId = getDrawableIdByName(context, uri);
        } else if (uri.startsWith("@mipmap/")) {
            uri = uri.replaceFirst("@mipmap/", "");
            resId = getMipmapIdByName(context, uri);
        }
        return resId;
    }

    private static Bitmap getResourceWithId(Context context, int resId, String uri) {
        // 已经获取到图片资源ID，获取图片资源
        // 1. 先尝试使用 getDrawable, 为了获取到VectorDrawable/AnimateDrawable类
        try {
            // Passing the context's theme lets theme attributes inside the drawable resolve. An id
            // that is missing from this resource table throws NotFoundException, which returns
            // null below.
            Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
            Log.d(TAG, "getDrawable: " + drawable);
            if (drawable instanceof BitmapDrawable) {
                // Returns the drawable's own backing bitmap rather than a copy drawn from it.
                return ((BitmapDrawable) drawable).getBitmap();
            }
            if (drawable instanceof VectorDrawable) {
                return decodeVectorDrawable(drawable);
            }
            // 其他暂不考虑
        } catch (Resources.NotFoundException e) {
            Log.d(TAG, "Can not find resource by id, uri : " + uri);
            return null;
        }
        // 2. 使用 BitmapFactory, 直接Bitmap, 对于.9图效果不太友好
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        Log.d(TAG, "BitmapFactoryDecode -> " + bitmap);
        return bitmap;
    }

    public static Bitmap decodeVectorDrawable(Drawable drawable) {
        // The bitmap size is the drawable's intrinsic size. createBitmap rejects a width or height
        // of zero or less, and a drawable with no intrinsic size reports -1.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // 设置抗锯齿, 不然字母和图标不清晰
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The bounds must cover the whole canvas: a drawable with empty bounds draws nothing, and
        // the bitmap would stay transparent.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 获取Context，用于Resources的获取<br/>
     * 如果同包名则直接使用入参的context。<br/>
     * @param context 调用所在的上下文
     * @param resourcePackageName Resources所在包的包名
     * @return 用于获取Resources的上下文
     */
    public static Context getContextForResources(@NonNull Context context, @NonNull String resourcePackageName) {
        // The caller's context is returned when the name is empty, when it is the caller's own
        // package, or when the package is not found, so the result is never null.
        Context _context = context;
        if (TextUtils.isEmpty(resourcePackageName)) {
            Log.d(TAG, "getContextForResources, resource package name is empty");
        } else if (context.getPackageName().equals(resourcePackageName)) {
            Log.d(TAG, "getContextForResources, resource package is client " + resourcePackageName);
        } else {
            try {
                // CONTEXT_RESTRICTED asks for a restricted context, and without
                // CONTEXT_INCLUDE_CODE none of the package's code is loaded; only its resources
                // are used here.
                _context = context.createPackageContext(resourcePackageName, Context.CONTEXT_RESTRICTED);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "getContextForResources " + resourcePackageName + " not found");
            }
        }
        return _context;
    }

    /**
     * 根据名称获取布局文件Id
     * @param context 获取布局Id对应的上下文context，一般是应用组件的activity
     * @param name 布局名称
     */
    public static int getLayoutIdByName(@NonNull Context context, @NonNull String name) {
        return getIdByName(context, "layout", name);
    }

    /**
     * 根据名称获取drawable文件Id
     * @param context 获取图片Id对应的上下文context，一般是应用组件的activity
     * @param name 图片名称
     */
    public static int getDrawableIdByName(@NonNull Context context, @NonNull String name) {
        return getIdByName(context, "drawable", name);
    }

    /**
     * 根据名称获取mipmap文件Id
     * @param context 获取图片Id对应的上下文context，一般是应用组件的activity
     * @param name 图片名称
     */
    public static int getMipmapIdByName(@NonNull Context context, @NonNull String name) {
        return getIdByName(context, "mipmap", name);
    }

    /**
     * 根据名称获取对应资源Id
     * @param context 获取图片Id对应的上下文context，一般是应用组件的activity
     * @param name 图片名称
     */
    public static int getResourceByName(@NonNull Context context, @NonNull String name, String param) {
        // Note the argument order: the name comes first and the resource type, such as "string" or
        // "layout", comes last as param.
        return getIdByName(context, param, name);
    }

    /**
     * 根据名称获取对应的Id
     * @param context 获取图片Id对应的上下文context，一般是应用组件的activity
     * @param name 图片名称
     */
    private static int getIdByName(@NonNull Context context, @NonNull String defType, @NonNull String name) {
        // The lookup runs in context.getPackageName(), so a package context from
        // getContextForResources searches the target package; getIdentifier returns 0 when nothing
        // matches.
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
}
