/*
 * Describes a card's operation region: one flag hides the whole region, and three more hide the
 * negative, neutral and positive buttons one at a time. The @JSONType annotation gives fastjson
 * the order in which to write these properties. The no-arg constructor leaves every flag false, so
 * the region and all three buttons show.
 */
package com.transsion.kolun.cardtemplate.layout.base;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(orders = {"invisible", "isNegativeInvisible","isNeutralInvisible","isPositiveInvisible"})
public class CardOperationLyt {
    /**该区域是否不可见*/
    private boolean invisible;
    /**消极按钮是否不可见*/
    private boolean isNegativeInvisible;
    /**中性按钮是否不可见*/
    private boolean isNeutralInvisible;
    /**积极按钮是否不可见*/
    private boolean isPositiveInvisible;

    public CardOperationLyt(boolean invisible, boolean isNegativeInvisible, boolean isNeutralInvisible, boolean isPositiveInvisible) {
        this.invisible = invisible;
        this.isNegativeInvisible = isNegativeInvisible;
        this.isNeutralInvisible = isNeutralInvisible;
        this.isPositiveInvisible = isPositiveInvisible;
    }

    public CardOperationLyt() {
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isNegativeInvisible() {
        return isNegativeInvisible;
    }

    // The boolean fields keep the is prefix while the setters drop it, so setNegativeInvisible
    // writes isNegativeInvisible. The neutral and positive setters follow the same pattern.
    public void setNegativeInvisible(boolean negativeInvisible) {
        isNegativeInvisible = negativeInvisible;
    }

    public boolean isNeutralInvisible() {
        return isNeutralInvisible;
    }

    public void setNeutralInvisible(boolean neutralInvisible) {
        isNeutralInvisible = neutralInvisible;
    }

    public boolean isPositiveInvisible() {
        return isPositiveInvisible;
    }

    public void setPositiveInvisible(boolean positiveInvisible) {
        isPositiveInvisible = positiveInvisible;
    }
}
