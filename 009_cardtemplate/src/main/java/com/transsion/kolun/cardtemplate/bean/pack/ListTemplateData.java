/*
 * Adds a list of content entries of type T, plus a separate string, to the shared TemplateData
 * fields.
 */
package com.transsion.kolun.cardtemplate.bean.pack;

import com.transsion.kolun.cardtemplate.bean.base.Res;

import java.util.List;

/**
 * 列表类型的模板卡片的 bean
 */

public class ListTemplateData<T> extends TemplateData {
    @Res(isCollection = true)
    private List<T> cardContent;

    /**
     * Kept independent of cardContent; nothing here sets or reads it based on the size of the
     * list.
     */
    @Res
    private String emptyCardContent;

    public List<T> getCardContent() {
        return cardContent;
    }

    public void setCardContent(List<T> cardContent) {
        this.cardContent = cardContent;
    }

    public String getEmptyCardContent() {
        return emptyCardContent;
    }

    public void setEmptyCardContent(String emptyCardContent) {
        this.emptyCardContent = emptyCardContent;
    }
}
