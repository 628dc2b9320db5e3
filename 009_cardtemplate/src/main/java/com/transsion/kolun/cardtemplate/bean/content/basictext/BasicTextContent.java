/*
 * Holds the text part of a card as three pieces: a main, a primary and a secondary info. The
 * content action goes to CardContent through the constructor. The no-argument constructor and the
 * setters let the object be filled one field at a time. CardContentTypeImage extends this class to
 * reuse the three fields.
 */
package com.transsion.kolun.cardtemplate.bean.content.basictext;

import com.alibaba.fastjson.annotation.JSONType;
import com.transsion.kolun.cardtemplate.bean.base.CardAction;
import com.transsion.kolun.cardtemplate.bean.base.CardContent;
import com.transsion.kolun.cardtemplate.bean.base.CardTemplateId;
import com.transsion.kolun.cardtemplate.bean.base.Res;

@CardTemplateId.ContentId
@JSONType(orders = {"mainInfo", "primaryInfo", "secondaryInfo"})
public class BasicTextContent extends CardContent {
    @Res
    private MainInfo mainInfo;
    @Res
    private PrimaryInfo primaryInfo;
    @Res
    private SecondaryInfo secondaryInfo;

    public BasicTextContent() { }

    // Hands the action to CardContent first, then stores the three info references as given,
    // without copying them.
    public BasicTextContent(MainInfo mainInfo, PrimaryInfo primaryInfo, SecondaryInfo secondaryInfo, CardAction contentAction) {
        super(contentAction);
        this.mainInfo = mainInfo;
        this.primaryInfo = primaryInfo;
        this.secondaryInfo = secondaryInfo;
    }

    public MainInfo getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(MainInfo mainInfo) {
        this.mainInfo = mainInfo;
    }

    public PrimaryInfo getPrimaryInfo() {
        return primaryInfo;
    }

    public void setPrimaryInfo(PrimaryInfo primaryInfo) {
        this.primaryInfo = primaryInfo;
    }

    public SecondaryInfo getSecondaryInfo() {
        return secondaryInfo;
    }

    public void setSecondaryInfo(SecondaryInfo secondaryInfo) {
        this.secondaryInfo = secondaryInfo;
    }
}
