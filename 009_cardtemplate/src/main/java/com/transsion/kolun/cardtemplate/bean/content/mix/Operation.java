/*
 * Base holder for the CardAction that button and switch operations share; the action stays null
 * until setAction is called.
 */
package com.transsion.kolun.cardtemplate.bean.content.mix;

import com.transsion.kolun.cardtemplate.bean.base.CardAction;

public class Operation {
    private CardAction action;

    public CardAction getAction() {
        return action;
    }

    public void setAction(CardAction action) {
        this.action = action;
    }
}
