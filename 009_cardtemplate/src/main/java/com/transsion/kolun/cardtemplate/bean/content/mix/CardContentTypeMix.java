/*
 * Holds the data for a mixed card content that adds a label image and one kind of operation area
 * to the main, primary and secondary text of BasicTextContent. Each of the three full constructors
 * passes the text parts and the content action to the base constructor, sets labelImage, and fills
 * exactly one variant: two buttons, a switch, or a reminder. The fields of the other variants stay
 * null. The setters can later fill any field, and nothing here stops more than one variant from
 * being set at once.
 */
package com.transsion.kolun.cardtemplate.bean.content.mix;

import com.transsion.kolun.cardtemplate.bean.base.CardAction;
import com.transsion.kolun.cardtemplate.bean.base.CardTemplateId;
import com.transsion.kolun.cardtemplate.bean.base.Res;
import com.transsion.kolun.cardtemplate.bean.content.basictext.BasicTextContent;
import com.transsion.kolun.cardtemplate.bean.content.basictext.MainInfo;
import com.transsion.kolun.cardtemplate.bean.content.basictext.PrimaryInfo;
import com.transsion.kolun.cardtemplate.bean.content.basictext.SecondaryInfo;
import com.transsion.kolun.cardtemplate.bean.content.image.LabelImage;

@CardTemplateId.ContentId(30000)
public class CardContentTypeMix extends BasicTextContent {

    @Res
    private LabelImage labelImage;
    private OperationSwitch operationSwitch;
    @Res
    private OperationBtn operationBtnOne;
    @Res
    private OperationBtn operationBtnTwo;
    @Res
    private ReminderInfo reminderInfo;

    /**
     * Leaves all five fields of this class null, so they have to be filled through the setters.
     */
    public CardContentTypeMix() {

    }


    /**
     * Button variant: operationSwitch and reminderInfo stay null. Either button may also be null,
     * because no argument is checked.
     */
    public CardContentTypeMix(MainInfo mainInfoText, PrimaryInfo primaryInfo, SecondaryInfo secondaryInfo, LabelImage labelImage, OperationBtn operationBtnOne, OperationBtn operationBtnTwo, CardAction contentAction) {
        super(mainInfoText, primaryInfo, secondaryInfo, contentAction);
        this.labelImage = labelImage;
        this.operationBtnOne = operationBtnOne;
        this.operationBtnTwo = operationBtnTwo;
    }

    /**
     * Switch variant: both buttons and reminderInfo stay null.
     */
    public CardContentTypeMix(MainInfo mainInfoText, PrimaryInfo primaryInfo, SecondaryInfo secondaryInfo, LabelImage labelImage, OperationSwitch operationSwitch, CardAction contentAction) {
        super(mainInfoText, primaryInfo, secondaryInfo, contentAction);
        this.labelImage = labelImage;
        this.operationSwitch = operationSwitch;
    }


    /**
     * Reminder variant: both buttons and operationSwitch stay null.
     */
    public CardContentTypeMix(MainInfo mainInfoText, PrimaryInfo primaryInfo, SecondaryInfo secondaryInfo, LabelImage labelImage, ReminderInfo reminderInfo, CardAction contentAction) {
        super(mainInfoText, primaryInfo, secondaryInfo, contentAction);
        this.labelImage = labelImage;
        this.reminderInfo = reminderInfo;
    }


    public LabelImage getLabelImage() {
        return labelImage;
    }

    public void setLabelImage(LabelImage labelImage) {
        this.labelImage = labelImage;
    }

    public OperationSwitch getOperationSwitch() {
        return operationSwitch;
    }

    public void setOperationSwitch(OperationSwitch operationSwitch) {
        this.operationSwitch = operationSwitch;
    }

    public OperationBtn getOperationBtnOne() {
        return operationBtnOne;
    }

    public void setOperationBtnOne(OperationBtn operationBtnOne) {
        this.operationBtnOne = operationBtnOne;
    }

    public OperationBtn getOperationBtnTwo() {
        return operationBtnTwo;
    }

    public void setOperationBtnTwo(OperationBtn operationBtnTwo) {
        this.operationBtnTwo = operationBtnTwo;
    }

    public ReminderInfo getReminderInfo() {
        return reminderInfo;
    }

    public void setReminderInfo(ReminderInfo reminderInfo) {
        this.reminderInfo = reminderInfo;
    }
}
