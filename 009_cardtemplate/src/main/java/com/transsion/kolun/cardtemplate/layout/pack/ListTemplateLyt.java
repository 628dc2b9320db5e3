/*
 * Reuses the basic template's single generic content slot and field order without adding members.
 */
package com.transsion.kolun.cardtemplate.layout.pack;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(orders = {"cardTitleLyt", "cardReminderLyt", "cardContentLyt", "cardBrandLyt", "cardOperationLyt", "cardPopMenuLyts"})
public class ListTemplateLyt<T> extends BasicTemplateLyt<T> {
}
