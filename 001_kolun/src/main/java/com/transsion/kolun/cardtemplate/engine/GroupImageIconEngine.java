/*
 * Renders cards that pair one image grid with an icon grid. render inflates the named layout from
 * the pack's source package and hands back the view with a GroupImageIconViewModel holding this
 * engine. The onBindTemplateViews overloads then bind data and layout together, data alone, or
 * layout alone. Each runs the inherited common binding first, then binds the single image-grid
 * entry into the image_grid_view_in_group child and the icon grid against the whole card view.
 */
package com.transsion.kolun.cardtemplate.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.content.imagegrid.ImageGrid;
import com.transsion.kolun.cardtemplate.bean.pack.ImageIconGridTemplateData;
import com.transsion.kolun.cardtemplate.engine.template.viewmodel.GroupImageIconViewModel;
import com.transsion.kolun.cardtemplate.engine.view.icongrid.IconGridViewGroup;
import com.transsion.kolun.cardtemplate.engine.view.imagegrid.ImageGridViewGroupOne;
import com.transsion.kolun.cardtemplate.layout.content.imagegrid.ImageGridLyt;
import com.transsion.kolun.cardtemplate.layout.pack.ImageIconGridTemplateLyt;
import com.transsion.kolun.cardtemplate.state.SpecialState;
import com.transsion.kolun.cardtemplate.transport.pack.ImageIconGridTemplatePack;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;

import java.util.Collections;
import java.util.List;

public class GroupImageIconEngine extends RenderEngine {
    private static final String TAG = "GroupImageIconEngine";

    @Override
    public EngineModel render(Context context, String lytName, Pack iPack) {
        ImageIconGridTemplatePack groupImageIconTemplate = (ImageIconGridTemplatePack) iPack;
        final String packName = groupImageIconTemplate.getTemplateSourceInApk().getPackageName();
        try {
            // An empty package name uses the caller's context. Otherwise resources and code come
            // from that package, so the layout id resolves there.
            Context finContext = TextUtils.isEmpty(packName) ? context : context.createPackageContext(
                    packName, Context.CONTEXT_INCLUDE_CODE);
            final int layoutId = getCardLayoutId(finContext, lytName);
            final View finView = LayoutInflater.from(finContext).inflate(layoutId, null, false);
            return new EngineModel<>(new GroupImageIconViewModel(this), finView);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, packName + " not find " + e);
        }
        return null;
    }

    @SuppressLint("WrongConstant")
    public void onBindTemplateViews(View view, ImageIconGridTemplatePack template) {
        ImageIconGridTemplateData data = (ImageIconGridTemplateData) template.getData();
        ImageIconGridTemplateLyt lyt = (ImageIconGridTemplateLyt) template.getLayout();
        onBindCommon(view, data, lyt,
                template.getSpecialState(), template.getViewHeight());

        // The image-grid group works on lists, so the one image-grid content and its layout are
        // each wrapped in a one-element, unmodifiable list, pairing them at index 0.
        List<ImageGrid> cardContentOne = Collections.singletonList(data.getCardContent());
        List<ImageGridLyt> cardContentLytOne = Collections.singletonList(lyt.getCardContentLyt());
        new ImageGridViewGroupOne(view.findViewById(R.id.image_grid_view_in_group)).
                onBindViews(cardContentOne, cardContentLytOne);
        // The icon grid is built on the whole card view, not on the image-grid child.
        new IconGridViewGroup(view).onBindViews(data.getCardContentTwo(), lyt.getCardContentTwoLyt());
    }

    /**
     * Data-only bind: it uses the same two groups as above, each taking only its content through
     * onBindViewsContents.
     */
    public void onBindTemplateViews(View view, ImageIconGridTemplateData data, SpecialState
            specialState, int headerHeight) {
        onBindCommon(view, data, specialState, headerHeight);

        List<ImageGrid> cardContentOne = Collections.singletonList(data.getCardContent());
        new ImageGridViewGroupOne(view.findViewById(R.id.image_grid_view_in_group)).
                onBindViewsContents(cardContentOne);
        new IconGridViewGroup(view).onBindViewsContents(data.getCardContentTwo());
    }

    /**
     * Layout-only bind, mirroring the data-only one through onBindViewsLayouts.
     */
    public void onBindTemplateViews(View view, ImageIconGridTemplateLyt lyt,
                                    SpecialState specialState, int headerHeight) {
        onBindCommon(view, lyt, specialState, headerHeight);

        List<ImageGridLyt> cardContentLytOne = Collections.singletonList(lyt.getCardContentLyt());
        new ImageGridViewGroupOne(view.findViewById(R.id.image_grid_view_in_group)).
                onBindViewsLayouts(cardContentLytOne);
        new IconGridViewGroup(view).onBindViewsLayouts(lyt.getCardContentTwoLyt());
    }

}
