/*
 * Read-only; fields stay at 0 or null unless written directly, so an unset end reads as 0 rather
 * than as missing.
 */
package com.transsion.kolun.aidatacenter.collect.bean;

/**
 * One calendar event, as CalendarDataParse writes it; times in epoch ms, allDay 0 or 1.
 */
public class CalendarBean {
    private long id;
    private String title;
    private int allDay;
    private long dtstart;
    private String description;
    private String eventLocation;
    private long dtend;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getAllDay() {
        return allDay;
    }

    public long getDtstart() {
        return dtstart;
    }

    public String getDescription() {
        return description;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public long getDtend() {
        return dtend;
    }
}
