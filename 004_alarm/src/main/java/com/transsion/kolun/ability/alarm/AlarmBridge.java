/*
 * Reads and writes alarm rows in the clock's content provider, using the resolver from the
 * ContentProviderBridge base class for the authority and alarms URI given at construction. Reads
 * copy each cursor row into a ContentValues. Updates fetch the stored row, overlay a fixed set of
 * editable columns and write the whole row back by id. The query, insert and update paths throw
 * IllegalStateException when getResolver() returns null. Every write retries a failing provider
 * call once before returning null or -1.
 */
package com.transsion.kolun.ability.alarm;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsion.kolun.bridge.AppBridge;
import com.transsion.kolun.util.KolunLog;

import java.util.ArrayList;
import java.util.List;

public class AlarmBridge extends AppBridge.ContentProviderBridge {

    private static final String TAG = "AlarmBridge";

    /**
     * Evaluated once when the class loads, so a log level set for this tag afterwards does not
     * change it.
     */
    private static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    public AlarmBridge(Context context) {
        super(context, TranssionClock.getAuthority(), TranssionClock.AlarmsColumns.CONTENT_URI);
        // Connects right away so callers need no separate setup step; the query, insert and update
        // methods still check getResolver() for null.
        connect();
    }

    @NonNull
    public List<ContentValues> getAlarms(String selection, String[] selectionArgs)
            throws IllegalStateException {
        final ContentResolver resolver = getResolver();
        KolunLog.w(DEBUG, TAG, "getAlarms " + getUri());
        if (resolver == null) {
            throw new IllegalStateException("bridge is disconnected");
        }
        Cursor cursor = null;
        ArrayList<ContentValues> contentValuesList = new ArrayList<>();
        try {
            // Projection is the fixed alarm column set from TranssionClock; getAllAlarm relies on
            // a null selection here to fetch every row.
            cursor = resolver.query(getUri(), TranssionClock.getAlarmsColumns(), selection, selectionArgs, null);
            if (null == cursor) {
                // A null cursor gives an empty list rather than an error, so callers cannot tell
                // an unreachable provider from having no alarms.
                return contentValuesList;
            }

            KolunLog.d(DEBUG, TAG, "getAlarms, count : " + cursor.getCount());
            while (cursor.moveToNext()) {
                ContentValues contentValues = new ContentValues();
                // Each row goes into its own ContentValues keyed by column name, so the list stays
                // usable after the cursor is closed.
                DatabaseUtils.cursorRowToContentValues(cursor, contentValues);
                contentValuesList.add(contentValues);
            }
        } finally {
            if (cursor != null) {
                // Close failures are only logged, so they cannot replace the list being returned
                // or an exception already thrown from the query.
                try {
                    cursor.close();
                } catch (Exception e) {
                    KolunLog.w(TAG, "Failed to close " + cursor, e);
                }
            }
        }
        KolunLog.d(DEBUG, TAG, "getAllAlarm, contentValuesList : " + contentValuesList.size());
        return contentValuesList;
    }

    @NonNull
    public List<ContentValues> getAllAlarm() throws IllegalStateException {
        return getAlarms(null, null);
    }

    public ContentValues getAlarmByUri(Uri uri) {
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            throw new IllegalStateException("bridge is disconnected");
        }
        Cursor cursor = null;
        ContentValues contentValues = null;
        try {
            // Queries the given uri with no selection; if several rows match, the loop keeps only
            // the last one, and with no rows the result stays null.
            cursor = resolver.query(uri, TranssionClock.getAlarmsColumns(), null, null, null);
            if (null == cursor) {
                KolunLog.w(TAG, "query cursor is null");
                KolunLog.e(TAG, "Failed to access Calendar Provider");
                return null;
            }
            while (cursor.moveToNext()) {
                contentValues = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, contentValues);
                KolunLog.d(DEBUG, TAG, contentValues.toString());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        KolunLog.d(DEBUG, TAG, "getAlarmByUri, contentValues : " + contentValues);
        return contentValues;
    }

    public int enableAlarm(long id, boolean enable) throws IllegalArgumentException, IllegalStateException {
        ContentValues contentValues = new ContentValues();
        // Only _id and enabled are set; updateAlarm merges them into the stored row, e.g.
        // enableAlarm(5, false) writes row 5 back with enabled "0" and its other columns
        // unchanged.
        contentValues.put("_id", id);
        contentValues.put("enabled", enable ? 1 : 0);
        return updateAlarm(contentValues);
    }

