/*
 * Holds the parts shared by the pack template beans: title, reminder, brand, operation, pop-up
 * menus and resource source. The pack classes here extend it and add their own card content. Only
 * SpecialStateTemplateData calls the six-argument constructor; the others rely on the empty one
 * and setters. Five fields carry @Res, with the pop-up menu list marked as a collection, and
 * cardResSource is the only one left unmarked.
 */
package com.transsion.kolun.cardtemplate.bean.pack;

import com.transsion.kolun.cardtemplate.bean.base.CardBrand;
import com.transsion.kolun.cardtemplate.bean.base.CardOperation;
import com.transsion.kolun.cardtemplate.bean.base.CardPopMenu;
import com.transsion.kolun.cardtemplate.bean.base.CardReminder;
import com.transsion.kolun.cardtemplate.bean.base.CardResSource;
import com.transsion.kolun.cardtemplate.bean.base.CardTitle;
import com.transsion.kolun.cardtemplate.bean.base.Res;

import java.util.List;

public class TemplateData {

    @Res
    private CardTitle cardTitle;
    @Res
    private CardReminder cardReminder;
    @Res
    private CardBrand cardBrand;

    @Res
    private CardOperation cardOperation;

    @Res(isCollection = true)
    private List<CardPopMenu> cardPopMenus;

    private CardResSource cardResSource;

    /**
     * Leaves all six fields null.
     */
    public TemplateData() {

    }

    /**
     * Stores each argument as given, with no null checks. cardPopMenus keeps the caller's list
     * reference, so later changes to that list show through here.
     */
    public TemplateData(CardTitle cardTitle, CardReminder cardReminder, CardBrand cardBrand, CardOperation cardOperation, List<CardPopMenu> cardPopMenus, CardResSource cardResSource) {
        this.cardTitle = cardTitle;
        this.cardReminder = cardReminder;
        this.cardBrand = cardBrand;
        this.cardOperation = cardOperation;
        this.cardPopMenus = cardPopMenus;
        this.cardResSource = cardResSource;
    }

    public CardTitle getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(CardTitle cardTitle) {
        this.cardTitle = cardTitle;
    }

    public CardReminder getCardReminder() {
        return cardReminder;
    }

    public void setCardReminder(CardReminder cardReminder) {
        this.cardReminder = cardReminder;
    }

    public CardBrand getCardBrand() {
        return cardBrand;
    }

    public void setCardBrand(CardBrand cardBrand) {
        this.cardBrand = cardBrand;
    }

    public CardOperation getCardOperation() {
        return cardOperation;
    }

    public void setCardOperation(CardOperation cardOperation) {
        this.cardOperation = cardOperation;
    }

    /**
     * Returns the stored list itself, so callers can change the menus in place.
     */
    public List<CardPopMenu> getCardPopMenus() {
        return cardPopMenus;
    }

    public void setCardPopMenus(List<CardPopMenu> cardPopMenus) {
        this.cardPopMenus = cardPopMenus;
    }

    public CardResSource getCardResSource() {
        return cardResSource;
    }

    public void setCardResSource(CardResSource cardResSource) {
        this.cardResSource = cardResSource;
    }
}
