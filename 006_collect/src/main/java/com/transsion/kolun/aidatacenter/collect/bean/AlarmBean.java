/*
 * Has only getters and no constructor with arguments, so its fields stay at 0, false or null
 * unless something writes the fields directly, such as the parser the class comment names.
 */
package com.transsion.kolun.aidatacenter.collect.bean;

/**
 * One alarm of the clock app, as AlarmDataParse writes it.
 */
public class AlarmBean {
    private long id;
    private int hour;
    private int minutes;
    private int daysOfWeek;
    private boolean enabled;
    private String label;
    private boolean deleteAfterUse;
    private String ringtone;
    private boolean vibrate;
    private boolean muslim;

    public long getId() {
        return id;
    }

    public int getHour() {
        return hour;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getDaysOfWeek() {
        return daysOfWeek;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getLabel() {
        return label;
    }

    public boolean isDeleteAfterUse() {
        return deleteAfterUse;
    }

    public String getRingtone() {
        return ringtone;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isMuslim() {
        return muslim;
    }
}
