/*
 * Carries a switch operation: its on/off state plus the inherited action.
 */
package com.transsion.kolun.cardtemplate.bean.content.mix;

import com.transsion.kolun.cardtemplate.bean.base.CardAction;

public class OperationSwitch extends Operation {

    /*  switch open status */
    private boolean isOpen;

    /**
     * Leaves isOpen false and the action null.
     */
    public OperationSwitch() {

    }

    public OperationSwitch(boolean isOpen, CardAction action) {
        this.isOpen = isOpen;
        setAction(action);
    }


    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Named setOpen so that, together with isOpen(), the boolean reads as a bean property called
     * open.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }
}
