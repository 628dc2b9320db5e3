package com.android.providers.calendar;

import android.provider.CalendarContract.Events;

import com.transsion.kolun.stubs.SqliteTableProvider;

/**
 * Stand-in for Android's calendar provider, which Robolectric does not have: its events table
 * ({@code content://com.android.calendar/events}) on SQLite, with the columns that the SDK's
 * ScheduleInfo reads and {@code deleted}. Selection and arguments are used as given ({@code
 * events/<id>} narrows them to one event); each change is told to the observers of the events uri. Under Robolectric it is registered with
 * {@code Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY)}.
 */
public class CalendarProvider extends SqliteTableProvider {
    public CalendarProvider() {
        super("events", Events._ID + " INTEGER PRIMARY KEY, "
                + Events.TITLE + " TEXT, " + Events.ALL_DAY + " INTEGER, "
                + Events.DTSTART + " INTEGER, " + Events.DTEND + " INTEGER, "
                + Events.DESCRIPTION + " TEXT, " + Events.EVENT_LOCATION + " TEXT, "
                + Events.DELETED + " INTEGER NOT NULL DEFAULT 0", Events.CONTENT_URI);
    }
}
