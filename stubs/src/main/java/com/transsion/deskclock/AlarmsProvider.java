package com.transsion.deskclock;

import com.transsion.kolun.ability.alarm.TranssionClock;
import com.transsion.kolun.ability.alarm.TranssionClock.AlarmsColumns;
import com.transsion.kolun.stubs.SqliteTableProvider;

/**
 * Stand-in for the clock app's alarms provider under {@link TranssionClock#getAuthority()}: the
 * alarms table on SQLite. {@code CONTENT_URI} takes a selection; {@code CONTENT_URI/<id>} is one
 * alarm. Each change is told to the observers of {@code CONTENT_URI}. Under Robolectric it is
 * registered with
 * {@code Robolectric.setupContentProvider(AlarmsProvider.class, TranssionClock.getAuthority())}.
 */
public class AlarmsProvider extends SqliteTableProvider {
    public AlarmsProvider() {
        super("alarms", AlarmsColumns._ID + " INTEGER PRIMARY KEY, "
                + AlarmsColumns.HOUR + " INTEGER NOT NULL, "
                + AlarmsColumns.MINUTES + " INTEGER NOT NULL, "
                + AlarmsColumns.DAYS_OF_WEEK + " INTEGER NOT NULL DEFAULT 0, "
                + AlarmsColumns.ENABLED + " INTEGER NOT NULL DEFAULT 1, "
                + AlarmsColumns.VIBRATE + " INTEGER NOT NULL DEFAULT 1, "
                + AlarmsColumns.LABEL + " TEXT, " + AlarmsColumns.RINGTONE + " TEXT, "
                + AlarmsColumns.DELETE_AFTER_USE + " INTEGER NOT NULL DEFAULT 0, "
                + AlarmsColumns.IS_MUSLIM_ALARM + " INTEGER NOT NULL DEFAULT 0", AlarmsColumns.CONTENT_URI);
    }
}
