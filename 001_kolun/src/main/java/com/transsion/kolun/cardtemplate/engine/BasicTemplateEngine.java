/*
 * Inflates and binds basic cards whose content area holds one of six kinds of content. render
 * casts the pack to a BasicTemplatePack, inflates the named layout from the pack's source package
 * and returns it paired with a BasicTemplateViewModel that keeps this engine and the pack's
 * content id. The three onBindBasicTemplate overloads then fill that view from data only, layout
 * only, or both at once. Each runs the inherited common binding first and then picks a content
 * view group by content id, so the id must match the kind of content object in the data or layout,
 * or the cast throws ClassCastException.
 */
package com.transsion.kolun.cardtemplate.engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.content.basictext.BasicTextContent;
import com.transsion.kolun.cardtemplate.bean.content.icongrid.CardContentTypeIconGrid;
import com.transsion.kolun.cardtemplate.bean.content.image.CardContentTypeImage;
import com.transsion.kolun.cardtemplate.bean.content.imagegrid.CardContentTypeImageGrid;
import com.transsion.kolun.cardtemplate.bean.content.mix.CardContentTypeMix;
import com.transsion.kolun.cardtemplate.bean.content.textgrid.CardContentTypeTextGrid;
import com.transsion.kolun.cardtemplate.bean.pack.BasicTemplateData;
import com.transsion.kolun.cardtemplate.engine.template.viewmodel.BasicTemplateViewModel;
import com.transsion.kolun.cardtemplate.engine.view.basictext.BasicTextViewGroup;
import com.transsion.kolun.cardtemplate.engine.view.icongrid.IconGridViewGroup;
import com.transsion.kolun.cardtemplate.engine.view.imagegrid.ImageGridViewGroup;
import com.transsion.kolun.cardtemplate.engine.view.imagetext.ImageTextViewGroup;
import com.transsion.kolun.cardtemplate.engine.view.mixtype.MixTypeViewGroup;
import com.transsion.kolun.cardtemplate.engine.view.textgrid.TextGridViewGroup;
import com.transsion.kolun.cardtemplate.layout.content.basictext.BasicTextContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.icongrid.CardIconGridLyt;
import com.transsion.kolun.cardtemplate.layout.content.image.BasicImageContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.imagegrid.CardImageGridLyt;
import com.transsion.kolun.cardtemplate.layout.content.mix.BasicMixContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.textgrid.CardTextGridLyt;
import com.transsion.kolun.cardtemplate.layout.pack.BasicTemplateLyt;
import com.transsion.kolun.cardtemplate.state.SpecialState;
import com.transsion.kolun.cardtemplate.transport.pack.BasicTemplatePack;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;

/**
 * 区分card type
 */
public class BasicTemplateEngine extends RenderEngine {

    private static final String TAG = "BasicTemplateEngine";

    /**
     * An empty package name keeps the caller's context. Otherwise a context for that installed
     * package, including its code, is created, so the layout id is looked up and inflated against
     * that package's resources. The view is inflated with no parent and is not attached, so the
     * caller places it in its own hierarchy.
     */
    @Override
    public EngineModel render(Context context, String lytName, Pack iPack) {
        // A different pack type reaching this engine makes the cast throw ClassCastException. The
        // package name is read before the try so that the catch can log it.
        BasicTemplatePack basicPack = (BasicTemplatePack) iPack;
        final String packName = basicPack.getTemplateSourceInApk().getPackageName();
        try {
            int contentId = basicPack.getContentId();
            Context finContext = TextUtils.isEmpty(packName) ? context : context.createPackageContext(packName,
                    Context.CONTEXT_INCLUDE_CODE);
            final int layoutId = getCardLayoutId(finContext, lytName);
            final View finView = LayoutInflater.from(finContext).inflate(layoutId, null, false);
            return new EngineModel<>(new BasicTemplateViewModel(this, contentId), finView);
        } catch (PackageManager.NameNotFoundException | SecurityException e) {
            // A package that is not installed, or whose code may not be loaded here, is only
            // logged. The caller then gets null instead of a model and must handle it.
            Log.d(TAG, packName + " not find " + e);
        }
        return null;
    }

