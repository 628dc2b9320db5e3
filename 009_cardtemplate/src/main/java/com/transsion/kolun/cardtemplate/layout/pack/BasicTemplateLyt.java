/*
 * Adds one generic content slot to the shared template layout; the JSONType order places that
 * content between the reminder and brand layouts when serialized.
 */
package com.transsion.kolun.cardtemplate.layout.pack;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * 基准数据与样式绑定结构，其他模板结构可继承此类
 */
@JSONType(orders = {"cardTitleLyt", "cardReminderLyt", "cardContentLyt", "cardBrandLyt", "cardOperationLyt", "cardPopMenuLyts"})
public class BasicTemplateLyt<T> extends TemplateLyt {

    private T cardContentLyt;

    public T getCardContentLyt() {
        return cardContentLyt;
    }

    public void setCardContentLyt(T cardContentLyt) {
        this.cardContentLyt = cardContentLyt;
    }
}
