/*
 * One cell of an image grid: a LabelImage with one secondary info and its own action. The action
 * is kept apart from the action of the enclosing content.
 */
package com.transsion.kolun.cardtemplate.bean.content.imagegrid;

import com.transsion.kolun.cardtemplate.bean.base.CardAction;
import com.transsion.kolun.cardtemplate.bean.base.Res;
import com.transsion.kolun.cardtemplate.bean.content.basictext.SecondaryInfo;
import com.transsion.kolun.cardtemplate.bean.content.image.LabelImage;

public class ImageGrid {
    @Res
    private LabelImage labelImage;
    @Res
    private SecondaryInfo secondaryInfo;
    private CardAction action;

    /**
     * Stores the three references as given, in field order: image, text, action.
     */
    public ImageGrid(LabelImage labelImage, SecondaryInfo secondaryInfo, CardAction action) {
        this.labelImage = labelImage;
        this.secondaryInfo = secondaryInfo;
        this.action = action;
    }

    public ImageGrid() { }

    public LabelImage getLabelImage() {
        return labelImage;
    }

    public void setLabelImage(LabelImage labelImage) {
        this.labelImage = labelImage;
    }

    public SecondaryInfo getSecondaryInfo() {
        return secondaryInfo;
    }

    public void setSecondaryInfo(SecondaryInfo secondaryInfo) {
        this.secondaryInfo = secondaryInfo;
    }

    public CardAction getAction() {
        return action;
    }

    public void setAction(CardAction action) {
        this.action = action;
    }
}
