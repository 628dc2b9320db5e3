/*
 * Holds one card's content object and layout object for the basic template, exposing them through
 * the base Pack's TemplateData and TemplateLyt accessors. The two setters accept any TemplateData
 * or TemplateLyt. A BasicTemplateData or BasicTemplateLyt replaces the field outright. Any other
 * subtype has its shared fields copied into the current object, and an empty object is created
 * first if the field is still null.
 */
package com.transsion.kolun.cardtemplate.transport.pack;

import com.transsion.kolun.cardtemplate.bean.base.CardTemplateId;
import com.transsion.kolun.cardtemplate.bean.pack.BasicTemplateData;
import com.transsion.kolun.cardtemplate.bean.pack.TemplateData;
import com.transsion.kolun.cardtemplate.layout.pack.BasicTemplateLyt;
import com.transsion.kolun.cardtemplate.layout.pack.TemplateLyt;

/**
 * 基础的通知卡模板
 */
@CardTemplateId.PackId
public class BasicTemplatePack extends Pack {
    /**
     * 通知卡数据内容对象
     */
    private BasicTemplateData data;
    /**
     * 通知卡数据布局对象
     */
    private BasicTemplateLyt layout;

    public BasicTemplatePack() {
    }

    /**
     * Both references are stored as given, so a later setter call in copy mode writes into the
     * caller's own objects.
     */
    public BasicTemplatePack(BasicTemplateData data, BasicTemplateLyt layout) {
        this.data = data;
        this.layout = layout;
    }

    @Override
    public TemplateData getData() {
        return data;
    }


    @Override
    public void setData(TemplateData data) {
        if (data instanceof BasicTemplateData)
            this.data = (BasicTemplateData) data;
        else {
            // Copying leaves any field that a plain TemplateData does not expose at its previous
            // value. A null argument fails the instanceof test and reaches this branch, so callers
            // must pass a non-null value.
            if(this.data == null) this.data = new BasicTemplateData();
            this.data.setCardTitle(data.getCardTitle());
            this.data.setCardReminder(data.getCardReminder());
            this.data.setCardOperation(data.getCardOperation());
            this.data.setCardBrand(data.getCardBrand());
            this.data.setCardResSource(data.getCardResSource());
            this.data.setCardPopMenus(data.getCardPopMenus());
        }
    }

    @Override
    public TemplateLyt getLayout() {
        return layout;
    }

    @Override
    public void setLayout(TemplateLyt layout) {
        if (layout instanceof BasicTemplateLyt)
            this.layout = (BasicTemplateLyt) layout;
        else {
            if(this.layout == null) this.layout = new BasicTemplateLyt();
            this.layout.setCardTitleLyt(layout.getCardTitleLyt());
            this.layout.setCardReminderLyt(layout.getCardReminderLyt());
            this.layout.setCardOperationLyt(layout.getCardOperationLyt());
            this.layout.setCardBrandLyt(layout.getCardBrandLyt());
            this.layout.setCardPopMenuLyts(layout.getCardPopMenuLyts());
        }
    }
}
