/*
 * Wraps a single LocalCardData as the card's content and has no layout, so the inherited getLayout
 * returns null and setLayout does nothing.
 */
package com.transsion.kolun.cardtemplate.transport.pack;

import com.transsion.kolun.cardtemplate.bean.pack.TemplateData;
import com.transsion.kolun.cardtemplate.localcard.LocalCardData;

/**
 * 本地卡
 */
public class LocalCardPack extends Pack {

    public LocalCardPack() {
    }

    public LocalCardPack(LocalCardData localCardData) {
        this.data = localCardData;
    }

    private LocalCardData data;

    @Override
    public LocalCardData getData() {
        return data;
    }

    @Override
    public void setData(TemplateData data) {
        // Any other TemplateData, including null, is ignored, and the current data is kept.
        if (data instanceof LocalCardData)
            this.data = (LocalCardData) data;
    }
}
