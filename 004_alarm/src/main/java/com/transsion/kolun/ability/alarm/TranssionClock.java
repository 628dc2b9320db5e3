/*
 * Static helpers only: the authority and content uri, the projection from getAlarmsColumns, a
 * check for rows to insert and conversions in both directions between a row and an AlarmInfo. A
 * row written by getContentValuesFromAlarmInfo reads back through getAlarmInfoFromContentValues
 * with the same fields, since flags go out as 1 or 0 and any nonzero value reads back as true.
 */
package com.transsion.kolun.ability.alarm;

import android.content.ContentValues;
import android.net.Uri;

/**
 * The clock app's alarms provider: its authority, the alarms table's columns, and the
 * conversions between a row and an {@link AlarmInfo}. Flags are stored as 1 or 0.
 */
public final class TranssionClock {

    private static final String AUTHORITY = "com.transsion.deskclock";

    private TranssionClock() {
    }

    public static String getAuthority() {
        return AUTHORITY;
    }

    public static final class AlarmsColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/alarms");
        public static final String _ID = "_id";
        public static final String HOUR = "hour";
        public static final String MINUTES = "minutes";
        public static final String DAYS_OF_WEEK = "daysofweek";
        public static final String ENABLED = "enabled";
        public static final String VIBRATE = "vibrate";
        public static final String LABEL = "label";
        public static final String RINGTONE = "ringtone";
        public static final String DELETE_AFTER_USE = "deleteAfterUse";
        public static final String IS_MUSLIM_ALARM = "is_muslim_alarm";

        private AlarmsColumns() {
        }
    }

    public static String[] getAlarmsColumns() {
        // A new array on each call, so a caller may change it without affecting later callers.
        return new String[]{AlarmsColumns._ID, AlarmsColumns.HOUR, AlarmsColumns.MINUTES,
                AlarmsColumns.DAYS_OF_WEEK, AlarmsColumns.ENABLED, AlarmsColumns.VIBRATE,
                AlarmsColumns.LABEL, AlarmsColumns.RINGTONE, AlarmsColumns.DELETE_AFTER_USE,
                AlarmsColumns.IS_MUSLIM_ALARM};
    }

    /**
     * An alarm to insert needs an hour of the day and a minute of the hour.
     */
    public static boolean isValidAlarmContentValues(ContentValues values) {
        if (values == null) {
            return false;
        }
        // getAsInteger returns null for a missing key or a value it cannot convert, so such rows
        // are rejected here too.
        Integer hour = values.getAsInteger(AlarmsColumns.HOUR);
        Integer minutes = values.getAsInteger(AlarmsColumns.MINUTES);
        // For example, 23:59 passes, while an hour of 24 or minutes of 60 fail.
        return hour != null && hour >= 0 && hour < 24 && minutes != null && minutes >= 0 && minutes < 60;
    }

    /**
     * Returns null for a row without an hour and minutes.
     */
    public static AlarmInfo getAlarmInfoFromContentValues(ContentValues values) {
        // Only presence is checked here; ranges are checked by isValidAlarmContentValues.
        Integer hour = values == null ? null : values.getAsInteger(AlarmsColumns.HOUR);
        Integer minutes = values == null ? null : values.getAsInteger(AlarmsColumns.MINUTES);
        if (hour == null || minutes == null) {
            return null;
        }
        AlarmInfo.Builder builder = AlarmInfo.Builder.builder().setHour(hour).setMinutes(minutes);
        // An absent id or days of week leaves the builder's own value.
        Long id = values.getAsLong(AlarmsColumns._ID);
        if (id != null) {
            builder.setId(id);
        }
        Integer days = values.getAsInteger(AlarmsColumns.DAYS_OF_WEEK);
        if (days != null) {
            builder.setDaysOfWeek(days);
        }
        // containsKey lets an explicit null label through as null, while an absent key keeps the
        // builder's value.
        if (values.containsKey(AlarmsColumns.LABEL)) {
            builder.setLabel(values.getAsString(AlarmsColumns.LABEL));
        }
        if (values.containsKey(AlarmsColumns.RINGTONE)) {
            builder.setRingtone(values.getAsString(AlarmsColumns.RINGTONE));
        }
        // A missing flag column counts as enabled and vibrating but not deleted after use.
        return builder.setEnabled(flag(values, AlarmsColumns.ENABLED, true))
                .setVibrate(flag(values, AlarmsColumns.VIBRATE, true))
                .setDeleteAfterUse(flag(values, AlarmsColumns.DELETE_AFTER_USE, false))
                .build();
    }

    private static boolean flag(ContentValues values, String key, boolean def) {
        Integer value = values.getAsInteger(key);
        // For example, 2 reads as true, 0 as false and a missing value as def.
        return value == null ? def : value != 0;
    }

    /**
     * The row of {@code info}; without {@code _id} while its id is unset (negative).
     */
    public static ContentValues getContentValuesFromAlarmInfo(AlarmInfo info) {
        ContentValues values = new ContentValues();
        // A negative id is left out of the row, so no _id is written for an unsaved alarm.
        if (info.id >= 0) {
            values.put(AlarmsColumns._ID, info.id);
        }
        values.put(AlarmsColumns.HOUR, info.hour);
        values.put(AlarmsColumns.MINUTES, info.minutes);
        values.put(AlarmsColumns.DAYS_OF_WEEK, info.daysOfWeek);
        values.put(AlarmsColumns.ENABLED, info.enabled ? 1 : 0);
        values.put(AlarmsColumns.VIBRATE, info.vibrate ? 1 : 0);
        values.put(AlarmsColumns.LABEL, info.label);
        values.put(AlarmsColumns.RINGTONE, info.ringtone);
        values.put(AlarmsColumns.DELETE_AFTER_USE, info.deleteAfterUse ? 1 : 0);
        return values;
    }
}
