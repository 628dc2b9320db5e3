/*
 * Holds one calendar event as an immutable value: id, title, all-day flag, start and end times,
 * description and location. createFromContentValues fills a private Builder from a row queried
 * with SCHEDULE_INFO_PROJECTION and builds the object from it. A missing all-day or end value is
 * replaced with 0. equals compares all seven fields, and toString prints them for logs.
 */
package com.transsion.kolun.ability.schedule;

import android.content.ContentValues;
import android.provider.BaseColumns;
import android.provider.CalendarContract;
import android.text.TextUtils;

@SuppressWarnings("unused")
public class ScheduleInfo {

    public final int id;
    /**
     * Read from the DTSTART column, which CalendarContract stores as UTC milliseconds.
     */
    public final long startTime;
    /**
     * The calendar all-day flag as an int, which is 0 when the row had no value.
     */
    public final int allDay;
    public final String title;
    public final String description;
    /**
     * Set to 0 when the row had no DTEND value, as for repeating events.
     */
    public final long endTime;
    public final String location;

    public ScheduleInfo(int id, String title, int allDay, long startTime, long endTime, String description, String location) {
        this.id = id;
        this.title = title;
        this.allDay = allDay;
        this.startTime = startTime;
        this.endTime = endTime;
        this.description = description;
        this.location = location;
    }

    public static ScheduleInfo createFromContentValues(ContentValues v) {
        ScheduleInfo.Builder builder = new ScheduleInfo.Builder();
        // The row must contain _id and DTSTART, because getAsInteger and getAsLong return null for
        // a missing key, and unboxing null into these primitive fields throws
        // NullPointerException.
        builder.id = v.getAsInteger(BaseColumns._ID);
        builder.title = v.getAsString(CalendarContract.Events.TITLE);
        Integer allDay = v.getAsInteger(CalendarContract.Events.ALL_DAY);
        // A missing all-day value becomes 0, so such a row reads as not all-day.
        builder.allDay = allDay == null ? 0 : allDay;
        builder.startTime = v.getAsLong(CalendarContract.Events.DTSTART);
        // a repeating event has a duration in place of its end
        Long endTime = v.getAsLong(CalendarContract.Events.DTEND);
        // For example, a row without DTEND gets an endTime of 0 while keeping its DTSTART value.
        builder.endTime = endTime == null ? 0 : endTime;
        builder.description = v.getAsString(CalendarContract.Events.DESCRIPTION);
        builder.location = v.getAsString(CalendarContract.Events.EVENT_LOCATION);

        return builder.build();
    }

    /**
     * Collects fields one at a time, then builds the immutable object with a single constructor
     * call.
     */
    private static class Builder {
        protected int id;
        protected String title;
        protected int allDay;
        protected long startTime;
        protected long endTime;
        protected String description;
        protected String location;

        protected ScheduleInfo build() {
            return new ScheduleInfo(id, title, allDay, startTime, endTime, description, location);
        }
    }

    @Override
    public String toString() {
        return "Info { " +
                "id=" + id +
                ", title='" + title + '\'' +
                ", allDay=" + allDay +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", description='" + description + '\'' +
                ", location='" + location + '\'' +
                " }";
    }

    /**
     * Overloads equals(Object), so only calls with a ScheduleInfo-typed argument reach this
     * method.
     */
    public boolean equals(ScheduleInfo info) {
        if (null == info) {
            return false;
        }
        // Counts the differing text fields. TextUtils.equals treats two nulls as equal, so any
        // nonzero count means a mismatch.
        int strNotSameSize = 0;
        if (!TextUtils.equals(title, info.title)) {
            strNotSameSize++;
        }
        if (!TextUtils.equals(description, info.description)) {
            strNotSameSize++;
        }
        if (!TextUtils.equals(location, info.location)) {
            strNotSameSize++;
        }
        return id == info.id && allDay == info.allDay && startTime == info.startTime && endTime == info.endTime && 0 == strNotSameSize;
    }

    /**
     * The trailing comments give each column's cursor index, for example DTSTART at 5 and DTEND at
     * 20, for code that reads columns by position.
     */
    public static final String[] EVENT_PROJECTION = {
            CalendarContract.Events._ID,                             // 0
            CalendarContract.Events.TITLE,                           // 1
            CalendarContract.Events.RRULE,                           // 2
            CalendarContract.Events.ALL_DAY,                         // 3
            CalendarContract.Events.CALENDAR_ID,                     // 4
            CalendarContract.Events.DTSTART,                         // 5
            CalendarContract.Events._SYNC_ID,                        // 6
            CalendarContract.Events.EVENT_TIMEZONE,                  // 7
            CalendarContract.Events.DESCRIPTION,                     // 8
            CalendarContract.Events.EVENT_LOCATION,                  // 9
            CalendarContract.Events.CALENDAR_ACCESS_LEVEL,           // 10
            CalendarContract.Events.CALENDAR_COLOR,                  // 11
            CalendarContract.Events.EVENT_COLOR,                     // 12
            CalendarContract.Events.HAS_ATTENDEE_DATA,               // 13
            CalendarContract.Events.ORGANIZER,                       // 14
            CalendarContract.Events.HAS_ALARM,                       // 15
            CalendarContract.Events.MAX_REMINDERS,                   // 16
            CalendarContract.Events.ALLOWED_REMINDERS,               // 17
            CalendarContract.Events.CUSTOM_APP_PACKAGE,              // 18
            CalendarContract.Events.CUSTOM_APP_URI,                  // 19
            CalendarContract.Events.DTEND,                           // 20
            CalendarContract.Events.DURATION,                        // 21
            CalendarContract.Events.ORIGINAL_SYNC_ID,                // 22
            CalendarContract.Events.ACCOUNT_TYPE                     // 23
    };


    /**
     * Lists the columns that createFromContentValues reads and that getScheduleInfo queries, so a
     * new field needs an entry here too.
     */
    public static final String[] SCHEDULE_INFO_PROJECTION = new String[]{
            CalendarContract.Events._ID,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.DTEND,
    };
}
