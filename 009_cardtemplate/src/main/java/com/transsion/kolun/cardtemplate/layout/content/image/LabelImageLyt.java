/*
 * Carries the settings for a labelled image: an image-to-text proportion and three hide flags, for
 * the image, the operational label and the function label. Each flag means hidden when true, so a
 * fresh instance shows all three. The JSONType order sets the order in which fastjson writes these
 * four fields.
 */
package com.transsion.kolun.cardtemplate.layout.content.image;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * 卡片模板详细布局： 标签布局图片
 */
@JSONType(orders = {"labelImageProportion", "isImageInvisible", "isOperationalLabelInvisible", "isFunctionLabelInvisible"})
public class LabelImageLyt {
    //图文比
    private int labelImageProportion = 17;
    // Image hide flag; false by default, so the image is shown.
    private boolean isImageInvisible;
    //是否不可见，默认可见
    private boolean isOperationalLabelInvisible;
    //是否不可见，默认可见
    private boolean isFunctionLabelInvisible;

    // Unlike the no-argument constructor, this one replaces the default proportion of 17 with the
    // value passed in; there is no range check, so zero or negative values are stored as given.
    public LabelImageLyt(int labelImageProportion, boolean isImageInvisible, boolean isOperationalLabelInvisible,
                         boolean isFunctionLabelInvisible) {
        this.labelImageProportion = labelImageProportion;
        this.isImageInvisible = isImageInvisible;
        this.isOperationalLabelInvisible = isOperationalLabelInvisible;
        this.isFunctionLabelInvisible = isFunctionLabelInvisible;
    }

    // Keeps the field default of 17 for labelImageProportion and false for all three flags.
    public LabelImageLyt() {
    }

    public int getLabelImageProportion() {
        return labelImageProportion;
    }

    // Accepts any int without checks, overwriting the default of 17.
    public void setLabelImageProportion(int labelImageProportion) {
        this.labelImageProportion = labelImageProportion;
    }

    public boolean isOperationalLabelInvisible() {
        return isOperationalLabelInvisible;
    }

    public void setOperationalLabelInvisible(boolean operationalLabelInvisible) {
        isOperationalLabelInvisible = operationalLabelInvisible;
    }

    public boolean isFunctionLabelInvisible() {
        return isFunctionLabelInvisible;
    }

    public void setFunctionLabelInvisible(boolean functionLabelInvisible) {
        isFunctionLabelInvisible = functionLabelInvisible;
    }

    public boolean isImageInvisible() {
        return isImageInvisible;
    }

    public void setImageInvisible(boolean imageInvisible) {
        isImageInvisible = imageInvisible;
    }
}
