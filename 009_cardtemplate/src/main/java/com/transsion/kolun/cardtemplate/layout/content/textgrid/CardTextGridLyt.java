/*
 * Wraps a list of text-grid cells as one card content block on top of the shared content layout
 * base; the list reference is stored as passed, so a null or empty list is kept as is.
 */
package com.transsion.kolun.cardtemplate.layout.content.textgrid;

import com.transsion.kolun.cardtemplate.bean.base.CardTemplateId;
import com.transsion.kolun.cardtemplate.layout.base.CardContentLyt;

import java.util.List;

@CardTemplateId.ContentId(60000)
public class CardTextGridLyt extends CardContentLyt {

    private List<TextGridLyt> textGridLyts;

    public CardTextGridLyt(List<TextGridLyt> textGridLyts) {
        this.textGridLyts = textGridLyts;
    }

    public CardTextGridLyt() {
    }

    public List<TextGridLyt> getTextGridLyts() {
        return textGridLyts;
    }

    public void setTextGridLyts(List<TextGridLyt> textGridLyts) {
        this.textGridLyts = textGridLyts;
    }
}
