/*
 * Holds the resources for one card background: a type code, gradient colours, a bitmap, a card
 * background colour, and colour arrays for text and for button text. Every value is a plain field
 * read and written through accessors, with no checks and no defaults beyond Java's null and zero.
 */
package com.transsion.kolun.cardtemplate.bg;

import com.transsion.kolun.cardtemplate.bean.base.CardBitmap;

public class CardBgRes {

    /**
     * 背景资源类型
     */
    private int bgType;

    /**渐变背景颜色*/
    private String[] gradientBgColor;
    /**背景图片*/
    private CardBitmap bgBitmap;

    /**卡片背景色*/
    private String cardBgColor;
    /**各种text各的颜色*/
    private String[] textStringColors;
    /**按钮文字的颜色*/
    private String[] buttonTextColors;

    public String[] getGradientBgColor() {
        return gradientBgColor;
    }

    /**
     * Stores the caller's array itself rather than a copy, so later edits to that array show
     * through getGradientBgColor. The text and button colour setters work the same way.
     */
    public void setGradientBgColor(String[] gradientBgColor) {
        this.gradientBgColor = gradientBgColor;
    }

    public CardBitmap getBgBitmap() {
        return bgBitmap;
    }

    public void setBgBitmap(CardBitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
    }

    public int getBgType() {
        return bgType;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public String[] getTextStringColors() {
        return textStringColors;
    }

    public void setTextStringColors(String[] textStringColors) {
        this.textStringColors = textStringColors;
    }

    public String[] getButtonTextColors() {
        return buttonTextColors;
    }

    public void setButtonTextColors(String[] buttonTextColors) {
        this.buttonTextColors = buttonTextColors;
    }

    public String getCardBgColor() {
        return cardBgColor;
    }

    public void setCardBgColor(String cardBgColor) {
        this.cardBgColor = cardBgColor;
    }
}
