/*
 * Builds typed CommonData records from JSON text, JSON objects or lists of text, through a lazily
 * created shared instance. Each conversion finds the target class's no-argument constructor by
 * reflection and makes it accessible, so protected constructors work. It then passes the input to
 * format, which fills the record's own fields and runs the subclass's onDataUpdate.
 */
package com.transsion.kolun.aidatacenter.exported.data;

import android.os.Parcelable;
import android.util.Log;

import com.transsion.kolun.aidatacenter.exported.utils.ParcelTools;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DataConverter {
    private static final String TAG = DataConverter.class.getSimpleName();
    /**
     * Holds the same text as the literal prefix used in the log calls below.
     */
    public static final String COVERT_FAIL = "covert fail: ";

    private static DataConverter sInstance;

    public static synchronized DataConverter getInstance() {
        if (null == sInstance) {
            sInstance = new DataConverter();
        }
        return sInstance;
    }

    public <T extends CommonData> T covert(String dataStr, Class<T> clz) {
        try {
            Constructor<? extends CommonData> constructor = clz.getDeclaredConstructor();
            constructor.setAccessible(true);
            // The method returns null only when reflection fails, for example for a class without
            // a no-argument constructor. Malformed JSON text still yields an object, because
            // format logs the JSONException instead of throwing it.
            T result = (T) constructor.newInstance();
            result.format(dataStr);
            return result;
        } catch (Throwable e) {
            Log.e(TAG, "covert fail: " + e.getMessage());
        }
        return null;
    }

    public <T extends CommonData> List<T> covert(List<String> dataArr, Class<T>
            clz) {
        List<T> result = new ArrayList<>();
        // A failing element is logged and skipped, so the result can be shorter than the input. A
        // null list throws before the loop starts, and no catch covers that.
        dataArr.forEach(dataStr -> {
            try {
                Constructor<? extends CommonData> constructor = clz.getDeclaredConstructor();
                constructor.setAccessible(true);
                T data = (T) constructor.newInstance();
                data.format(dataStr);
                result.add(data);
            } catch (Throwable e) {
                Log.e(TAG, "covert fail: " + e.getMessage());
            }
        });

        return result;
    }

    public <T extends CommonData> T covert(JSONObject jb, Class<T> clz) {
        try {
            Constructor<? extends CommonData> constructor = clz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T result = (T) constructor.newInstance();
            result.format(jb);
            return result;
        } catch (Throwable e) {
            Log.e(TAG, "covert fail: " + e.getMessage());
        }
        return null;
    }

    public <T extends Parcelable> T getParcelObjectFromStr(String data,
                                                           Class<T> clz) {
        return ParcelTools.getParcelObjectFromStr(data, clz);
    }
}
