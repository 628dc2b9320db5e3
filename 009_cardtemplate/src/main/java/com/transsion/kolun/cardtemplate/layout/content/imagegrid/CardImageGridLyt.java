/*
 * Describes a multi-image group card: a MainInfoLyt and a PrimaryInfoLyt above the divider, and a
 * list of ImageGridLyt cells below it, each holding a labelled image, secondary text and a
 * clickable flag. fastjson writes the fields in the order mainInfoLyt, primaryInfoLyt,
 * imageGridLyts, and the ContentId annotation tags the model with content id 40000.
 */
package com.transsion.kolun.cardtemplate.layout.content.imagegrid;

import com.alibaba.fastjson.annotation.JSONType;
import com.transsion.kolun.cardtemplate.bean.base.CardTemplateId;
import com.transsion.kolun.cardtemplate.layout.base.CardContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.MainInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.PrimaryInfoLyt;

import java.util.List;

/**
 * 多图分组卡片模型
 */
@JSONType(orders = {"mainInfoLyt", "primaryInfoLyt", "imageGridLyts"})
@CardTemplateId.ContentId(40000)
public class CardImageGridLyt extends CardContentLyt {
    //分割线上方
    private MainInfoLyt mainInfoLyt;
    // Also above the divider, together with mainInfoLyt.
    private PrimaryInfoLyt primaryInfoLyt;
    //分割线下方
    private List<ImageGridLyt> imageGridLyts;

    // Leaves all three fields null for filling through the setters.
    public CardImageGridLyt() {
    }

    // Keeps the list reference as given, without copying, so the caller and this layout share one
    // list.
    public CardImageGridLyt(MainInfoLyt mainInfoLyt, PrimaryInfoLyt primaryInfoLyt, List<ImageGridLyt> imageGridLyts) {
        this.mainInfoLyt = mainInfoLyt;
        this.primaryInfoLyt = primaryInfoLyt;
        this.imageGridLyts = imageGridLyts;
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

    public List<ImageGridLyt> getImageGridLyts() {
        return imageGridLyts;
    }

    public void setImageGridLyts(List<ImageGridLyt> imageGridLyts) {
        this.imageGridLyts = imageGridLyts;
    }
}
