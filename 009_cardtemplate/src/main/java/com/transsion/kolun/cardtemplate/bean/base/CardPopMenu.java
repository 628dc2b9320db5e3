/*
 * A pop-up menu entry: a label marked Res, paired with the CardAction it holds.
 */
package com.transsion.kolun.cardtemplate.bean.base;

public class CardPopMenu {
    @Res
    private String popMenu;
    private CardAction action;

    public CardPopMenu() {
    }

    /**
     * Stores both values as given; either may be null.
     */
    public CardPopMenu(String popMenu, CardAction action) {
        this.popMenu = popMenu;
        this.action = action;
    }

    public String getPopMenu() {
        return popMenu;
    }

    public void setPopMenu(String popMenu) {
        this.popMenu = popMenu;
    }

    public CardAction getAction() {
        return action;
    }

    public void setAction(CardAction action) {
        this.action = action;
    }
}
