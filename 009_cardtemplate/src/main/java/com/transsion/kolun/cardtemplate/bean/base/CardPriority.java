/*
 * Priority settings for a named slot: a default priority and a major priority.
 */
package com.transsion.kolun.cardtemplate.bean.base;

/**
 * There is only the implicit no-argument constructor, so slot starts null and both priorities
 * start at 0 until set.
 */
public class CardPriority {
    private String slot;
    private int defaultPriority;
    private int majorPriority;


    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public int getDefaultPriority() {
        return defaultPriority;
    }

    public void setDefaultPriority(int defaultPriority) {
        this.defaultPriority = defaultPriority;
    }

    public int getMajorPriority() {
        return majorPriority;
    }

    public void setMajorPriority(int majorPriority) {
        this.majorPriority = majorPriority;
    }
}
