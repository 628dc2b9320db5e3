/*
 * Bean for a card's main text, holding content, textColor and unit, each with a getter and setter.
 * The two-argument constructor leaves unit null, so a caller that needs a unit calls setUnit
 * afterwards.
 */
package com.transsion.kolun.cardtemplate.bean.content.basictext;

import com.transsion.kolun.cardtemplate.bean.base.Res;

/**
 * Main (large) text of a content, with an optional unit shown beside a digital value.
 */
public class MainInfo {
    @Res
    private String content;
    /**
     * A plain int colour, 0 until set when the bean is built with the no-arg constructor.
     */
    private int textColor;
    @Res
    private String unit;

    public MainInfo() {
    }

    public MainInfo(String content, int textColor) {
        this.content = content;
        this.textColor = textColor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
