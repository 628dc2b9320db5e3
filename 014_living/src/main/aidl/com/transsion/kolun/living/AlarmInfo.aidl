package com.transsion.kolun.living;

parcelable AlarmInfo {
    int id;
    int hour;
    int minutes;
    int daysOfWeek;
    String label;
    boolean enabled;
    boolean vibrate;
}
