/*
 * Renders cards that pair an image-with-text block with an image grid. It extends
 * GroupImageIconEngine and adds render and bind methods for the text-image pack types. Their
 * parameter types differ from the base binds, so they overload rather than override them. render
 * inflates the named layout from the pack's source package and returns it with a
 * GroupTextImageViewModel holding this engine. Each bind runs the common binding, then binds the
 * image-text group inside sdk_koluncard_image_text_rl and the image grid against the whole card
 * view.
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
import com.transsion.kolun.cardtemplate.bean.pack.TextImageGridTemplateData;
import com.transsion.kolun.cardtemplate.engine.template.viewmodel.GroupTextImageViewModel;
import com.transsion.kolun.cardtemplate.engine.view.imagegrid.ImageGridViewGroup;
import com.transsion.kolun.cardtemplate.engine.view.imagetext.ImageTextViewGroup;
import com.transsion.kolun.cardtemplate.layout.pack.TextImageGridTemplateLyt;
import com.transsion.kolun.cardtemplate.state.SpecialState;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;
import com.transsion.kolun.cardtemplate.transport.pack.TextImageGridTemplatePack;

public class GroupTextImageEngine  extends GroupImageIconEngine{
    private static final String TAG = "GroupTextImageEngine";

    @Override
    public EngineModel render(Context context, String lytName, Pack iPack) {
        TextImageGridTemplatePack groupTextImageTemplate = (TextImageGridTemplatePack) iPack;
        final String packName = groupTextImageTemplate.getTemplateSourceInApk().getPackageName();
        try {
            // An empty package name keeps the caller's context; otherwise the layout is resolved
            // and inflated from that package's resources.
            Context finContext = TextUtils.isEmpty(packName) ? context : context.createPackageContext(packName, Context.CONTEXT_INCLUDE_CODE);
            final int layoutId = getCardLayoutId(finContext, lytName);
            final View finView = LayoutInflater.from(finContext).inflate(layoutId, null, false);
            return new EngineModel<>(new GroupTextImageViewModel(this), finView);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, packName + " not find " + e);
        }
        return null;
    }

    @SuppressLint("WrongConstant")
    public void onBindTemplateViews(View view, TextImageGridTemplatePack template) {
        TextImageGridTemplateData data = (TextImageGridTemplateData) template.getData();
        TextImageGridTemplateLyt lyt = (TextImageGridTemplateLyt) template.getLayout();
        onBindCommon(view, data, lyt,
                template.getSpecialState(), template.getViewHeight());

        // The image-text group is built on this child view, while the image grid below is built on
        // the whole card.
        View findViewById = view.findViewById(R.id.sdk_koluncard_image_text_rl);
        new ImageTextViewGroup(findViewById).onBindViews(data.getCardContent(), lyt.getCardContentLyt());

       new ImageGridViewGroup(view).onBindViews(data.getCardContentTwo(), lyt.getCardContentTwoLyt());
    }

    /**
     * Data-only bind: the image grid gets null in place of its layout, so its two-argument
     * onBindViews must accept a null layout.
     */
    public void onBindTemplateViews(View view, TextImageGridTemplateData data, SpecialState
            specialState, int headerHeight) {
        onBindCommon(view, data, specialState, headerHeight);

        View findViewById = view.findViewById(R.id.sdk_koluncard_image_text_rl);
        new ImageTextViewGroup(findViewById).onBindViews(data.getCardContent());

        new ImageGridViewGroup(view).onBindViews(data.getCardContentTwo(), null);
    }

    /**
     * Layout-only bind; in the same way it passes null for the image-grid content.
     */
    public void onBindTemplateViews(View view, TextImageGridTemplateLyt lyt,
                                    SpecialState specialState, int headerHeight) {
        onBindCommon(view, lyt, specialState, headerHeight);

        View findViewById = view.findViewById(R.id.sdk_koluncard_image_text_rl);
        new ImageTextViewGroup(findViewById).onBindViews(lyt.getCardContentLyt());

        new ImageGridViewGroup(view).onBindViews(null, lyt.getCardContentTwoLyt());
    }

}
