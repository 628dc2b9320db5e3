/*
 * Converts a Parcelable to a Base64 string and back, so an object can travel wherever only text is
 * accepted. Encoding writes the object into a pooled Parcel, marshals its bytes and Base64-encodes
 * them. Decoding unmarshals those bytes into a fresh Parcel, rewinds it and rebuilds the object
 * through the target class's static CREATOR. The class passed to the decoder must match the one
 * that was encoded.
 */
package com.transsion.kolun.aidatacenter.exported.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ParcelTools {
    private static final String TAG = "ParcelTools";

    public static <T extends Parcelable> String getStrFromParcelObject(T obj) {
        // A null object becomes the empty string, which the decoder maps back to null.
        if (obj == null) return "";
        Parcel parcel = Parcel.obtain();
        obj.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        // The parcel goes back to the pool only after its bytes have been read out by marshall.
        parcel.recycle();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static <T extends Parcelable> T getParcelObjectFromStr(String encodedParcelable, Class<T> classType) {
        if (TextUtils.isEmpty(encodedParcelable)) {
            Log.w(TAG, "getParcelObjectFromStr null data ");
            return null;
        }
        byte[] bytes = Base64.decode(encodedParcelable, Base64.DEFAULT);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // Unmarshall leaves the read position at the end of the data, so without this rewind
        // createFromParcel would read nothing.
        parcel.setDataPosition(0);
        try {
            // Look up the class's static CREATOR and build the object reflectively
            Field creator = classType.getDeclaredField("CREATOR");
            Object creatorObj = creator.get(null);
            Method createFromParcel = creatorObj.getClass().getDeclaredMethod("createFromParcel", Parcel.class);
            // The CREATOR's runtime class may not be public, so the method is made accessible
            // before invoking it.
            createFromParcel.setAccessible(true);
            return (T) createFromParcel.invoke(creatorObj, parcel);
        } catch (Throwable t) {
            Log.e(TAG, "getParcelObjectFromStr fail " + t.getMessage());
        } finally {
            parcel.recycle();
        }
        return null;
    }
}
