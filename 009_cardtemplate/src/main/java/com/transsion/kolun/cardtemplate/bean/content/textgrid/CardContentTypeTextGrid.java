/*
 * Holds a grid of text cells as a list of TextGrid entries, with the content action passed up to
 * CardContent.
 */
package com.transsion.kolun.cardtemplate.bean.content.textgrid;

import com.transsion.kolun.cardtemplate.bean.base.CardAction;
import com.transsion.kolun.cardtemplate.bean.base.CardContent;
import com.transsion.kolun.cardtemplate.bean.base.CardTemplateId;
import com.transsion.kolun.cardtemplate.bean.base.Res;

import java.util.List;

@CardTemplateId.ContentId(60000)
public class CardContentTypeTextGrid extends CardContent {
    @Res(isCollection = true)
    private List<TextGrid> textGrids;

    /**
     * The list is kept by reference, so later changes the caller makes to it show through here. A
     * null list is accepted.
     */
    public CardContentTypeTextGrid(List<TextGrid> textGrids, CardAction contentAction) {
        super(contentAction);
        this.textGrids = textGrids;
    }

    public CardContentTypeTextGrid() {

    }

    public List<TextGrid> getTextGrids() {
        return textGrids;
    }

    public void setTextGrids(List<TextGrid> textGrids) {
        this.textGrids = textGrids;
    }
}
