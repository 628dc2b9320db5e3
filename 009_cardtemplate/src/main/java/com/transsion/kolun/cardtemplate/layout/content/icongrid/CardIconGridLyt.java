/*
 * Holds the layout of a card whose content is a single icon group: one PrimaryInfoLyt above the
 * divider and a list of IconGridLyt cells below it. The JSONType order makes fastjson write
 * primaryInfoLyt before iconGridLyts, and the ContentId annotation tags the class with content id
 * 50000.
 */
package com.transsion.kolun.cardtemplate.layout.content.icongrid;

import com.alibaba.fastjson.annotation.JSONType;
import com.transsion.kolun.cardtemplate.bean.base.CardTemplateId;
import com.transsion.kolun.cardtemplate.layout.base.CardContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.PrimaryInfoLyt;

import java.util.List;

/**
 * 单独一个图标分组，用于只有icon的卡片模型
 */
@JSONType(orders = {"primaryInfoLyt", "iconGridLyts"})
@CardTemplateId.ContentId(50000)
public class CardIconGridLyt extends CardContentLyt {
    //分割线上方
    private PrimaryInfoLyt primaryInfoLyt;

    //分割线下方
    private List<IconGridLyt> iconGridLyts;

    // Leaves both fields null, so an empty instance can be created and then filled through the
    // setters.
    public CardIconGridLyt() {
    }

    // Stores the list reference as given, without copying, so later changes to the caller's list
    // show up in this layout and in getIconGridLyts.
    public CardIconGridLyt(PrimaryInfoLyt primaryInfoLyt, List<IconGridLyt> iconGridLyts) {
        this.primaryInfoLyt = primaryInfoLyt;
        this.iconGridLyts = iconGridLyts;
    }

    public PrimaryInfoLyt getPrimaryInfoLyt() {
        return primaryInfoLyt;
    }

    public void setPrimaryInfoLyt(PrimaryInfoLyt primaryInfoLyt) {
        this.primaryInfoLyt = primaryInfoLyt;
    }

    public List<IconGridLyt> getIconGridLyts() {
        return iconGridLyts;
    }

    public void setIconGridLyts(List<IconGridLyt> iconGridLyts) {
        this.iconGridLyts = iconGridLyts;
    }
}
