/*
 * Describes one cell of an icon group: a secondary text layout, a flag that hides the icon, a flag
 * that uses the system default icon, a second secondary text layout, and whether the cell can be
 * clicked. The JSONType order makes fastjson write these fields in exactly that sequence, with
 * secondaryInfoLytU first and clickable last. Lists of these cells are held by CardIconGridLyt.
 */
package com.transsion.kolun.cardtemplate.layout.content.icongrid;

import com.alibaba.fastjson.annotation.JSONType;
import com.transsion.kolun.cardtemplate.layout.content.basictext.SecondaryInfoLyt;

/**
 * 图标分组布局细节
 * */
@JSONType(orders = {"secondaryInfoLytU", "isIconInvisible", "isGeneralIcon", "secondaryInfoLytD", "clickable"})
public class IconGridLyt {
    //次要文本布局
    private SecondaryInfoLyt secondaryInfoLytU;
    //图标是否不可见
    private boolean isIconInvisible;
    //图标是否使用系统默认
    private boolean isGeneralIcon;
    //次要文本布局
    private SecondaryInfoLyt secondaryInfoLytD;
    //是否可点击
    private boolean clickable;


    // Copies all five values in as given; neither text layout is checked for null.
    public IconGridLyt(SecondaryInfoLyt secondaryInfoLytU, boolean isIconInvisible, boolean isGeneralIcon,
                       SecondaryInfoLyt secondaryInfoLytD, boolean clickable) {
        this.secondaryInfoLytU = secondaryInfoLytU;
        this.isIconInvisible = isIconInvisible;
        this.isGeneralIcon = isGeneralIcon;
        this.secondaryInfoLytD = secondaryInfoLytD;
        this.clickable = clickable;
    }

    // Every flag starts false, so the icon is shown, the default icon is not used and the cell is
    // not clickable until the setters change them; both text layouts stay null.
    public IconGridLyt() {
    }

    public SecondaryInfoLyt getSecondaryInfoLytU() {
        return secondaryInfoLytU;
    }

    public void setSecondaryInfoLytU(SecondaryInfoLyt secondaryInfoLytU) {
        this.secondaryInfoLytU = secondaryInfoLytU;
    }

    public boolean isIconInvisible() {
        return isIconInvisible;
    }

    // The setter is named after the property without the "is" prefix, while the field keeps it;
    // the same pattern holds for setGeneralIcon.
    public void setIconInvisible(boolean iconInvisible) {
        isIconInvisible = iconInvisible;
    }

    public boolean isGeneralIcon() {
        return isGeneralIcon;
    }

    public void setGeneralIcon(boolean generalIcon) {
        isGeneralIcon = generalIcon;
    }

    public SecondaryInfoLyt getSecondaryInfoLytD() {
        return secondaryInfoLytD;
    }

    public void setSecondaryInfoLytD(SecondaryInfoLyt secondaryInfoLytD) {
        this.secondaryInfoLytD = secondaryInfoLytD;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
