/*
 * Holds one card's launcher placement settings (card and config ids, slot, default and major
 * priority) as a plain mutable bean.
 */
package com.transsion.kolun.cardtemplate;

public class KolunCardLauncherConfig{
    /**
     * Public as well as exposed through getter and setter, so it can be changed without going
     * through setCardId.
     */
    public long cardId;
    private long configId;
    private String slot;
    private int defaultPriority;
    /**
     * Stays 0 when the no-argument constructor is used; the other fields keep Java defaults, with
     * slot null.
     */
    private int majorPriority = 0;

    public KolunCardLauncherConfig() {
    }

    public KolunCardLauncherConfig(long cardId, long configId, String slot, int defaultPriority, int majorPriority) {
        this.cardId = cardId;
        this.configId = configId;
        this.slot = slot;
        this.defaultPriority = defaultPriority;
        this.majorPriority = majorPriority;
    }

    public long getCardId() {
        return cardId;
    }

    public String getSlot() {
        return slot;
    }

    public int getDefaultPriority() {
        return defaultPriority;
    }

    public int getMajorPriority() {
        return majorPriority;
    }

    public long getConfigId() {
        return configId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public void setConfigId(long configId) {
        this.configId = configId;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public void setMajorPriority(int majorPriority) {
        this.majorPriority = majorPriority;
    }

    public void setDefaultPriority(int defaultPriority) {
        this.defaultPriority = defaultPriority;
    }
}
