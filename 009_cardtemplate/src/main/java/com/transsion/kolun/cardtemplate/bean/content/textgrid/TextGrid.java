/*
 * One cell of a text grid, pairing a primary and a secondary text part.
 */
package com.transsion.kolun.cardtemplate.bean.content.textgrid;

import com.transsion.kolun.cardtemplate.bean.base.Res;
import com.transsion.kolun.cardtemplate.bean.content.basictext.PrimaryInfo;
import com.transsion.kolun.cardtemplate.bean.content.basictext.SecondaryInfo;

public class TextGrid {

    @Res
    private SecondaryInfo secondaryInfo;
    @Res
    private PrimaryInfo primaryInfo;


    /**
     * Takes secondaryInfo first, which is the reverse of the primaryInfo, secondaryInfo order
     * passed to the BasicTextContent constructor in CardContentTypeMix.
     */
    public TextGrid(SecondaryInfo secondaryInfo, PrimaryInfo primaryInfo){
        this.secondaryInfo = secondaryInfo;
        this.primaryInfo = primaryInfo;
    }

    /**
     * Leaves both parts null.
     */
    public TextGrid() {

    }

    public SecondaryInfo getSecondaryInfo() {
        return secondaryInfo;
    }

    public void setSecondaryInfo(SecondaryInfo secondaryInfo) {
        this.secondaryInfo = secondaryInfo;
    }

    public PrimaryInfo getPrimaryInfo() {
        return primaryInfo;
    }

    public void setPrimaryInfo(PrimaryInfo primaryInfo) {
        this.primaryInfo = primaryInfo;
    }
}
