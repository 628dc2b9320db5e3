/*
 * Routes the common view model updates to a ListTemplateEngine through onBindListTemplateViews,
 * casting each argument to its list-template type. Data and layout updates pass the content id
 * from construction, the special state and the array index. A wrong subtype throws
 * ClassCastException at the cast.
 */
package com.transsion.kolun.cardtemplate.engine.template.viewmodel;

import android.view.View;

import com.transsion.kolun.cardtemplate.bean.pack.ListTemplateData;
import com.transsion.kolun.cardtemplate.bean.pack.TemplateData;
import com.transsion.kolun.cardtemplate.engine.ListTemplateEngine;
import com.transsion.kolun.cardtemplate.layout.pack.ListTemplateLyt;
import com.transsion.kolun.cardtemplate.layout.pack.TemplateLyt;
import com.transsion.kolun.cardtemplate.state.SpecialState;
import com.transsion.kolun.cardtemplate.transport.pack.ListTemplatePack;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;

public class ListTemplateViewModel extends CommonViewModel{
    private final ListTemplateEngine mListTemplateEngine;
    /**
     * Only the data and layout paths hand this id to the engine.
     */
    private int mContentId;

    public ListTemplateViewModel(ListTemplateEngine mListTemplateEngine, int mContentId) {
        this.mListTemplateEngine = mListTemplateEngine;
        this.mContentId = mContentId;
    }

    @Override
    public void onDataUpdate(TemplateData data,View itemView,SpecialState specialState,int arrIndex) {
        mListTemplateEngine.onBindListTemplateViews(itemView,mContentId,(ListTemplateData) data,specialState,arrIndex);
    }

    @Override
    public void onLayoutUpdate(TemplateLyt lyt,View itemView,SpecialState specialState,int arrIndex) {
        mListTemplateEngine.onBindListTemplateViews(itemView,mContentId,(ListTemplateLyt) lyt,specialState,arrIndex);
    }

    @Override
    public void onPackUpdate(Pack pack,View itemView,SpecialState specialState) {
        // Only the view and pack reach the engine here: neither the content id nor the special
        // state is passed.
        mListTemplateEngine.onBindListTemplateViews(itemView, (ListTemplatePack) pack);
    }
}
