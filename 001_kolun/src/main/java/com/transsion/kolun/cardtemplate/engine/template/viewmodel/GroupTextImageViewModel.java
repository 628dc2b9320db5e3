/*
 * Forwards the common view model updates to a GroupTextImageEngine. Each override casts its
 * generic argument to the text-image-grid type and calls the matching onBindTemplateViews
 * overload. Data and layout updates pass the special state and array index through. The pack
 * update passes only the view and pack, ignoring the special state. Any other TemplateData,
 * TemplateLyt or Pack subtype throws ClassCastException at the cast.
 */
package com.transsion.kolun.cardtemplate.engine.template.viewmodel;

import android.view.View;

import com.transsion.kolun.cardtemplate.bean.pack.TemplateData;
import com.transsion.kolun.cardtemplate.bean.pack.TextImageGridTemplateData;
import com.transsion.kolun.cardtemplate.engine.GroupTextImageEngine;
import com.transsion.kolun.cardtemplate.layout.pack.TemplateLyt;
import com.transsion.kolun.cardtemplate.layout.pack.TextImageGridTemplateLyt;
import com.transsion.kolun.cardtemplate.state.SpecialState;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;
import com.transsion.kolun.cardtemplate.transport.pack.TextImageGridTemplatePack;

public class GroupTextImageViewModel extends CommonViewModel{
    /**
     * All binding happens in the engine; this class keeps no state of its own.
     */
    private final GroupTextImageEngine mGroupTextImageEngine;

    public GroupTextImageViewModel(GroupTextImageEngine engine) {
        mGroupTextImageEngine = engine;
    }

    @Override
    public void onDataUpdate(TemplateData data,View itemView,SpecialState specialState,int arrIndex) {
        mGroupTextImageEngine.onBindTemplateViews(itemView, (TextImageGridTemplateData) data,specialState,arrIndex);
    }

    @Override
    public void onLayoutUpdate(TemplateLyt lyt,View itemView,SpecialState specialState,int arrIndex) {
        mGroupTextImageEngine.onBindTemplateViews(itemView, (TextImageGridTemplateLyt) lyt,specialState,arrIndex);
    }

    @Override
    public void onPackUpdate(Pack pack,View itemView,SpecialState specialState) {
        mGroupTextImageEngine.onBindTemplateViews(itemView, (TextImageGridTemplatePack) pack);
    }
}
