/*
 * Resolves a CardBitmap to a Bitmap in two stages. A type-1 bitmap first tries a drawable or
 * mipmap named by its uri in the card package's resources. If that yields nothing, the request
 * goes to the remote IImageInterface, keyed by getBitmapBundleKey. Every method is static and no
 * state is kept between calls.
 */
package com.transsion.kolun.cardtemplate.transport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.RemoteException;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.transsion.kolun.cardtemplate.IImageInterface;
import com.transsion.kolun.cardtemplate.bean.base.CardBitmap;
import com.transsion.kolun.cardtemplate.engine.resource.ResourceManager;
import com.transsion.kolun.cardtemplate.utils.UIUtils;

public class CardBitmapCache {
    private static final String TAG = "CardBitmapCache";

    public static Bitmap getBitmap(Context context, CardBitmap cardBitmap, IImageInterface iImageInterface, String packageName) {
        // For type 1, an empty uri returns null at once and skips the remote lookup. Other types
        // go straight to the remote interface.
        if (cardBitmap.getType() == 1) {
            // try Uri from Resources first.
            if (cardBitmap.getUri().isEmpty()) {
                return null;
            }
            Bitmap bitmap = getBitmapWithUri(context, cardBitmap, packageName);
            if (bitmap != null) {
                return bitmap;
            }
        }
        if (iImageInterface != null) {
            try {
                // A RemoteException is only printed and falls through to the final null return.
                return iImageInterface.getBitmap(getBitmapBundleKey(cardBitmap), packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        Log.w(TAG, "bitmap is null!");
        return null;
    }

    private static Bitmap getBitmapWithUri(Context context, CardBitmap cardBitmap, String packageName) {
        // Resources come from a context for packageName, so names resolve in the card's package
        // rather than the caller's.
        Context appContext = ResourceManager.getContextForResources(context, packageName);
        String uri = cardBitmap.getUri();
        int id = 0;
        // Only the "@drawable/" and "@mipmap/" prefixes are handled. For example, "@drawable/icon"
        // looks up "icon", while any other uri leaves id at 0 and returns null.
        if (uri.startsWith("@drawable/")) {
            uri = uri.replaceFirst("@drawable/", "");
            id = ResourceManager.getDrawableIdByName(appContext, uri);
        } else if (uri.startsWith("@mipmap/")) {
            uri = uri.replaceFirst("@mipmap/", "");
            id = ResourceManager.getMipmapIdByName(appContext, uri);
        }
        if (id != 0) {
            try {
                Drawable drawable = appContext.getResources().getDrawable(id, appContext.getTheme());
                // BitmapDrawable and VectorDrawable become bitmaps directly. Any other drawable
                // falls back to decoding the resource id, and a NotFoundException is logged and
                // gives null.
                if (drawable instanceof BitmapDrawable) {
                    return ((BitmapDrawable) drawable).getBitmap();
                }
                if (drawable instanceof VectorDrawable) {
                    return UIUtils.decodeVectorDrawable(drawable);
                }
                return BitmapFactory.decodeResource(appContext.getResources(), id);
            } catch (Resources.NotFoundException e) {
                Log.d(TAG, "resources not found: " + e.getMessage());
            }
        }
        return null;
    }

    @SuppressLint("WrongConstant")
    public static String getBitmapBundleKey(CardBitmap cardBitmap) {
        // Type 0 maps to the fixed key "noType", so all such bitmaps share one key. Other types
        // serialize the whole CardBitmap to JSON with fastjson.
        if (cardBitmap.getType() == 0) {
            return "noType";
        }
        return JSON.toJSONString(cardBitmap);
    }
}
