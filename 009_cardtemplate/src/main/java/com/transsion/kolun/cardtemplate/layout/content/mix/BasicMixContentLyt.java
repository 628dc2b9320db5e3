/*
 * Extends the basic text card layout into a mixed card that adds a labelled image, a left icon,
 * two operation buttons, an operation switch and a reminder block. Each boolean is a hide flag.
 * All of them start false (shown) except the switch flag, which starts true, so the switch stays
 * hidden unless a caller clears it. The text layouts go to BasicTextContentLyt, and the ContentId
 * annotation tags the model with content id 30000.
 */
package com.transsion.kolun.cardtemplate.layout.content.mix;

import com.transsion.kolun.cardtemplate.bean.base.CardTemplateId;
import com.transsion.kolun.cardtemplate.layout.content.basictext.BasicTextContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.MainInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.PrimaryInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.SecondaryInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.image.LabelImageLyt;

/**
 * 基础综合类卡片模型
 */
@CardTemplateId.ContentId(30000)
public class BasicMixContentLyt extends BasicTextContentLyt {
    //标签图片
    private LabelImageLyt labelImageLyt;
    //左侧icon是否不可见
    private boolean isIconInvisible;
    //左侧操作区第一个是否不可见
    private boolean isOperationalBtnOneInvisible;
    //左侧操作区第二个是否不可见
    private boolean isOperationalBtnTwoInvisible;
    //左侧操作区switch是否不可见，默认不可见
    private boolean isOperationSwitchInvisible = true;
    //提醒信息布局
    private ReminderInfoLyt reminderInfoLyt;

    /**
     * Keeps the field initialisers, so a fresh instance has the switch hidden, the icon and both
     * buttons shown, and labelImageLyt and reminderInfoLyt null.
     */
    public BasicMixContentLyt(){}

    /**
     * Takes the label image first, whereas BasicImageContentLyt takes it after the text layouts.
     * It passes the text layouts to the parent constructor, then overwrites every flag with the
     * arguments, including the switch flag, whose default of true is replaced by the value passed.
     * reminderInfoLyt is not a parameter and stays null, so it can only be supplied through
     * setReminderInfoLyt.
     */
    public BasicMixContentLyt(LabelImageLyt labelImageLyt, MainInfoLyt mainInfoLyt, PrimaryInfoLyt primaryInfoLyt,
                              SecondaryInfoLyt secondaryInfoLyt, boolean isIconInvisible,
                              boolean isOperationalBtnOneInvisible, boolean isOperationalBtnTwoInvisible,
                              boolean isOperationSwitchInvisible) {
        super(mainInfoLyt, primaryInfoLyt, secondaryInfoLyt);
        this.labelImageLyt = labelImageLyt;
        this.isIconInvisible = isIconInvisible;
        this.isOperationalBtnOneInvisible = isOperationalBtnOneInvisible;
        this.isOperationalBtnTwoInvisible = isOperationalBtnTwoInvisible;
        this.isOperationSwitchInvisible = isOperationSwitchInvisible;
    }

    public LabelImageLyt getLabelImageLyt() {
        return labelImageLyt;
    }

    public void setLabelImageLyt(LabelImageLyt labelImageLyt) {
        this.labelImageLyt = labelImageLyt;
    }

    public boolean isIconInvisible() {
        return isIconInvisible;
    }

    public void setIconInvisible(boolean iconInvisible) {
        isIconInvisible = iconInvisible;
    }

    public boolean isOperationalBtnOneInvisible() {
        return isOperationalBtnOneInvisible;
    }

    public void setOperationalBtnOneInvisible(boolean operationalBtnOneInvisible) {
        isOperationalBtnOneInvisible = operationalBtnOneInvisible;
    }

    public boolean isOperationalBtnTwoInvisible() {
        return isOperationalBtnTwoInvisible;
    }

    public void setOperationalBtnTwoInvisible(boolean operationalBtnTwoInvisible) {
        isOperationalBtnTwoInvisible = operationalBtnTwoInvisible;
    }

    public boolean isOperationSwitchInvisible() {
        return isOperationSwitchInvisible;
    }

    /**
     * On an instance built with the no-argument constructor, passing false here is what makes the
     * switch shown.
     */
    public void setOperationSwitchInvisible(boolean operationSwitchInvisible) {
        isOperationSwitchInvisible = operationSwitchInvisible;
    }

    public ReminderInfoLyt getReminderInfoLyt() {
        return reminderInfoLyt;
    }

    /**
     * Stores the reference as given; null is accepted.
     */
    public void setReminderInfoLyt(ReminderInfoLyt reminderInfoLyt) {
        this.reminderInfoLyt = reminderInfoLyt;
    }
}
