/*
 * Holds one selectable text entry: an id, its text and an optional click action. Unlike
 * CardContentTypeTextGrid, it extends no CardContent base, so it keeps its own action field
 * instead of a content action.
 */
package com.transsion.kolun.cardtemplate.bean.content.selectabletext;

import com.transsion.kolun.cardtemplate.bean.base.CardAction;
import com.transsion.kolun.cardtemplate.bean.base.CardTemplateId;

@CardTemplateId.ContentId(70000)
public class SelectableTextContent {
    private long contentId;
    private String text;
    private CardAction clickAction;


    public SelectableTextContent() {

    }

    /**
     * clickAction stays null with this constructor.
     */
    public SelectableTextContent(long contentId, String text) {
        this.contentId = contentId;
        this.text = text;
    }

    /**
     * contentId keeps the long default of 0 with this constructor.
     */
    public SelectableTextContent(String text, CardAction clickAction) {
        this.text = text;
        this.clickAction = clickAction;
    }

    public SelectableTextContent(long contentId, String text, CardAction clickAction) {
        this.contentId = contentId;
        this.text = text;
        this.clickAction = clickAction;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public CardAction getClickAction() {
        return clickAction;
    }

    public void setClickAction(CardAction clickAction) {
        this.clickAction = clickAction;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }
}
