/*
 * Abstract base for card content at CardLevel 3, holding an id and the action for the content
 * area.
 */
package com.transsion.kolun.cardtemplate.bean.base;

/**
 * Content
 */
@CardLevel(3)
public abstract class CardContent {
    /**
     * Filled by CardTemplateId.setPackId from the subclass's ContentId annotation; it stays 0
     * until then.
     */
    private int id;
    private CardAction contentAction;

    public CardContent() {
    }

    public CardContent(CardAction contentAction) {
        this.contentAction = contentAction;
    }

    public CardAction getContentAction() {
        return contentAction;
    }

    public void setContentAction(CardAction contentAction) {
        this.contentAction = contentAction;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
