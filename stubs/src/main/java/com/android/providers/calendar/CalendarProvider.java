package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract.Events;

/**
 * Stand-in for Android's calendar provider, which Robolectric does not have: its events table
 * ({@code content://com.android.calendar/events}) on SQLite, with the columns that the SDK's
 * ScheduleInfo reads and {@code deleted}. Selection and arguments are used as given; each change
 * is told to the observers of the uri. Under Robolectric it is registered with
 * {@code Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY)}.
 */
public class CalendarProvider extends ContentProvider {
    private static final String TABLE = "events";
    private SQLiteOpenHelper mDb;

    @Override
    public boolean onCreate() {
        mDb = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + Events._ID + " INTEGER PRIMARY KEY, "
                        + Events.TITLE + " TEXT, " + Events.ALL_DAY + " INTEGER, "
                        + Events.DTSTART + " INTEGER, " + Events.DTEND + " INTEGER, "
                        + Events.DESCRIPTION + " TEXT, " + Events.EVENT_LOCATION + " TEXT, "
                        + Events.DELETED + " INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor c = mDb.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
                null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mDb.getWritableDatabase().insert(TABLE, null, values);
        if (id < 0) {
            return null;
        }
        changed();
        return ContentUris.withAppendedId(Events.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = mDb.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        if (n > 0) {
            changed();
        }
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = mDb.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        if (n > 0) {
            changed();
        }
        return n;
    }

    private void changed() {
        getContext().getContentResolver().notifyChange(Events.CONTENT_URI, null);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
