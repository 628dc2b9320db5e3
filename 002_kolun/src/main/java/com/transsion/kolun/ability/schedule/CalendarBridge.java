/*
 * Reads and watches the system calendar's events table through a content-provider bridge bound to
 * the caller's own package. query copies every cursor row into a ContentValues list and closes the
 * cursor on every path. observerScheduleInfo hands an observer and a Handler to the base class's
 * change watching.
 */
package com.transsion.kolun.ability.schedule;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Handler;

import com.transsion.kolun.bridge.AppBridge;
import com.transsion.kolun.util.KolunLog;

import java.util.ArrayList;
import java.util.List;

public class CalendarBridge extends AppBridge.ContentProviderBridge {

    private static final String TAG = "CalendarBridge";

    private static final boolean DEBUG = true;

    private static final String AUTHORITY = "com.android.calendar";
    /**
     * Passed to the base class in the constructor and used as the target of every query.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/events");

    public CalendarBridge(Context context) {
        super(context, context.getPackageName(), CONTENT_URI);
    }

    public List<ContentValues> query(String[] projection, String selection, String[] selectionArgs) {
        Cursor cursor = null;

        ContentResolver resolver = getResolver();
        // A null resolver is treated as disconnected and reported by exception, unlike a null
        // cursor, which yields a null return.
        if (resolver == null) {
            // can't query schedule info
            throw new IllegalStateException("bridge is disconnected");
        }
        try {
            cursor = resolver.query(CONTENT_URI, projection, selection, selectionArgs, null);
            // A null result from the resolver gives null, while a cursor with no rows gives an
            // empty list.
            if (null == cursor) {
                return null;
            }
            int count = cursor.getCount();
            KolunLog.d(DEBUG, TAG, "count : " + count);
            List<ContentValues> values = new ArrayList<>();
            // For example, a cursor with three rows gives three ContentValues in cursor order.
            while (cursor.moveToNext()) {
                ContentValues cv = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, cv);
                values.add(cv);
            }
            return values;
        } finally {
            if (cursor != null) {
                // A close failure is only logged, so it cannot replace the returned list or an
                // earlier exception.
                try {
                    cursor.close();
                } catch (Exception e) {
                    KolunLog.w(TAG, "Failed to close " + cursor + ", " + e);
                }
            }
        }
    }

    public void observerScheduleInfo(AppBridge.ContentProviderBridge.Observer ob, Handler handler) {
        observerDataChange(ob, handler);
    }

}
