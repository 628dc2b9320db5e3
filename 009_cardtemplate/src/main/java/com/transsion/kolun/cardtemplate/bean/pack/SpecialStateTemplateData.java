/*
 * Adds a StateContent to the shared TemplateData fields, with a short constructor for the common
 * case and a full one that reaches every base field.
 */
package com.transsion.kolun.cardtemplate.bean.pack;

import com.transsion.kolun.cardtemplate.bean.base.CardBrand;
import com.transsion.kolun.cardtemplate.bean.base.CardOperation;
import com.transsion.kolun.cardtemplate.bean.base.CardPopMenu;
import com.transsion.kolun.cardtemplate.bean.base.CardReminder;
import com.transsion.kolun.cardtemplate.bean.base.CardResSource;
import com.transsion.kolun.cardtemplate.bean.base.CardTitle;
import com.transsion.kolun.cardtemplate.bean.base.Res;
import com.transsion.kolun.cardtemplate.bean.content.specialstate.StateContent;

import java.util.List;

public class SpecialStateTemplateData extends TemplateData {

    @Res
    private StateContent cardContent;

    public SpecialStateTemplateData() {

    }

    /**
     * Delegates with cardReminder, cardBrand and cardResSource set to null. cardContent moves from
     * second place here to sixth place in the full constructor, so (title, content, op, menus)
     * becomes (title, null, null, op, menus, content, null).
     */
    public SpecialStateTemplateData(CardTitle cardTitle, StateContent cardContent, CardOperation cardOperation, List<CardPopMenu> cardPopMenus) {
        this(cardTitle, null, null, cardOperation, cardPopMenus, cardContent, null);
    }

    public SpecialStateTemplateData(CardTitle cardTitle, CardReminder cardReminder, CardBrand cardBrand, CardOperation cardOperation, List<CardPopMenu> cardPopMenus, StateContent cardContent, CardResSource cardResSource) {
        super(cardTitle, cardReminder, cardBrand, cardOperation, cardPopMenus, cardResSource);
        this.cardContent = cardContent;
    }

    public StateContent getCardContent() {
        return cardContent;
    }

    public void setCardContent(StateContent cardContent) {
        this.cardContent = cardContent;
    }

}
