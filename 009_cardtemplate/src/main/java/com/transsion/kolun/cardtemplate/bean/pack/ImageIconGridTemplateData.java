/*
 * Combines one ImageGrid with a list of IconGrid entries on top of the shared TemplateData fields.
 * It has no constructor of its own, so it is built by the no-argument one and filled only through
 * setters, and every field starts null.
 */
package com.transsion.kolun.cardtemplate.bean.pack;

import com.transsion.kolun.cardtemplate.bean.base.Res;
import com.transsion.kolun.cardtemplate.bean.content.icongrid.IconGrid;
import com.transsion.kolun.cardtemplate.bean.content.imagegrid.ImageGrid;

import java.util.List;

public class ImageIconGridTemplateData extends TemplateData {

    @Res
    private ImageGrid cardContent;
    @Res(isCollection = true)
    private List<IconGrid> cardContentTwo;

    public ImageGrid getCardContent() {
        return cardContent;
    }

    public void setCardContent(ImageGrid cardContent) {
        this.cardContent = cardContent;
    }

    public List<IconGrid> getCardContentTwo() {
        return cardContentTwo;
    }

    public void setCardContentTwo(List<IconGrid> cardContentTwo) {
        this.cardContentTwo = cardContentTwo;
    }
}
