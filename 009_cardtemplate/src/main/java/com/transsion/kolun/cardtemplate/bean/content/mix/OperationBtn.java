/*
 * Describes an operation button that is given either as an image or as text, with its action
 * inherited from Operation.
 */
package com.transsion.kolun.cardtemplate.bean.content.mix;

import com.transsion.kolun.cardtemplate.bean.base.CardAction;
import com.transsion.kolun.cardtemplate.bean.base.CardBitmap;
import com.transsion.kolun.cardtemplate.bean.base.Res;

public class OperationBtn extends Operation {

    //   bitmap
    private CardBitmap buttonImage;
    @Res
    private String buttonText;


    public OperationBtn() {

    }

    /**
     * Image form: buttonText stays null. The action goes through the inherited setter because the
     * field is private to Operation.
     */
    public OperationBtn(CardBitmap buttonImage, CardAction action) {
        this.buttonImage = buttonImage;
        setAction(action);
    }

    /**
     * Text form: buttonImage stays null.
     */
    public OperationBtn(String buttonText, CardAction action) {
        this.buttonText = buttonText;
        setAction(action);
    }


    public CardBitmap getButtonImage() {
        return buttonImage;
    }

    public void setButtonImage(CardBitmap buttonImage) {
        this.buttonImage = buttonImage;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
