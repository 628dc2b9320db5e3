/*
 * Describes the brand region of a card with a single flag that hides it. The no-arg constructor
 * leaves the flag false, so the region is visible by default.
 */
package com.transsion.kolun.cardtemplate.layout.base;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(orders = {"invisible", "lines"})
public class CardBrandLyt {
    /**该区域是否不可见*/
    private boolean invisible;

    public CardBrandLyt(boolean invisible) {
        this.invisible = invisible;
    }

    public CardBrandLyt() {
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }
}
