/*
 * Holds the scene part of a SubscriptionEvent: two genre levels, a show/dis condition pair, an
 * extra time and a list of SubInfoScenePos entries. Fields are set and read through plain
 * accessors with no checks.
 */
package com.transsion.kolun.cardtemplate.subscription;

import java.util.List;

public class SubInfoScene {
    private int firstGenre;
    private int secondGenre;
    private int showCondition;
    private int disCondition;
    private int extraTime;
    /**
     * setPos stores the caller's list by reference, so later changes to that list show through
     * here; the field stays null until set.
     */
    private List<SubInfoScenePos> pos;

    public int getFirstGenre() {
        return firstGenre;
    }

    public void setFirstGenre(int firstGenre) {
        this.firstGenre = firstGenre;
    }

    public int getSecondGenre() {
        return secondGenre;
    }

    public void setSecondGenre(int secondGenre) {
        this.secondGenre = secondGenre;
    }

    public int getShowCondition() {
        return showCondition;
    }

    public void setShowCondition(int showCondition) {
        this.showCondition = showCondition;
    }

    public int getDisCondition() {
        return disCondition;
    }

    public void setDisCondition(int disCondition) {
        this.disCondition = disCondition;
    }

    public int getExtraTime() {
        return extraTime;
    }

    public void setExtraTime(int extraTime) {
        this.extraTime = extraTime;
    }

    public List<SubInfoScenePos> getPos() {
        return pos;
    }

    public void setPos(List<SubInfoScenePos> pos) {
        this.pos = pos;
    }

    @Override
    public String toString() {
        // Concatenating pos calls the list's own toString, which prints each entry through its
        // toString; a null list prints as null.
        return "SubInfoScene{" +
                "firstGenre=" + firstGenre +
                ", secondGenre=" + secondGenre +
                ", showCondition=" + showCondition +
                ", disCondition=" + disCondition +
                ", extraTime=" + extraTime +
                ", pos=" + pos +
                '}';
    }
}
