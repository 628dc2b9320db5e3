/*
 * Card content with a main info and a primary info above a list of image grid cells, each holding
 * its own labelled image, text and action. Unlike the image type, it extends CardContent directly.
 * So it has no secondary info, no night image and no gradient.
 */
package com.transsion.kolun.cardtemplate.bean.content.imagegrid;

import com.transsion.kolun.cardtemplate.bean.base.CardAction;
import com.transsion.kolun.cardtemplate.bean.base.CardContent;
import com.transsion.kolun.cardtemplate.bean.base.CardTemplateId;
import com.transsion.kolun.cardtemplate.bean.base.Res;
import com.transsion.kolun.cardtemplate.bean.content.basictext.MainInfo;
import com.transsion.kolun.cardtemplate.bean.content.basictext.PrimaryInfo;

import java.util.List;

@CardTemplateId.ContentId(40000)
public class CardContentTypeImageGrid extends CardContent {
    @Res
    private MainInfo mainInfo;
    @Res
    private PrimaryInfo primaryInfo;
    /**
     * Stored as the caller's list without copying or checking, so an empty or null list passes
     * through as is.
     */
    @Res(isCollection = true)
    private List<ImageGrid> imageGrids;

    /**
     * The content action goes to CardContent; each cell's own action stays inside its ImageGrid.
     */
    public CardContentTypeImageGrid(MainInfo mainInfo, PrimaryInfo primaryInfo, List<ImageGrid> imageGrids, CardAction contentAction) {
        super(contentAction);
        this.mainInfo = mainInfo;
        this.primaryInfo = primaryInfo;
        this.imageGrids = imageGrids;
    }

    public CardContentTypeImageGrid() { }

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

    public List<ImageGrid> getImageGrids() {
        return imageGrids;
    }

    public void setImageGrids(List<ImageGrid> imageGrids) {
        this.imageGrids = imageGrids;
    }
}
