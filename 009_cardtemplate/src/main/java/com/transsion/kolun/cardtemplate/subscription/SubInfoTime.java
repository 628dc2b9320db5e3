/*
 * Holds the time window of a SubscriptionEvent: a start and end date kept as long values, and four
 * start/end strings for month and week times. Nothing checks that start comes before end or parses
 * the strings; each accessor just stores or returns the value.
 */
package com.transsion.kolun.cardtemplate.subscription;

public class SubInfoTime {
    /**
     * Both dates default to 0 and accept any long, negative values included.
     */
    private long startDate;
    private long endDate;
    /**
     * The month and week times are free strings and stay null until set.
     */
    private String startMonthTime;
    private String endMonthTime;
    private String startWeekTime;
    private String endWeekTime;

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getStartMonthTime() {
        return startMonthTime;
    }

    public void setStartMonthTime(String startMonthTime) {
        this.startMonthTime = startMonthTime;
    }

    public String getEndMonthTime() {
        return endMonthTime;
    }

    public void setEndMonthTime(String endMonthTime) {
        this.endMonthTime = endMonthTime;
    }

    public String getStartWeekTime() {
        return startWeekTime;
    }

    public void setStartWeekTime(String startWeekTime) {
        this.startWeekTime = startWeekTime;
    }

    public String getEndWeekTime() {
        return endWeekTime;
    }

    public void setEndWeekTime(String endWeekTime) {
        this.endWeekTime = endWeekTime;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an empty string shows as '' and a null
        // one as 'null'.
        return "SubInfoTime{" +
                "startDate=" + startDate +
                ", endDate=" + endDate +
                ", startMonthTime='" + startMonthTime + '\'' +
                ", endMonthTime='" + endMonthTime + '\'' +
                ", startWeekTime='" + startWeekTime + '\'' +
                ", endWeekTime='" + endWeekTime + '\'' +
                '}';
    }
}
