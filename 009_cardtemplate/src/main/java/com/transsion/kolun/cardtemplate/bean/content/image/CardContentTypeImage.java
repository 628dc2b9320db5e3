/*
 * Extends the basic text content with a labelled image and a background gradient, each in a day
 * and a night form. The inherited main, primary and secondary infos and the content action are set
 * through the BasicTextContent constructor. Both constructors here only add the image and gradient
 * fields on top of that.
 */
package com.transsion.kolun.cardtemplate.bean.content.image;

import com.transsion.kolun.cardtemplate.bean.base.CardAction;
import com.transsion.kolun.cardtemplate.bean.base.CardTemplateId;
import com.transsion.kolun.cardtemplate.bean.base.Res;
import com.transsion.kolun.cardtemplate.bean.content.basictext.BasicTextContent;
import com.transsion.kolun.cardtemplate.bean.content.basictext.MainInfo;
import com.transsion.kolun.cardtemplate.bean.content.basictext.PrimaryInfo;
import com.transsion.kolun.cardtemplate.bean.content.basictext.SecondaryInfo;

@CardTemplateId.ContentId(20000)
public class CardContentTypeImage extends BasicTextContent {
    @Res
    private LabelImage labelImage;
    @Res
    private LabelImage labelImageNight;

    /**
     * Colors of the day background gradient as ints. The array is stored and returned by
     * reference, so changing its elements after setting it changes this content too.
     */
    private int[] backgroundGradientColors;
    /**
     * Night counterpart of backgroundGradientColors, with the same by-reference handling.
     */
    private int[] backgroundGradientNightColors;

    /**
     * Short form: sets only the day labelImage, leaving labelImageNight and both gradient arrays
     * null.
     */
    public CardContentTypeImage(MainInfo mainInfo, PrimaryInfo primaryInfo, SecondaryInfo secondaryInfo, LabelImage labelImage, CardAction contentAction) {
        super(mainInfo, primaryInfo, secondaryInfo, contentAction);
        this.labelImage = labelImage;
    }

    /**
     * Full form: the action comes fourth here but last in the short form. The parameter
     * backgroundGradientNightColor fills the field backgroundGradientNightColors.
     */
    public CardContentTypeImage(MainInfo mainInfo, PrimaryInfo primaryInfo, SecondaryInfo secondaryInfo, CardAction contentAction, LabelImage labelImage, LabelImage labelImageNight, int[] backgroundGradientColors, int[] backgroundGradientNightColor) {
        super(mainInfo, primaryInfo, secondaryInfo, contentAction);
        this.labelImage = labelImage;
        this.labelImageNight = labelImageNight;
        this.backgroundGradientColors = backgroundGradientColors;
        this.backgroundGradientNightColors = backgroundGradientNightColor;
    }

    public CardContentTypeImage() { }

    public LabelImage getLabelImage() {
        return labelImage;
    }

    public void setLabelImage(LabelImage labelImage) {
        this.labelImage = labelImage;
    }

    public LabelImage getLabelImageNight() {
        return labelImageNight;
    }

    public void setLabelImageNight(LabelImage labelImageNight) {
        this.labelImageNight = labelImageNight;
    }

    public int[] getBackgroundGradientColors() {
        return backgroundGradientColors;
    }

    public void setBackgroundGradientColors(int[] backgroundGradientColors) {
        this.backgroundGradientColors = backgroundGradientColors;
    }

    public int[] getBackgroundGradientNightColors() {
        return backgroundGradientNightColors;
    }

    public void setBackgroundGradientNightColors(int[] backgroundGradientNightColors) {
        this.backgroundGradientNightColors = backgroundGradientNightColors;
    }
}
