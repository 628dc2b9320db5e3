/*
 * Extends the basic text card layout with image settings: a LabelImageLyt for the labelled image,
 * plus flags for a circular image and for using the image as the background. The main, primary and
 * secondary text layouts are handed to the BasicTextContentLyt constructor, and the ContentId
 * annotation tags this model with content id 20000.
 */
package com.transsion.kolun.cardtemplate.layout.content.image;

import com.transsion.kolun.cardtemplate.bean.base.CardTemplateId;
import com.transsion.kolun.cardtemplate.layout.content.basictext.BasicTextContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.MainInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.PrimaryInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.SecondaryInfoLyt;

/**
 * 基础图片类卡片模型
 */
@CardTemplateId.ContentId(20000)
public class BasicImageContentLyt extends BasicTextContentLyt {
    //标签图片布局
    private LabelImageLyt labelImageLyt;
    //是否圆形图片
    private boolean isCircleImage;
    //是否图片背景
    private boolean isBackgroundImage;

    /**
     * Passes the three text layouts to the parent constructor first, then stores the image layout
     * reference and both flags as given.
     */
    public BasicImageContentLyt(MainInfoLyt mainInfoLyt, PrimaryInfoLyt primaryInfoLyt,
                                SecondaryInfoLyt secondaryInfoLyt, LabelImageLyt labelImageLyt, boolean isCircleImage,
                                boolean isBackgroundImage) {
        super(mainInfoLyt, primaryInfoLyt, secondaryInfoLyt);
        this.labelImageLyt = labelImageLyt;
        this.isCircleImage = isCircleImage;
        this.isBackgroundImage = isBackgroundImage;
    }

    /**
     * Leaves labelImageLyt null and both flags false, so the image is neither circular nor a
     * background until the setters change that.
     */
    public BasicImageContentLyt() {
    }

    public LabelImageLyt getLabelImageLyt() {
        return labelImageLyt;
    }

    public void setLabelImageLyt(LabelImageLyt labelImageLyt) {
        this.labelImageLyt = labelImageLyt;
    }

    public boolean isCircleImage() {
        return isCircleImage;
    }

    public void setCircleImage(boolean circleImage) {
        isCircleImage = circleImage;
    }

    public boolean isBackgroundImage() {
        return isBackgroundImage;
    }

    public void setBackgroundImage(boolean backgroundImage) {
        isBackgroundImage = backgroundImage;
    }
}
