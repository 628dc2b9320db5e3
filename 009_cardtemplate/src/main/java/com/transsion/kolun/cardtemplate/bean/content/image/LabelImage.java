/*
 * An image bitmap with two text labels, an operational label and a function label. It is used both
 * by the image content and by each image grid cell.
 */
package com.transsion.kolun.cardtemplate.bean.content.image;

import com.transsion.kolun.cardtemplate.bean.base.CardBitmap;
import com.transsion.kolun.cardtemplate.bean.base.Res;
import com.transsion.kolun.cardtemplate.bean.content.basictext.TextLabel;

public class LabelImage {
    private CardBitmap bitmap;
    @Res
    private TextLabel operationalLabel;
    @Res
    private TextLabel functionLabel;

    public LabelImage(CardBitmap bitmap, TextLabel operationalLabel, TextLabel functionLabel) {
        this.bitmap = bitmap;
        this.operationalLabel = operationalLabel;
        this.functionLabel = functionLabel;
    }

    public LabelImage() { }

    public CardBitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(CardBitmap bitmap) {
        this.bitmap = bitmap;
    }

    public TextLabel getOperationalLabel() {
        return operationalLabel;
    }

    public void setOperationalLabel(TextLabel operationalLabel) {
        this.operationalLabel = operationalLabel;
    }

    public TextLabel getFunctionLabel() {
        return functionLabel;
    }

    public void setFunctionLabel(TextLabel functionLabel) {
        this.functionLabel = functionLabel;
    }
}
