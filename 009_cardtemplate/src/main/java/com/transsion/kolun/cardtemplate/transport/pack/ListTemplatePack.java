/*
 * Holds the content and layout of a customizable list card behind the base Pack's TemplateData and
 * TemplateLyt accessors. A ListTemplateData or ListTemplateLyt given to a setter replaces the
 * stored reference. Any other subtype has its common title, reminder, operation, brand and
 * pop-menu parts, plus the resource source for content, copied into the stored object, which is
 * created empty on first use.
 */
package com.transsion.kolun.cardtemplate.transport.pack;

import com.transsion.kolun.cardtemplate.bean.base.CardTemplateId;
import com.transsion.kolun.cardtemplate.bean.pack.ListTemplateData;
import com.transsion.kolun.cardtemplate.bean.pack.TemplateData;
import com.transsion.kolun.cardtemplate.layout.pack.ListTemplateLyt;
import com.transsion.kolun.cardtemplate.layout.pack.TemplateLyt;

/**
 * 可定制列表通知卡模板(1003)
 */
@CardTemplateId.PackId(1003)
public class ListTemplatePack extends Pack {
    /**
     * 通知卡数据内容对象
     */
    private ListTemplateData data;
    /**
     * 通知卡数据布局对象
     */
    private ListTemplateLyt layout;

    public ListTemplatePack() {
    }

    public ListTemplatePack(ListTemplateData data, ListTemplateLyt layout) {
        this.data = data;
        this.layout = layout;
    }

    @Override
    public TemplateData getData() {
        return data;
    }


    @Override
    public void setData(TemplateData data) {
        // For example, passing a BasicTemplateData copies its six shared values into a
        // ListTemplateData, and any list-specific fields keep what they held before. A null
        // argument fails instanceof and reaches the copy, so it must be non-null.
        if (data instanceof ListTemplateData)
            this.data = (ListTemplateData) data;
        else {
            if(this.data == null) this.data = new ListTemplateData();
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
        if (layout instanceof ListTemplateLyt)
            this.layout = (ListTemplateLyt) layout;
        else {
            // The new ListTemplateLyt exists only so the copied parts have somewhere to go when no
            // layout was set yet.
            if(this.layout == null) this.layout = new ListTemplateLyt();
            this.layout.setCardTitleLyt(layout.getCardTitleLyt());
            this.layout.setCardReminderLyt(layout.getCardReminderLyt());
            this.layout.setCardOperationLyt(layout.getCardOperationLyt());
            this.layout.setCardBrandLyt(layout.getCardBrandLyt());
            this.layout.setCardPopMenuLyts(layout.getCardPopMenuLyts());
        }
    }
}
