/*
 * Contract that lets template-specific view models receive data, layout or whole-pack updates for
 * an item view. Data and layout updates also carry an array index.
 */
package com.transsion.kolun.cardtemplate.engine.template.viewmodel;

import android.view.View;

import com.transsion.kolun.cardtemplate.bean.pack.TemplateData;
import com.transsion.kolun.cardtemplate.layout.pack.TemplateLyt;
import com.transsion.kolun.cardtemplate.state.SpecialState;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;

public abstract class CommonViewModel {
    public abstract void onDataUpdate(TemplateData data,View itemView,SpecialState specialState,int arrIndex);
    public abstract void onLayoutUpdate(TemplateLyt lyt,View itemView,SpecialState specialState,int arrIndex);
    public abstract void onPackUpdate(Pack pack,View itemView,SpecialState specialState);
}
