package com.transsion.kolun.cardtemplate.engine.resource;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

/**
 * Helper class to get resource id by name.
 */
public class ResourceManager {
  private static final String TAG = "ResourceManager";

  private static final String WEB_RESOURCE_PREFIX = "http";
  private static final String PACKAGE_RESOURCE_PREFIX = "@";

  /**
   * Get the context for resource of the client
   *
   * @param context - context of the client
   * @return Context contains the resource of client's application
   */
  public static Context getContextForResources(@NonNull Context context,
      @NonNull String resourcePackageName) {
    // An empty package name falls back to the caller's context.
    if (TextUtils.isEmpty(resourcePackageName)) {
      Log.d(TAG, "getContextForResources, resource package name is empty");
      return context;
    }

    // Resources in the caller's own package need no new context.
    if (context.getPackageName().equals(resourcePackageName)) {
      Log.d(TAG, "getContextForResources, resource package is client " + resourcePackageName);
      return context;
    }

    // Without CONTEXT_INCLUDE_CODE only resources are loaded. In restricted mode, views built from
    // this context may ignore some XML attributes.
    try {
      return context
          .createPackageContext(resourcePackageName, Context.CONTEXT_RESTRICTED);
    } catch (PackageManager.NameNotFoundException e) {
      // An unknown package falls back to the caller's context. Later lookups then search the
      // caller's resources and usually return 0.
      Log.e(TAG, "getContextForResources " + resourcePackageName + " not found");
    }

    return context;
  }

  /**
   * Get the id of layout resource by name
   *
   * @param context context which has the resource
   * @param name    name of layout resource
   * @return id of layout, 0 if not found
   */
  public static int getLayoutIdByName(@NonNull Context context, @NonNull String name) {
    return getIdByName(context, "layout", name);
  }

  /**
   * Get the id of drawable resource by name
   *
   * @param context context has the resource
   * @param name    name of drawable resource
   * @return id of drawable resource, 0 if not found
   */
  public static int getDrawableIdByName(@NonNull Context context, @NonNull String name) {
    return getIdByName(context, "drawable", name);
  }

  /**
   * Get the id of mipmap resource by name
   *
   * @param context context has the resource
   * @param name    name of image resource
   * @return id of image resource, 0 if not found
   */
  public static int getMipmapIdByName(@NonNull Context context, @NonNull String name) {
    return getIdByName(context, "mipmap", name);
  }

  /**
   * Get the id of string resource by name
   *
   * @param context context which has the resource
   * @param name    name of string
   * @return id of string, 0 if not found
   */
  public static int getStringIdByName(@NonNull Context context, @NonNull String name) {
    return getIdByName(context, "string", name);
  }

  /**
   * Get id of resource by the given name and resource type
   *
   * @param context context which has the resource
   * @param name    name of the resource
   * @param type    type of the resource
   * @return id of resource, 0 if not found
   */
  public static int getResourceByName(@NonNull Context context, @NonNull String name, String type) {
    // Takes name before type, while getIdByName takes type before name.
    return getIdByName(context, type, name);
  }

  /**
   * Get the id of resource by name
   *
   * @param context   context which has the resource
   * @param className type of resource
   * @param name      resource name
   * @return id of the resource, 0 if not found
   */
  private static int getIdByName(@NonNull Context context, @NonNull String className,
      @NonNull String name) {
    // Searches only the given context's own package, and returns 0 when nothing matches. To look
    // up another app's resources, pass the context from getContextForResources.
    return context.getResources().getIdentifier(name, className, context.getPackageName());
  }

  /**
   * Callback for a loaded image
   */
  public interface Callback {
    void onImageLoaded(String url, Drawable drawable);
  }
}
