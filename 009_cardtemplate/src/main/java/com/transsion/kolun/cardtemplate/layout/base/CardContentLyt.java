package com.transsion.kolun.cardtemplate.layout.base;

/**
 * Base of the content layouts. The id is the content id of the matching CardContent.
 */
public class CardContentLyt {
    private int id;

    public CardContentLyt() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
