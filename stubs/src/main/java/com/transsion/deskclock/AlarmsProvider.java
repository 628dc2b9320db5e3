package com.transsion.deskclock;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.transsion.kolun.ability.alarm.TranssionClock;
import com.transsion.kolun.ability.alarm.TranssionClock.AlarmsColumns;

/**
 * Stand-in for the clock app's alarms provider under {@link TranssionClock#getAuthority()}: the
 * alarms table on SQLite. {@code CONTENT_URI} takes a selection; {@code CONTENT_URI/<id>} is one
 * alarm. Each change is told to the observers of {@code CONTENT_URI}. Under Robolectric it is
 * registered with
 * {@code Robolectric.setupContentProvider(AlarmsProvider.class, TranssionClock.getAuthority())}.
 */
public class AlarmsProvider extends ContentProvider {
    private static final String TABLE = "alarms";
    private SQLiteOpenHelper mDb;

    @Override
    public boolean onCreate() {
        mDb = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + AlarmsColumns._ID + " INTEGER PRIMARY KEY, "
                        + AlarmsColumns.HOUR + " INTEGER NOT NULL, "
                        + AlarmsColumns.MINUTES + " INTEGER NOT NULL, "
                        + AlarmsColumns.DAYS_OF_WEEK + " INTEGER NOT NULL DEFAULT 0, "
                        + AlarmsColumns.ENABLED + " INTEGER NOT NULL DEFAULT 1, "
                        + AlarmsColumns.VIBRATE + " INTEGER NOT NULL DEFAULT 1, "
                        + AlarmsColumns.LABEL + " TEXT, " + AlarmsColumns.RINGTONE + " TEXT, "
                        + AlarmsColumns.DELETE_AFTER_USE + " INTEGER NOT NULL DEFAULT 0, "
                        + AlarmsColumns.IS_MUSLIM_ALARM + " INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The selection, narrowed to the alarm that {@code uri} names, if it names one. */
    private static String where(Uri uri, String selection) {
        return uri.getPathSegments().size() < 2 ? selection
                : DatabaseUtils.concatenateWhere(selection, AlarmsColumns._ID + "=?");
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        return uri.getPathSegments().size() < 2 ? selectionArgs
                : DatabaseUtils.appendSelectionArgs(selectionArgs,
                        new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor c = mDb.getReadableDatabase().query(TABLE, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), AlarmsColumns.CONTENT_URI);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mDb.getWritableDatabase().insert(TABLE, null, values);
        if (id < 0) {
            return null;
        }
        changed();
        return ContentUris.withAppendedId(AlarmsColumns.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = mDb.getWritableDatabase().update(TABLE, values, where(uri, selection),
                whereArgs(uri, selectionArgs));
        if (n > 0) {
            changed();
        }
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = mDb.getWritableDatabase().delete(TABLE, where(uri, selection),
                whereArgs(uri, selectionArgs));
        if (n > 0) {
            changed();
        }
        return n;
    }

    private void changed() {
        getContext().getContentResolver().notifyChange(AlarmsColumns.CONTENT_URI, null);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
