/*
 * Bean for a text tag that holds two separate int colours, one for the text and one for the tag
 * behind it. The three-argument constructor sets all fields. The no-arg constructor leaves the
 * text null and both colours 0.
 */
package com.transsion.kolun.cardtemplate.bean.content.basictext;

import com.transsion.kolun.cardtemplate.bean.base.Res;

/**
 * Coloured text tag: the text, its colour and the colour of the tag behind it.
 */
public class TextLabel {
    @Res
    private String labelText;
    private int labelColor;
    private int backgroundColor;

    public TextLabel() {
    }

    /**
     * The text colour comes before the background colour. Both are plain ints, so swapping them
     * still compiles and only shows on screen.
     */
    public TextLabel(String labelText, int labelColor, int backgroundColor) {
        this.labelText = labelText;
        this.labelColor = labelColor;
        this.backgroundColor = backgroundColor;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
