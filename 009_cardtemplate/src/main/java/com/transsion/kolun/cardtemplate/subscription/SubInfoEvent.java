/*
 * Holds eight plain int values that SubscriptionEvent carries in its event slot: four genre
 * levels, plus a show/dis pair of conditions and a show/dis pair of extra ranges. Each value has a
 * getter and setter that store or return it unchanged, with no range check. A fresh instance reads
 * 0 in every field until a setter runs.
 */
package com.transsion.kolun.cardtemplate.subscription;

public class SubInfoEvent {
    /**
     * The four genre levels are independent. Nothing requires a later level to be set when an
     * earlier one is, and a stored 0 cannot be told apart from a value never set.
     */
    private int firstGenre;
    private int secondGenre;
    private int thirdGenre;
    private int fourthGenre;
    /**
     * Show and dis values come in matching pairs, but the class keeps no link between them:
     * setting one never touches the other.
     */
    private int showCondition;
    private int disCondition;
    private int showExtraRange;
    private int disExtraRange;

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

    public int getThirdGenre() {
        return thirdGenre;
    }

    public void setThirdGenre(int thirdGenre) {
        this.thirdGenre = thirdGenre;
    }

    public int getFourthGenre() {
        return fourthGenre;
    }

    public void setFourthGenre(int fourthGenre) {
        this.fourthGenre = fourthGenre;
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

    public int getShowExtraRange() {
        return showExtraRange;
    }

    public void setShowExtraRange(int showExtraRange) {
        this.showExtraRange = showExtraRange;
    }

    public int getDisExtraRange() {
        return disExtraRange;
    }

    public void setDisExtraRange(int disExtraRange) {
        this.disExtraRange = disExtraRange;
    }

    @Override
    public String toString() {
        // Prints all eight fields in declaration order, so one log line shows the whole event.
        return "SubInfoEvent{" +
                "firstGenre=" + firstGenre +
                ", secondGenre=" + secondGenre +
                ", thirdGenre=" + thirdGenre +
                ", fourthGenre=" + fourthGenre +
                ", showCondition=" + showCondition +
                ", disCondition=" + disCondition +
                ", showExtraRange=" + showExtraRange +
                ", disExtraRange=" + disExtraRange +
                '}';
    }
}
