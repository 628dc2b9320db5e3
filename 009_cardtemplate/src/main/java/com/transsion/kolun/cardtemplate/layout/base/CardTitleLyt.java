/*
 * Describes a card's title region with four visibility flags: one for the whole region and one
 * each for the title icon, the title text and the function icon. The four-argument constructor
 * takes them in the same order as the @JSONType list. The no-arg constructor leaves all four
 * false, so everything in the title shows.
 */
package com.transsion.kolun.cardtemplate.layout.base;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(orders = {"isTitleInvisible", "isTitleIconInvisible", "isTitleTextInvisible", "isFunctionIconInvisible"})
public class CardTitleLyt {
    /**该区域是否不可见*/
    private boolean isTitleInvisible;
    /**标题Icon是否不可见*/
    private boolean isTitleIconInvisible;
    /**标题文本是否不可见*/
    private boolean isTitleTextInvisible;
    /**功能Icon是否不可见*/
    private boolean isFunctionIconInvisible;

    // Argument order matters because all four parameters are booleans. Swapping two still compiles
    // but hides the wrong element; for example, passing (false, true, false, false) hides only the
    // title icon.
    public CardTitleLyt(boolean isTitleInvisible, boolean isTitleIconInvisible, boolean isTitleTextInvisible, boolean isFunctionIconInvisible) {
        this.isTitleInvisible = isTitleInvisible;
        this.isTitleIconInvisible = isTitleIconInvisible;
        this.isTitleTextInvisible = isTitleTextInvisible;
        this.isFunctionIconInvisible = isFunctionIconInvisible;
    }

    public CardTitleLyt() {
    }

    public boolean isTitleInvisible() {
        return isTitleInvisible;
    }

    public void setTitleInvisible(boolean titleInvisible) {
        isTitleInvisible = titleInvisible;
    }

    public boolean isTitleIconInvisible() {
        return isTitleIconInvisible;
    }

    public void setTitleIconInvisible(boolean titleIconInvisible) {
        isTitleIconInvisible = titleIconInvisible;
    }

    public boolean isTitleTextInvisible() {
        return isTitleTextInvisible;
    }

    public void setTitleTextInvisible(boolean titleTextInvisible) {
        isTitleTextInvisible = titleTextInvisible;
    }

    public boolean isFunctionIconInvisible() {
        return isFunctionIconInvisible;
    }

    public void setFunctionIconInvisible(boolean functionIconInvisible) {
        isFunctionIconInvisible = functionIconInvisible;
    }
}
