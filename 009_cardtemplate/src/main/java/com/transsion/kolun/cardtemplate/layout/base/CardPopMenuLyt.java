/*
 * Bean holding two independent flags of one pop-menu entry, with a getter and setter for each.
 */
package com.transsion.kolun.cardtemplate.layout.base;

/**
 * Layout of one pop-menu entry.
 */
public class CardPopMenuLyt {
    /**该菜单项是否不可见*/
    private boolean invisible;
    /**该菜单项是否可点击*/
    private boolean clickable;

    /**
     * Both flags default to false, so the entry is visible but not clickable.
     */
    public CardPopMenuLyt() {
    }

    /**
     * Arguments follow the field order, invisible first and then clickable. Both are booleans, so
     * a swap still compiles.
     */
    public CardPopMenuLyt(boolean invisible, boolean clickable) {
        this.invisible = invisible;
        this.clickable = clickable;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
