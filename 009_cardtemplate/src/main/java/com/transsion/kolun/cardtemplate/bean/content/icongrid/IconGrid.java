/*
 * One cell of an icon grid: an icon with two secondary infos, secondaryInfoU and secondaryInfoD,
 * and its own action. That action is separate from the action of the whole content.
 */
package com.transsion.kolun.cardtemplate.bean.content.icongrid;

import com.transsion.kolun.cardtemplate.bean.base.CardAction;
import com.transsion.kolun.cardtemplate.bean.base.CardBitmap;
import com.transsion.kolun.cardtemplate.bean.base.Res;
import com.transsion.kolun.cardtemplate.bean.content.basictext.SecondaryInfo;

public class IconGrid {
    @Res
    private SecondaryInfo secondaryInfoU;
    private CardBitmap icon;
    @Res
    private SecondaryInfo secondaryInfoD;
    private CardAction action;

    /**
     * Arguments follow field order: secondaryInfoU, icon, secondaryInfoD, action. Both text
     * arguments share the type SecondaryInfo, so passing them in swapped order compiles but puts
     * each text in the other's slot.
     */
    public IconGrid(SecondaryInfo secondaryInfoU, CardBitmap icon, SecondaryInfo secondaryInfoD, CardAction action) {
        this.secondaryInfoU = secondaryInfoU;
        this.icon = icon;
        this.secondaryInfoD = secondaryInfoD;
        this.action = action;
    }

    public IconGrid() { }

    public SecondaryInfo getSecondaryInfoU() {
        return secondaryInfoU;
    }

    public void setSecondaryInfoU(SecondaryInfo secondaryInfoU) {
        this.secondaryInfoU = secondaryInfoU;
    }

    public CardBitmap getIcon() {
        return icon;
    }

    public void setIcon(CardBitmap icon) {
        this.icon = icon;
    }

    public SecondaryInfo getSecondaryInfoD() {
        return secondaryInfoD;
    }

    public void setSecondaryInfoD(SecondaryInfo secondaryInfoD) {
        this.secondaryInfoD = secondaryInfoD;
    }

    public CardAction getAction() {
        return action;
    }

    public void setAction(CardAction action) {
        this.action = action;
    }
}