    @Nullable
    public Uri insertAlarm(ContentValues contentValues) throws IllegalArgumentException {
        KolunLog.d(DEBUG, TAG, "insertAlarm, contentValues " + contentValues);
        // Validation runs before the connection check, so invalid values fail with
        // IllegalArgumentException even when the bridge is disconnected.
        if (!TranssionClock.isValidAlarmContentValues(contentValues)) {
            throw new IllegalArgumentException("Failed to insert alarm: contentValues is" + contentValues);
        }
        if (getResolver() == null) {
            throw new IllegalStateException("bridge is disconnected");
        }
        try {
            return getResolver().insert(getUri(), contentValues);
        } catch (RuntimeException e) {
            // One retry after a RuntimeException; a second failure of any kind returns null
            // instead of throwing.
            try {
                return getResolver().insert(getUri(), contentValues);
            } catch (Exception ex) {
                return null;
            }
        }
    }

    public int updateAlarm(@NonNull ContentValues contentValues) {
        if (contentValues == null || !contentValues.containsKey("_id")) {
            throw new IllegalArgumentException("Failed to update alarm: contentValues is" + contentValues);
        }
        long id = contentValues.getAsLong("_id");
        // Only negative ids are rejected here; 0 passes.
        if (id < 0) {
            throw new IllegalArgumentException("alarm id must > 0");
        }
        if (getResolver() == null) {
            throw new IllegalStateException("bridge is disconnected");
        }
        Uri uri = ContentUris.withAppendedId(getUri(), id);
        KolunLog.d(DEBUG, TAG, "updateAlarm alarm : " + contentValues + ", " + uri);
        ContentValues originContentValues = null;
        Cursor cursor = null;
        try {
            // Reads every alarm and scans for the matching _id, so the write below starts from the
            // full stored row rather than from the caller's partial values.
            cursor = getResolver().query(getUri(), TranssionClock.getAlarmsColumns(), null, null, null);
            if (null == cursor) {
                return -1;
            }
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                if (row.getAsLong("_id") == id) {
                    originContentValues = row;
                    break;
                }
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    KolunLog.w(TAG, "Failed to close " + cursor, e);
                }
            }
        }
        // Null when no row has the id.
        if (originContentValues == null) {
            return -1;
        }
        // Only these six keys are taken from the caller, copied as strings; any other key the
        // caller passes is ignored and the stored value is written back.
        String[] keys = {
                "vibrate",
                "minutes",
                "hour",
                "daysofweek",
                "enabled",
                "label"
        };
        for (String key : keys) {
            if (contentValues.containsKey(key)) {
                originContentValues.put(key, contentValues.getAsString(key));
            }
        }
        try {
            // Returns the provider's updated-row count, retrying once on RuntimeException; -1
            // here, like the earlier -1 returns, tells callers nothing about which step failed.
            return getResolver().update(uri, originContentValues, null, null);
        } catch (RuntimeException e) {
            try {
                return getResolver().update(uri, originContentValues, null, null);
            } catch (Exception ex) {
                return -1;
            }
        }
    }

    public int deleteAlarm(long alarmId) {
        // There is no null-resolver check in this method, so a null resolver makes both delete
        // attempts throw and the method returns -1.
        if (alarmId < 0) {
            throw new IllegalArgumentException("Failed to delete alarm: alarmId is " + alarmId);
        }
        KolunLog.d(DEBUG, TAG, "delete alarm : " + alarmId);
        // Builds the row uri by string concatenation, e.g. id 7 appends "/7" to the alarms uri.
        Uri uri = Uri.parse(getUri() + "/" + alarmId);
        try {
            return getResolver().delete(uri, null, null);
        } catch (RuntimeException e) {
            try {
                return getResolver().delete(uri, null, null);
            } catch (Exception e1) {
                return -1;
            }
        }
    }

    /**
     * Same single retry and -1 result as deleteAlarm, applied to a uri supplied by the caller.
     */
    public int deleteAlarmByUri(Uri uri) {
        try {
            KolunLog.d(DEBUG, TAG, "delete alarm : " + uri);
            return getResolver().delete(uri, null, null);
        } catch (RuntimeException e) {
            try {
                return getResolver().delete(uri, null, null);
            } catch (Exception e1) {
                return -1;
            }
        }
    }

    public void registerAlarmDataObserver(Observer cb, Handler handler)
            throws IllegalStateException, IllegalArgumentException {
        observerDataChange(cb, handler);
    }

    public void unregisterAlarmDataObserver() throws IllegalStateException, IllegalArgumentException {
        // Detaches by passing null for both arguments to the same base call used for registering.
        observerDataChange(null, null);
    }
}
