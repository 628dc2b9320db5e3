/*
 * Bean for two independent reminder texts, each paired with its own int colour. There is only a
 * no-arg constructor, so all four fields are filled through their setters.
 */
package com.transsion.kolun.cardtemplate.bean.content.mix;

import com.transsion.kolun.cardtemplate.bean.base.Res;

/**
 * Two reminder texts of a mix content, each with its colour (an ARGB value).
 */
public class ReminderInfo {
    @Res
    private String textOne;
    private int textOneColor;
    @Res
    private String textTwo;
    private int textTwoColor;

    /**
     * No field is set here: both texts stay null and both colours 0 until their setters run.
     */
    public ReminderInfo() {
    }

    public String getTextOne() {
        return textOne;
    }

    public void setTextOne(String textOne) {
        this.textOne = textOne;
    }

    public int getTextOneColor() {
        return textOneColor;
    }

    public void setTextOneColor(int textOneColor) {
        this.textOneColor = textOneColor;
    }

    public String getTextTwo() {
        return textTwo;
    }

    public void setTextTwo(String textTwo) {
        this.textTwo = textTwo;
    }

    public int getTextTwoColor() {
        return textTwoColor;
    }

    public void setTextTwoColor(int textTwoColor) {
        this.textTwoColor = textTwoColor;
    }
}
