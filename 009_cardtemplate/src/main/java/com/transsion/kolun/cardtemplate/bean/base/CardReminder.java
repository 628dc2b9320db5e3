/*
 * Reminder line at CardLevel 2: reminder text with its color, plus highlight text with its own
 * color.
 */
package com.transsion.kolun.cardtemplate.bean.base;

/**
 * Reminder
 */
@CardLevel(2)
public class CardReminder {
    /**
     * Both text fields carry Res and can be found by reflection; the two color fields do not.
     */
    @Res
    private String reminderText;
    // 状态色
    private int textColor;
    @Res
    private String highlightText;
    private int highlightColor;


    public CardReminder() {
    }

    /**
     * Argument order is text, text color, highlight text, highlight color. The two texts and the
     * two colors share types, so swapping a pair compiles without error.
     */
    public CardReminder(String reminderText, int textColor,String highlightText,int highlightColor) {
        this.reminderText = reminderText;
        this.textColor = textColor;
        this.highlightText = highlightText;
        this.highlightColor = highlightColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getReminderText() {
        return reminderText;
    }

    public void setReminderText(String reminderText) {
        this.reminderText = reminderText;
    }

    public String getHighlightText() {
        return highlightText;
    }

    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }
}