    /**
     * Binds only the card's data: the common part first, then the content group chosen by
     * contentId. For example, 60000 casts the content to CardContentTypeTextGrid and binds it into
     * the content area. An id other than 10000, 20000, 30000, 40000, 50000 or 60000 is only
     * logged, and the content area is left as it was.
     */
    public void onBindBasicTemplate(View view, int contentId, BasicTemplateData data, SpecialState
            specialState, int headerHeight) {
        onBindCommon(view, data, specialState, headerHeight);
        // The content groups are built on this container, except in the 20000 image-text case,
        // which gets the whole card view.
        View contentViewContainer = view.findViewById(R.id.sdk_koluncard_content_area);
        switch (contentId) {
            case 10000:
                BasicTextViewGroup basicTextViewGroup = new BasicTextViewGroup(contentViewContainer);
                basicTextViewGroup.onBindViews((BasicTextContent) data.getCardContent(), true);
                break;
            case 20000:
                new ImageTextViewGroup(view).onBindViews((CardContentTypeImage) data.getCardContent());
                break;
            case 30000:
                new MixTypeViewGroup(contentViewContainer).onBindViews((CardContentTypeMix) data.getCardContent());
                break;
            case 40000:
                new ImageGridViewGroup(contentViewContainer).onBindViews((CardContentTypeImageGrid)
                        data.getCardContent());
                break;
            case 50000:
                new IconGridViewGroup(contentViewContainer).onBindViews(
                        (CardContentTypeIconGrid) data.getCardContent());
                break;
            case 60000:
                new TextGridViewGroup(contentViewContainer).onBindViews((CardContentTypeTextGrid)
                        data.getCardContent());
                break;
            default:
                Log.d(TAG, "no templateId matched");
                break;
        }
    }

    /**
     * Applies only the layout to a view already inflated by render, using the same id-to-group
     * mapping as the data bind. Here each group receives the layout class that getCardContentLyt()
     * must return for that id.
     */
    public void onBindBasicTemplate(View view, int contentId, BasicTemplateLyt lyt, SpecialState specialState, int headerHeight) {
        View contentViewContainer = view.findViewById(R.id.sdk_koluncard_content_area);
        onBindCommon(view, lyt, specialState, headerHeight);
        switch (contentId) {
            case 10000:
                new BasicTextViewGroup(contentViewContainer).onBindViews((BasicTextContentLyt)
                        lyt.getCardContentLyt());
                break;
            case 20000:
                // As in the data bind, the image-text group is built on the whole card view rather
                // than on the content container.
                new ImageTextViewGroup(view).onBindViews((BasicImageContentLyt)
                        lyt.getCardContentLyt());
                break;
            case 30000:
                new MixTypeViewGroup(contentViewContainer).onBindViews((BasicMixContentLyt)
                        lyt.getCardContentLyt());
                break;
            case 40000:
                new ImageGridViewGroup(contentViewContainer).onBindViews((CardImageGridLyt) lyt.getCardContentLyt());
                break;
            case 50000: {
                // The icon grid takes its layout through onBindViewsLayouts, where the other
                // groups use an onBindViews overload.
                IconGridViewGroup iconGridViewGroup = new IconGridViewGroup(contentViewContainer);
                iconGridViewGroup.onBindViewsLayouts((CardIconGridLyt) lyt.getCardContentLyt());
                break;
            }
            case 60000:
                new TextGridViewGroup(contentViewContainer).onBindViews((CardTextGridLyt)
                        lyt.getCardContentLyt());
                break;
            default:
                Log.d(TAG, "no templateId matched");
                break;
        }
    }

    /**
     * Binds data and layout together from one pack. The common binding receives both, plus the
     * pack's special state and view height, and each content group gets its content and its layout
     * in a single call. The casts assume the pack carries BasicTemplateData and a
     * BasicTemplateLyt.
     */
    public void onBindBasicTemplate(View view, int contentId, BasicTemplatePack pack) {
        BasicTemplateData data = (BasicTemplateData) pack.getData();
        BasicTemplateLyt lyt = (BasicTemplateLyt) pack.getLayout();

        onBindCommon(view, data, lyt, pack.getSpecialState(), pack.getViewHeight());
        View contentViewContainer = view.findViewById(R.id.sdk_koluncard_content_area);
        switch (contentId) {
            case 10000:
                BasicTextViewGroup basicTextViewGroup = new BasicTextViewGroup(contentViewContainer);
                basicTextViewGroup.onBindViews((BasicTextContent) data.getCardContent(), (BasicTextContentLyt)
                        lyt.getCardContentLyt(), true);
                break;
            case 20000:
                new ImageTextViewGroup(view).onBindViews((CardContentTypeImage) data.getCardContent(),
                        (BasicImageContentLyt) lyt.getCardContentLyt());
                break;
            case 30000:
                new MixTypeViewGroup(contentViewContainer).onBindViews((CardContentTypeMix) data.getCardContent(),
                        (BasicMixContentLyt) lyt.getCardContentLyt());
                break;
            case 40000:
                new ImageGridViewGroup(contentViewContainer).onBindViews((CardContentTypeImageGrid) data.getCardContent(),
                        (CardImageGridLyt) lyt.getCardContentLyt());

                break;
            case 50000: {
                IconGridViewGroup iconGridViewGroup = new IconGridViewGroup(contentViewContainer);
                iconGridViewGroup.onBindViews((CardContentTypeIconGrid) data.getCardContent(),
                        (CardIconGridLyt) lyt.getCardContentLyt());
                break;
            }
            case 60000:
                new TextGridViewGroup(contentViewContainer).onBindViews((CardContentTypeTextGrid) data.getCardContent(),
                        (CardTextGridLyt) lyt.getCardContentLyt());
                break;
            // An unknown id is only logged; by then the common part is already bound.
            default:
                Log.d(TAG, "no templateId matched");
                break;
        }
    }

}
