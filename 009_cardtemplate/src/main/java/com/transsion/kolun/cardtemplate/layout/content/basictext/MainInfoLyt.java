/*
 * Describes the main information region of a basic text card: whether the region is hidden,
 * whether its value is of digital type, and whether its unit is hidden. With the no-arg
 * constructor all three flags are false.
 */
package com.transsion.kolun.cardtemplate.layout.content.basictext;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(orders = {"invisible", "isDigitalType", "isUnitInvisble"})
public class MainInfoLyt {
    /**该区域是否不可见*/
    private boolean invisible;
    /**是否为数字类型*/
    private boolean isDigitalType;
    /**单位是否不可见*/
    private boolean isUnitInvisible;

    // All three parameters are booleans in the order region hidden, digital type, unit hidden, so
    // a swap compiles silently.
    public MainInfoLyt(boolean invisible, boolean isDigitalType, boolean isUnitInvisible) {
        this.invisible = invisible;
        this.isDigitalType = isDigitalType;
        this.isUnitInvisible = isUnitInvisible;
    }

    public MainInfoLyt() {
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isDigitalType() {
        return isDigitalType;
    }

    public void setDigitalType(boolean digitalType) {
        isDigitalType = digitalType;
    }

    public boolean isUnitInvisible() {
        return isUnitInvisible;
    }

    public void setUnitInvisible(boolean unitInvisible) {
        isUnitInvisible = unitInvisible;
    }
}
