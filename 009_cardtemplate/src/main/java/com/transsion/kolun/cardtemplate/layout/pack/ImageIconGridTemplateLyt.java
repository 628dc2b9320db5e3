/*
 * Combines an image-grid content block with a list of icon-grid blocks on top of the shared
 * template layout. The JSONType order places the second content list right after the first when
 * serialized.
 */
package com.transsion.kolun.cardtemplate.layout.pack;

import com.alibaba.fastjson.annotation.JSONType;
import com.transsion.kolun.cardtemplate.layout.content.icongrid.IconGridLyt;
import com.transsion.kolun.cardtemplate.layout.content.imagegrid.ImageGridLyt;

import java.util.List;

@JSONType(orders = {"cardTitleLyt", "cardReminderLyt", "cardContentLyt", "cardContentTwoLyt", "cardBrandLyt",
        "cardOperationLyt", "cardPopMenuLyts"})
public class ImageIconGridTemplateLyt extends TemplateLyt {

    /**
     * CARD_CONTENT_IMAGEGRID
     */
    private ImageGridLyt cardContentLyt;

    /**
     * CARD_CONTENT_ICONGRID
     */
    private List<IconGridLyt> cardContentTwoLyt;

    public ImageGridLyt getCardContentLyt() {
        return cardContentLyt;
    }

    public void setCardContentLyt(ImageGridLyt cardContentLyt) {
        this.cardContentLyt = cardContentLyt;
    }


    // Returns the stored list reference itself, so changes to it alter this layout; null until
    // set.
    public List<IconGridLyt> getCardContentTwoLyt() {
        return cardContentTwoLyt;
    }

    public void setCardContentTwoLyt(List<IconGridLyt> cardContentTwoLyt) {
        this.cardContentTwoLyt = cardContentTwoLyt;
    }
}
