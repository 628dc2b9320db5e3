/*
 * Holds one line of text with its color, plus an optional text label and an optional bitmap label.
 * Two constructors differ only in whether the bitmap label is given. The no-argument constructor
 * and the setters allow filling it field by field.
 */
package com.transsion.kolun.cardtemplate.bean.content.basictext;

import com.transsion.kolun.cardtemplate.bean.base.CardBitmap;
import com.transsion.kolun.cardtemplate.bean.base.Res;

public class PrimaryInfo {
    @Res
    private String content;
    /**
     * A plain int, so after the no-argument constructor it stays 0 until setTextColor runs.
     */
    private int textColor;
    @Res
    private TextLabel textLabel;
    private CardBitmap bitmapLabel;

    public PrimaryInfo() { }

    public PrimaryInfo(String content, int textColor, TextLabel textLabel) {
        this.content = content;
        this.textLabel = textLabel;
        this.textColor = textColor;
    }

    public PrimaryInfo(String content, int textColor, TextLabel textLabel, CardBitmap bitmapLabel) {
        this.content = content;
        this.textColor = textColor;
        this.textLabel = textLabel;
        this.bitmapLabel = bitmapLabel;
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

    public TextLabel getTextLabel() {
        return textLabel;
    }

    public void setTextLabel(TextLabel textLabel) {
        this.textLabel = textLabel;
    }

    public CardBitmap getBitmapLabel() {
        return bitmapLabel;
    }

    public void setBitmapLabel(CardBitmap bitmapLabel) {
        this.bitmapLabel = bitmapLabel;
    }
}
