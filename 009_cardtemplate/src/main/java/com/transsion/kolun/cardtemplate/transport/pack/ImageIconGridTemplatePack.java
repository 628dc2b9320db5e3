/*
 * Holds the content and layout of a nine-image grid card and presents them to callers through the
 * base Pack's generic TemplateData and TemplateLyt accessors. Passing an ImageIconGridTemplateData
 * or ImageIconGridTemplateLyt swaps the field reference. Any other subtype is merged field by
 * field into the existing object, or into a freshly created empty one when the field is null.
 */
package com.transsion.kolun.cardtemplate.transport.pack;

import com.transsion.kolun.cardtemplate.bean.base.CardTemplateId;
import com.transsion.kolun.cardtemplate.bean.pack.ImageIconGridTemplateData;
import com.transsion.kolun.cardtemplate.bean.pack.TemplateData;
import com.transsion.kolun.cardtemplate.layout.pack.ImageIconGridTemplateLyt;
import com.transsion.kolun.cardtemplate.layout.pack.TemplateLyt;

/**
 * 九宫格图片样式通知卡模板(1001)
 */
@CardTemplateId.PackId(1001)
public class ImageIconGridTemplatePack extends Pack {
    /**
     * 通知卡数据内容对象
     */
    private ImageIconGridTemplateData data;
    /**
     * 通知卡数据布局对象
     */
    private ImageIconGridTemplateLyt layout;

    public ImageIconGridTemplatePack() {
    }

    /**
     * The caller's objects are kept by reference, so later merges from a foreign subtype mutate
     * them in place.
     */
    public ImageIconGridTemplatePack(ImageIconGridTemplateData data, ImageIconGridTemplateLyt layout) {
        this.data = data;
        this.layout = layout;
    }

    @Override
    public TemplateData getData() {
        return data;
    }


    @Override
    public void setData(TemplateData data) {
        if (data instanceof ImageIconGridTemplateData)
            this.data = (ImageIconGridTemplateData) data;
        else {
            if(this.data == null) this.data = new ImageIconGridTemplateData();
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
        if (layout instanceof ImageIconGridTemplateLyt)
            this.layout = (ImageIconGridTemplateLyt) layout;
        else {
            // Five layout parts are copied from a non-grid layout, and any field only an
            // ImageIconGridTemplateLyt has keeps its earlier value. A null argument also lands in
            // this branch, so it must be non-null.
            if(this.layout == null) this.layout = new ImageIconGridTemplateLyt();
            this.layout.setCardTitleLyt(layout.getCardTitleLyt());
            this.layout.setCardReminderLyt(layout.getCardReminderLyt());
            this.layout.setCardOperationLyt(layout.getCardOperationLyt());
            this.layout.setCardBrandLyt(layout.getCardBrandLyt());
            this.layout.setCardPopMenuLyts(layout.getCardPopMenuLyts());
        }
    }
}
