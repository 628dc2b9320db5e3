/*
 * Describes the primary information region of a basic text card: a hide flag for the region,
 * separate hide flags for its text label and its image label, a flag for whether main info, time
 * and attribute unit keep their default order, and a line count. The no-arg constructor leaves
 * every flag false, so such an object reports a non-default order, and it leaves lines at 0.
 */
package com.transsion.kolun.cardtemplate.layout.content.basictext;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(orders = {"invisible", "isTextLabelInvisible", "isImageLabelInvisible", "isDefaultOrder", "lines"})
public class PrimaryInfoLyt {
    /**该区域是否不可见*/
    private boolean invisible;
    /**文本标签是否不可见*/
    private boolean isTextLabelInvisible;
    /**图像标签是否不可见*/
    private boolean isImageLabelInvisible;
    /**主信息、时间、属性单位是否为默认顺序*/
    private boolean isDefaultOrder;
    /**主信息显示行数*/
    private int lines;

    // The parameter order matches the @JSONType list. Lines is stored without a range check, so
    // zero or negative values pass through unchanged.
    public PrimaryInfoLyt(boolean invisible, boolean isTextLabelInvisible, boolean isImageLabelInvisible, boolean isDefaultOrder, int lines) {
        this.invisible = invisible;
        this.isTextLabelInvisible = isTextLabelInvisible;
        this.isImageLabelInvisible = isImageLabelInvisible;
        this.isDefaultOrder = isDefaultOrder;
        this.lines = lines;
    }

    public PrimaryInfoLyt() {
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isDefaultOrder() {
        return isDefaultOrder;
    }

    public void setDefaultOrder(boolean defaultOrder) {
        isDefaultOrder = defaultOrder;
    }

    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public boolean isTextLabelInvisible() {
        return isTextLabelInvisible;
    }

    public void setTextLabelInvisible(boolean textLabelInvisible) {
        isTextLabelInvisible = textLabelInvisible;
    }

    public boolean isImageLabelInvisible() {
        return isImageLabelInvisible;
    }

    public void setImageLabelInvisible(boolean imageLabelInvisible) {
        isImageLabelInvisible = imageLabelInvisible;
    }
}
