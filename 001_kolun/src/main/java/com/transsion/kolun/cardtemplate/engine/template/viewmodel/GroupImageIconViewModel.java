/*
 * Forwards the common view model updates to a GroupImageIconEngine. Each override casts its
 * generic argument to the image-icon-grid type and calls the matching onBindTemplateViews
 * overload. Data and layout updates pass the special state and array index through. The pack
 * update passes only the view and pack, ignoring the special state. Any other TemplateData,
 * TemplateLyt or Pack subtype throws ClassCastException at the cast.
 */
package com.transsion.kolun.cardtemplate.engine.template.viewmodel;

import android.view.View;

import com.transsion.kolun.cardtemplate.bean.pack.ImageIconGridTemplateData;
import com.transsion.kolun.cardtemplate.bean.pack.TemplateData;
import com.transsion.kolun.cardtemplate.engine.GroupImageIconEngine;
import com.transsion.kolun.cardtemplate.layout.pack.ImageIconGridTemplateLyt;
import com.transsion.kolun.cardtemplate.layout.pack.TemplateLyt;
import com.transsion.kolun.cardtemplate.state.SpecialState;
import com.transsion.kolun.cardtemplate.transport.pack.ImageIconGridTemplatePack;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;

public class GroupImageIconViewModel extends CommonViewModel{
    /**
     * All binding happens in the engine; this class keeps no state of its own.
     */
    private final GroupImageIconEngine mGroupImageIconEngine;

    public GroupImageIconViewModel(GroupImageIconEngine engine) {
        mGroupImageIconEngine = engine;
    }

    @Override
    public void onDataUpdate(TemplateData data,View itemView,SpecialState specialState,int arrIndex) {
        mGroupImageIconEngine.onBindTemplateViews(itemView, (ImageIconGridTemplateData) data,specialState,arrIndex);
    }

    @Override
    public void onLayoutUpdate(TemplateLyt lyt,View itemView,SpecialState specialState,int arrIndex) {
        mGroupImageIconEngine.onBindTemplateViews(itemView, (ImageIconGridTemplateLyt) lyt,specialState,arrIndex);
    }

    @Override
    public void onPackUpdate(Pack pack,View itemView,SpecialState specialState) {
        mGroupImageIconEngine.onBindTemplateViews(itemView, (ImageIconGridTemplatePack) pack);
    }
}
