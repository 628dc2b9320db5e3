/*
 * Keeps one table in an in-memory SQLite database (the helper is given no file name), created from
 * the constructor's column SQL on first open. Query, update and delete add an _id test when the
 * uri has two or more path segments. Notifications go out only after a successful insert or a
 * nonzero row count.
 */
package com.transsion.kolun.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Shared base of the stand-ins for other apps' providers that hold one SQLite table: the table's
 * uri takes a selection as given, {@code <uri>/<id>} is one row. Each change is told to the
 * observers of the table's uri.
 */
public abstract class SqliteTableProvider extends ContentProvider {
    private final String mTable;
    private final String mCreateSql;
    private final Uri mContentUri;
    private SQLiteOpenHelper mDb;

    protected SqliteTableProvider(String table, String createSql, Uri contentUri) {
        mTable = table;
        mCreateSql = createSql;
        mContentUri = contentUri;
    }

    @Override
    public boolean onCreate() {
        mDb = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + mTable + " (" + mCreateSql + ")");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The selection, narrowed to the row that {@code uri} names, if it names one. */
    private static String where(Uri uri, String selection) {
        return uri.getPathSegments().size() < 2 ? selection
                : DatabaseUtils.concatenateWhere(selection, BaseColumns._ID + "=?");
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        return uri.getPathSegments().size() < 2 ? selectionArgs
                : DatabaseUtils.appendSelectionArgs(selectionArgs,
                        new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor c = mDb.getReadableDatabase().query(mTable, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), mContentUri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mDb.getWritableDatabase().insert(mTable, null, values);
        if (id < 0) {
            return null;
        }
        changed();
        return ContentUris.withAppendedId(mContentUri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = mDb.getWritableDatabase().update(mTable, values, where(uri, selection),
                whereArgs(uri, selectionArgs));
        if (n > 0) {
            changed();
        }
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = mDb.getWritableDatabase().delete(mTable, where(uri, selection),
                whereArgs(uri, selectionArgs));
        if (n > 0) {
            changed();
        }
        return n;
    }

    private void changed() {
        getContext().getContentResolver().notifyChange(mContentUri, null);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
