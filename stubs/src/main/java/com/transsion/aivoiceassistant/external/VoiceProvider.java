package com.transsion.aivoiceassistant.external;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the voice assistant app's provider
 * {@code content://com.transsion.aivoiceassistant.external.VoiceProvider/show_voice_info}: one
 * row per language, inserted as {@code language} and {@code showVoice} (1 shows the voice entry).
 * A query takes the language as its selection and answers that language's row. Under Robolectric
 * it is registered with {@code Robolectric.setupContentProvider(VoiceProvider.class, AUTHORITY)}.
 */
public class VoiceProvider extends ContentProvider {
    public static final String AUTHORITY = "com.transsion.aivoiceassistant.external.VoiceProvider";
    public static final Uri SHOW_VOICE_INFO = Uri.parse("content://" + AUTHORITY + "/show_voice_info");
    private final Map<String, Integer> mShowVoice = new ConcurrentHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (!SHOW_VOICE_INFO.equals(uri)) {
            return null;
        }
        MatrixCursor c = new MatrixCursor(new String[]{"language", "showVoice"});
        Integer show = selection == null ? null : mShowVoice.get(selection);
        if (show != null) {
            c.addRow(new Object[]{selection, show});
        }
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String language = values.getAsString("language");
        Integer show = values.getAsInteger("showVoice");
        if (!SHOW_VOICE_INFO.equals(uri) || language == null || show == null) {
            return null;
        }
        mShowVoice.put(language, show);
        return Uri.withAppendedPath(uri, language);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
