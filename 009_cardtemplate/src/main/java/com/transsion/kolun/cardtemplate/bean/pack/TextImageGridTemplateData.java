/*
 * Pairs one image-type content with a list of ImageGrid entries on top of the shared TemplateData
 * fields. It has no constructor of its own, so it starts with every field null and is filled only
 * through setters.
 */
package com.transsion.kolun.cardtemplate.bean.pack;

import com.transsion.kolun.cardtemplate.bean.base.Res;
import com.transsion.kolun.cardtemplate.bean.content.image.CardContentTypeImage;
import com.transsion.kolun.cardtemplate.bean.content.imagegrid.ImageGrid;

import java.util.List;

public class TextImageGridTemplateData extends TemplateData {
    @Res
    private CardContentTypeImage cardContent;
    @Res(isCollection = true)
    private List<ImageGrid> cardContentTwo;


    public CardContentTypeImage getCardContent() {
        return cardContent;
    }

    public void setCardContent(CardContentTypeImage cardContent) {
        this.cardContent = cardContent;
    }

    public List<ImageGrid> getCardContentTwo() {
        return cardContentTwo;
    }

    public void setCardContentTwo(List<ImageGrid> cardContentTwo) {
        this.cardContentTwo = cardContentTwo;
    }
}
