/*
 * Holds the layout parts that the templates here share: title, reminder, brand, bottom operation
 * and a list of pop-up menus. Subclasses add their own content fields, and their JSONType orders
 * interleave those between the reminder and the brand layouts, so these shared fields keep the
 * same relative order when serialized.
 */
package com.transsion.kolun.cardtemplate.layout.pack;

import com.transsion.kolun.cardtemplate.layout.base.CardBrandLyt;
import com.transsion.kolun.cardtemplate.layout.base.CardOperationLyt;
import com.transsion.kolun.cardtemplate.layout.base.CardPopMenuLyt;
import com.transsion.kolun.cardtemplate.layout.base.CardReminderLyt;
import com.transsion.kolun.cardtemplate.layout.base.CardTitleLyt;

import java.util.List;

/**
 * 模板样式数据实体
 */
public class TemplateLyt {

    /**
     * 模块的标题布局
     */
    private CardTitleLyt cardTitleLyt;

    /**
     * 模块的状态提示布局
     */
    private CardReminderLyt cardReminderLyt;

    /**
     * 模块的品牌布局
     */
    private CardBrandLyt cardBrandLyt;

    /**
     * 模块的底部操作布局
     */
    private CardOperationLyt cardOperationLyt;

    /**
     * 模块的弹出框布局列表
     */
    private List<CardPopMenuLyt> cardPopMenuLyts;

    /**
     * All fields start null, so callers reading any part must handle an absent layout.
     */
    public CardTitleLyt getCardTitleLyt() {
        return cardTitleLyt;
    }

    public void setCardTitleLyt(CardTitleLyt cardTitleLyt) {
        this.cardTitleLyt = cardTitleLyt;
    }

    public CardReminderLyt getCardReminderLyt() {
        return cardReminderLyt;
    }

    public void setCardReminderLyt(CardReminderLyt cardReminderLyt) {
        this.cardReminderLyt = cardReminderLyt;
    }

    public CardBrandLyt getCardBrandLyt() {
        return cardBrandLyt;
    }

    public void setCardBrandLyt(CardBrandLyt cardBrandLyt) {
        this.cardBrandLyt = cardBrandLyt;
    }

    public CardOperationLyt getCardOperationLyt() {
        return cardOperationLyt;
    }

    public void setCardOperationLyt(CardOperationLyt cardOperationLyt) {
        this.cardOperationLyt = cardOperationLyt;
    }

    /**
     * Returns the stored list itself rather than a copy, so callers that add or remove menus
     * change this layout directly; null until set.
     */
    public List<CardPopMenuLyt> getCardPopMenuLyts() {
        return cardPopMenuLyts;
    }

    public void setCardPopMenuLyts(List<CardPopMenuLyt> cardPopMenuLyts) {
        this.cardPopMenuLyts = cardPopMenuLyts;
    }
}
