/*
 * Pairs one image-and-text content block with a list of image-grid blocks on top of the shared
 * template parts.
 */
package com.transsion.kolun.cardtemplate.layout.pack;

import com.alibaba.fastjson.annotation.JSONType;
import com.transsion.kolun.cardtemplate.layout.content.image.BasicImageContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.imagegrid.ImageGridLyt;

import java.util.List;

/**
 * 图文与图片宫格组合的模板布局
 */
@JSONType(orders = {"cardTitleLyt", "cardReminderLyt", "cardContentLyt", "cardContentTwoLyt", "cardBrandLyt",
        "cardOperationLyt", "cardPopMenuLyts"})
public class TextImageGridTemplateLyt extends TemplateLyt {

    // Serialized under cardContentLyt, the same name the other templates use for their first
    // content slot.
    private BasicImageContentLyt cardContentLyt;

    // This list is serialized right after cardContentLyt, as the JSONType order sets.
    private List<ImageGridLyt> cardContentTwoLyt;

    public BasicImageContentLyt getCardContentLyt() {
        return cardContentLyt;
    }

    public void setCardContentLyt(BasicImageContentLyt cardContentLyt) {
        this.cardContentLyt = cardContentLyt;
    }

    public List<ImageGridLyt> getCardContentTwoLyt() {
        return cardContentTwoLyt;
    }

    public void setCardContentTwoLyt(List<ImageGridLyt> cardContentTwoLyt) {
        this.cardContentTwoLyt = cardContentTwoLyt;
    }
}
