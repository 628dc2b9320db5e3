/*
 * Brand text and its color for a card, marked as level 4 with CardLevel.
 */
package com.transsion.kolun.cardtemplate.bean.base;

@CardLevel(4)
public class CardBrand {
    /**
     * Res is kept at runtime, so reflection can find this field among the card's text resources.
     */
    @Res
    private String brandText;
    private int textColor;

    public CardBrand() {
    }

    public CardBrand(String brandText, int textColor) {
        this.brandText = brandText;
        this.textColor = textColor;
    }

    public String getBrandText() {
        return brandText;
    }

    public void setBrandText(String brandText) {
        this.brandText = brandText;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
