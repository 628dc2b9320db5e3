/*
 * Adapts the common view model calls to a BasicTemplateEngine. Each override casts the generic
 * data, layout or pack to its basic-template type and forwards it with the item view and the
 * content id given at construction. Data and layout binds also pass the special state and array
 * index. The pack bind drops the special state. A mismatched subtype throws ClassCastException at
 * the cast.
 */
package com.transsion.kolun.cardtemplate.engine.template.viewmodel;

import android.view.View;

import com.transsion.kolun.cardtemplate.bean.pack.BasicTemplateData;
import com.transsion.kolun.cardtemplate.bean.pack.TemplateData;
import com.transsion.kolun.cardtemplate.engine.BasicTemplateEngine;
import com.transsion.kolun.cardtemplate.layout.pack.BasicTemplateLyt;
import com.transsion.kolun.cardtemplate.layout.pack.TemplateLyt;
import com.transsion.kolun.cardtemplate.state.SpecialState;
import com.transsion.kolun.cardtemplate.transport.pack.BasicTemplatePack;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;

public class BasicTemplateViewModel extends CommonViewModel{
    private final BasicTemplateEngine mEngine;
    /**
     * Sent unchanged with every bind, so one instance always binds the same content.
     */
    private int mContentId;

    public BasicTemplateViewModel(BasicTemplateEngine mEngine,int id) {
        this.mEngine = mEngine;
        this.mContentId = id;
    }

    @Override
    public void onDataUpdate(TemplateData data, View itemView, SpecialState specialState, int arrIndex) {
        mEngine.onBindBasicTemplate(itemView,mContentId,(BasicTemplateData) data,specialState,arrIndex);
    }

    @Override
    public void onLayoutUpdate(TemplateLyt layout, View itemView, SpecialState specialState, int arrIndex) {
        mEngine.onBindBasicTemplate(itemView,mContentId,(BasicTemplateLyt)layout,specialState,arrIndex);
    }

    @Override
    public void onPackUpdate(Pack pack, View itemView, SpecialState specialState) {
        mEngine.onBindBasicTemplate(itemView,mContentId,(BasicTemplatePack)pack);
    }
}
