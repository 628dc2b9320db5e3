/*
 * Holds the content and layout of a text-and-image grid card and returns them through the base
 * Pack's generic accessors. A TextImageGridTemplateData or TextImageGridTemplateLyt given to a
 * setter becomes the stored object directly. Any other TemplateData or TemplateLyt is read through
 * its shared getters, and those values are copied into the stored object, which is created empty
 * if none exists yet.
 */
package com.transsion.kolun.cardtemplate.transport.pack;

import com.transsion.kolun.cardtemplate.bean.base.CardTemplateId;
import com.transsion.kolun.cardtemplate.bean.pack.TemplateData;
import com.transsion.kolun.cardtemplate.bean.pack.TextImageGridTemplateData;
import com.transsion.kolun.cardtemplate.layout.pack.TemplateLyt;
import com.transsion.kolun.cardtemplate.layout.pack.TextImageGridTemplateLyt;

/**
 * 图文九宫格样式通知卡模板(1002)
 */
@CardTemplateId.PackId(1002)
public class TextImageGridTemplatePack extends Pack {
    /**
     * 通知卡数据内容对象
     */
    private TextImageGridTemplateData data;
    /**
     * 通知卡数据布局对象
     */
    private TextImageGridTemplateLyt layout;

    public TextImageGridTemplatePack() {
    }

    /**
     * Both arguments are kept by reference, so a later copy-mode setter call changes the objects
     * the caller passed here.
     */
    public TextImageGridTemplatePack(TextImageGridTemplateData data, TextImageGridTemplateLyt layout) {
        this.data = data;
        this.layout = layout;
    }

    @Override
    public TemplateData getData() {
        return data;
    }


    @Override
    public void setData(TemplateData data) {
        if (data instanceof TextImageGridTemplateData)
            this.data = (TextImageGridTemplateData) data;
        else {
            // The copy sets only the six values every TemplateData exposes; grid-specific fields
            // keep their earlier contents. A null argument also arrives here and must be avoided.
            if(this.data == null) this.data = new TextImageGridTemplateData();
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
        if (layout instanceof TextImageGridTemplateLyt)
            this.layout = (TextImageGridTemplateLyt) layout;
        else {
            // Only the title, reminder, operation, brand and pop-menu layouts are copied; anything
            // unique to the text-image grid layout is untouched.
            if(this.layout == null) this.layout = new TextImageGridTemplateLyt();
            this.layout.setCardTitleLyt(layout.getCardTitleLyt());
            this.layout.setCardReminderLyt(layout.getCardReminderLyt());
            this.layout.setCardOperationLyt(layout.getCardOperationLyt());
            this.layout.setCardBrandLyt(layout.getCardBrandLyt());
            this.layout.setCardPopMenuLyts(layout.getCardPopMenuLyts());
        }
    }
}
