/*
 * Describes one cell of a text grid as a pair of secondary and primary info layouts, which the
 * grid container holds in a list.
 */
package com.transsion.kolun.cardtemplate.layout.content.textgrid;

import com.transsion.kolun.cardtemplate.layout.content.basictext.PrimaryInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.SecondaryInfoLyt;

public class TextGridLyt{

    /**
     * 次要信息显示内容
     */
    private SecondaryInfoLyt secondaryInfoLyt;

    /**
     * 主要信息显示内容
     */
    private PrimaryInfoLyt primaryInfoLyt;



    /**
     * Argument order is secondary first, then primary; neither is checked for null.
     */
    public TextGridLyt(SecondaryInfoLyt secondaryInfoLyt, PrimaryInfoLyt primaryInfoLyt) {
        this.secondaryInfoLyt = secondaryInfoLyt;
        this.primaryInfoLyt = primaryInfoLyt;
    }

    /**
     * Leaves both layouts null until they are set.
     */
    public TextGridLyt() {

    }

    public SecondaryInfoLyt getSecondaryInfoLyt() {
        return secondaryInfoLyt;
    }

    public void setSecondaryInfoLyt(SecondaryInfoLyt secondaryInfoLyt) {
        this.secondaryInfoLyt = secondaryInfoLyt;
    }

    public PrimaryInfoLyt getPrimaryInfoLyt() {
        return primaryInfoLyt;
    }

    public void setPrimaryInfoLyt(PrimaryInfoLyt primaryInfoLyt) {
        this.primaryInfoLyt = primaryInfoLyt;
    }
}
