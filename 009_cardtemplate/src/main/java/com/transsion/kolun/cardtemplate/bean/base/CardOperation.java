/*
 * Operation area at CardLevel 5: a list of button titles and a list of CardActions.
 */
package com.transsion.kolun.cardtemplate.bean.base;

import java.util.List;

/**
 * Operation
 */
@CardLevel(5)
public class CardOperation {
    /**
     * isCollection marks this Res field as a list of strings, not a single string.
     */
    @Res(isCollection = true)
    private List<String> buttonTitles;

    private List<CardAction> actions;

    /**
     * Both lists are stored by reference, and nothing checks that their lengths match.
     */
    public CardOperation(List<String> buttonTitles, List<CardAction> actions) {
        this.buttonTitles = buttonTitles;
        this.actions = actions;
    }

    public CardOperation() {
    }

    public List<String> getButtonTitles() {
        return buttonTitles;
    }

    public void setButtonTitles(List<String> buttonTitles) {
        this.buttonTitles = buttonTitles;
    }

    public List<CardAction> getActions() {
        return actions;
    }

    public void setActions(List<CardAction> actions) {
        this.actions = actions;
    }
}
