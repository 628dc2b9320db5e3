/*
 * Describes one cell of a multi-image group: its labelled image settings, its secondary text
 * layout and whether it can be clicked. CardImageGridLyt holds a list of these cells.
 */
package com.transsion.kolun.cardtemplate.layout.content.imagegrid;

import com.transsion.kolun.cardtemplate.layout.content.basictext.SecondaryInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.image.LabelImageLyt;

/**
 * 多图分组布局细节
 * */
public class ImageGridLyt {
    //标签图片
    private LabelImageLyt labelImageLyt;
    //次要文字
    private SecondaryInfoLyt secondaryInfoLyt;
    //是否可点击
    private boolean clickable;

    /**
     * Stores both layout references as given; null for either is not rejected.
     */
    public ImageGridLyt(LabelImageLyt labelImageLyt, SecondaryInfoLyt secondaryInfoLyt, boolean clickable) {
        this.labelImageLyt = labelImageLyt;
        this.secondaryInfoLyt = secondaryInfoLyt;
        this.clickable = clickable;
    }

    /**
     * Leaves both layouts null and clickable false.
     */
    public ImageGridLyt() {
    }

    public LabelImageLyt getLabelImageLyt() {
        return labelImageLyt;
    }

    public void setLabelImageLyt(LabelImageLyt labelImageLyt) {
        this.labelImageLyt = labelImageLyt;
    }

    public SecondaryInfoLyt getSecondaryInfoLyt() {
        return secondaryInfoLyt;
    }

    public void setSecondaryInfoLyt(SecondaryInfoLyt secondaryInfoLyt) {
        this.secondaryInfoLyt = secondaryInfoLyt;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
