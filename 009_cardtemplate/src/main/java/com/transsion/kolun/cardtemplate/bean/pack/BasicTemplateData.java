/*
 * Adds a single content object of type T to the shared TemplateData fields. T has no bound, so any
 * object can be stored.
 */
package com.transsion.kolun.cardtemplate.bean.pack;

import com.transsion.kolun.cardtemplate.bean.base.Res;

/**
 * 通用基础模板卡片的 bean
 */

public class BasicTemplateData<T> extends TemplateData {
    @Res
    private T cardContent;

    public T getCardContent() {
        return cardContent;
    }

    public void setCardContent(T cardContent) {
        this.cardContent = cardContent;
    }
}
