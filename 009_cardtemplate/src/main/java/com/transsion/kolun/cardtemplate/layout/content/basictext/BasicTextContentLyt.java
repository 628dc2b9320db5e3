/*
 * Builds the content layout of a basic text card from three region layouts: main, primary and
 * secondary information. Each region carries its own visibility and line settings. The annotation
 * order tells fastjson to write them main first, then primary, then secondary.
 */
package com.transsion.kolun.cardtemplate.layout.content.basictext;

import com.alibaba.fastjson.annotation.JSONType;
import com.transsion.kolun.cardtemplate.bean.base.CardTemplateId;
import com.transsion.kolun.cardtemplate.layout.base.CardContentLyt;

@JSONType(orders = {"mainInfoLyt","primaryInfoLyt","secondaryInfoLyt"})
@CardTemplateId.ContentId
public class BasicTextContentLyt extends CardContentLyt {

    private MainInfoLyt mainInfoLyt;
    private PrimaryInfoLyt primaryInfoLyt;
    private SecondaryInfoLyt secondaryInfoLyt;

    public BasicTextContentLyt(MainInfoLyt mainInfoLyt, PrimaryInfoLyt primaryInfoLyt, SecondaryInfoLyt secondaryInfoLyt) {
        this.mainInfoLyt = mainInfoLyt;
        this.primaryInfoLyt = primaryInfoLyt;
        this.secondaryInfoLyt = secondaryInfoLyt;
    }

    // Leaves all three regions null, so a caller must set each one before reading its flags.
    public BasicTextContentLyt() {
    }

    public MainInfoLyt getMainInfoLyt() {
        return mainInfoLyt;
    }

    public void setMainInfoLyt(MainInfoLyt mainInfoLyt) {
        this.mainInfoLyt = mainInfoLyt;
    }

    public PrimaryInfoLyt getPrimaryInfoLyt() {
        return primaryInfoLyt;
    }

    public void setPrimaryInfoLyt(PrimaryInfoLyt primaryInfoLyt) {
        this.primaryInfoLyt = primaryInfoLyt;
    }

    public SecondaryInfoLyt getSecondaryInfoLyt() {
        return secondaryInfoLyt;
    }

    public void setSecondaryInfoLyt(SecondaryInfoLyt secondaryInfoLyt) {
        this.secondaryInfoLyt = secondaryInfoLyt;
    }
}
