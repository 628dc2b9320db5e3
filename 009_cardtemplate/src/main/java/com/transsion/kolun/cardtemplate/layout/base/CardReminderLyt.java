/*
 * Describes the reminder region of a card with a single flag that hides it. The no-arg constructor
 * leaves the flag false, so the region is visible by default.
 */
package com.transsion.kolun.cardtemplate.layout.base;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(orders = {"invisible", "lines"})
public class CardReminderLyt {
    /**该区域是否不可见*/
    private boolean invisible;

    public CardReminderLyt(boolean invisible) {
        this.invisible = invisible;
    }

    public CardReminderLyt() {
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }
}
