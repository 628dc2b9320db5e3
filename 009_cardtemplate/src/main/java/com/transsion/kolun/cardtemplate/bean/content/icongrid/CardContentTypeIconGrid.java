/*
 * Card content made of one primary info above a list of icon grid cells. The content-wide action
 * is passed to CardContent, while each cell keeps its own action. The list is stored as given, not
 * copied, so later changes by the caller show through getIconGrids.
 */
package com.transsion.kolun.cardtemplate.bean.content.icongrid;

import com.transsion.kolun.cardtemplate.bean.base.CardAction;
import com.transsion.kolun.cardtemplate.bean.base.CardContent;
import com.transsion.kolun.cardtemplate.bean.base.CardTemplateId;
import com.transsion.kolun.cardtemplate.bean.base.Res;
import com.transsion.kolun.cardtemplate.bean.content.basictext.PrimaryInfo;

import java.util.List;

@CardTemplateId.ContentId(50000)
public class CardContentTypeIconGrid extends CardContent {
    @Res
    private PrimaryInfo primaryInfo;
    /**
     * Marked as a collection, unlike the single primaryInfo; it stays null after the no-argument
     * constructor until setIconGrids runs.
     */
    @Res(isCollection = true)
    private List<IconGrid> iconGrids;

    public CardContentTypeIconGrid(PrimaryInfo primaryInfo, List<IconGrid> iconGrids, CardAction contentAction) {
        super(contentAction);
        this.primaryInfo = primaryInfo;
        this.iconGrids = iconGrids;
    }

    public CardContentTypeIconGrid() { }

    public PrimaryInfo getPrimaryInfo() {
        return primaryInfo;
    }

    public void setPrimaryInfo(PrimaryInfo primaryInfo) {
        this.primaryInfo = primaryInfo;
    }

    public List<IconGrid> getIconGrids() {
        return iconGrids;
    }

    public void setIconGrids(List<IconGrid> iconGrids) {
        this.iconGrids = iconGrids;
    }
}
