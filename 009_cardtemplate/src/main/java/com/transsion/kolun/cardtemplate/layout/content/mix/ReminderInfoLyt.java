/*
 * Holds the display settings of a reminder block with two texts. For each text there is a hide
 * flag, a size and a bold flag, plus one flag for vertical layout. BasicMixContentLyt refers to
 * one of these through its reminderInfoLyt field.
 */
package com.transsion.kolun.cardtemplate.layout.content.mix;

/**
 * 提醒信息布局
 */
public class ReminderInfoLyt {

    //第一个文字是否不可见
    private boolean isTextOneInvisible;
    //第二个文字是否不可见
    private boolean isTextTwoInvisible;
    //是否垂直布局
    private boolean isLayoutVertical;
    //第一个文本大小
    private int textOneSize;
    //第二个文本大小
    private int textTwoSize;
    /**
     * Bold flags for the two texts. Both start false, and since neither constructor sets them,
     * they change only through setTextOneBold and setTextTwoBold.
     */
    private boolean isTextOneBold;
    private boolean isTextTwoBold;



    /**
     * Every flag is false and both sizes are 0; nothing here checks or replaces a size of 0.
     */
    public ReminderInfoLyt() {
    }

    /**
     * Sets the hide flags, the layout flag and both sizes, but leaves the bold flags false.
     */
    public ReminderInfoLyt(boolean isTextOneInvisible, boolean isTextTwoInvisible, boolean isLayoutVertical,
                           int textOneSize, int textTwoSize) {
        this.isTextOneInvisible = isTextOneInvisible;
        this.isTextTwoInvisible = isTextTwoInvisible;
        this.isLayoutVertical = isLayoutVertical;
        this.textOneSize = textOneSize;
        this.textTwoSize = textTwoSize;
    }

    public boolean isLayoutVertical() {
        return isLayoutVertical;
    }

    public void setLayoutVertical(boolean layoutVertical) {
        isLayoutVertical = layoutVertical;
    }

    public boolean isTextOneInvisible() {
        return isTextOneInvisible;
    }

    public void setTextOneInvisible(boolean textOneInvisible) {
        isTextOneInvisible = textOneInvisible;
    }

    public boolean isTextTwoInvisible() {
        return isTextTwoInvisible;
    }

    public void setTextTwoInvisible(boolean textTwoInvisible) {
        isTextTwoInvisible = textTwoInvisible;
    }

    public int getTextOneSize() {
        return textOneSize;
    }

    /**
     * No range check, so zero or negative sizes are kept as given; the same holds for
     * setTextTwoSize.
     */
    public void setTextOneSize(int textOneSize) {
        this.textOneSize = textOneSize;
    }

    public int getTextTwoSize() {
        return textTwoSize;
    }

    public void setTextTwoSize(int textTwoSize) {
        this.textTwoSize = textTwoSize;
    }

    public boolean isTextOneBold() {
        return isTextOneBold;
    }

    public void setTextOneBold(boolean textOneBold) {
        isTextOneBold = textOneBold;
    }

    public boolean isTextTwoBold() {
        return isTextTwoBold;
    }

    public void setTextTwoBold(boolean textTwoBold) {
        isTextTwoBold = textTwoBold;
    }
}
