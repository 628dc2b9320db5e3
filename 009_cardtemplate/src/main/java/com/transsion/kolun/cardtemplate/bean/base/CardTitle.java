/*
 * Plain bean holding a title icon and a title text, with a no-arg constructor and a getter and
 * setter for each. Neither field is checked or given a default, so both stay null until set.
 */
package com.transsion.kolun.cardtemplate.bean.base;

/**
 * Title area of a card: an icon and a text.
 */
public class CardTitle {
    private CardBitmap titleIcon;
    @Res
    private String titleText;

    public CardTitle() {
    }

    /**
     * Both arguments are stored as given, nulls included.
     */
    public CardTitle(CardBitmap titleIcon, String titleText) {
        this.titleIcon = titleIcon;
        this.titleText = titleText;
    }

    public CardBitmap getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(CardBitmap titleIcon) {
        this.titleIcon = titleIcon;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
}
