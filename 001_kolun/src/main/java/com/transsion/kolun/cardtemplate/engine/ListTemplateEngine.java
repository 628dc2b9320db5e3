/*
 * Renders list cards whose content area is a RecyclerView filled by one of four adapters. render
 * inflates the named layout from the pack's source package and lets initRecyclerView choose the
 * adapter, spacing and animator by the pack's content id. It then returns the view with a
 * ListTemplateViewModel holding this engine and that id. The bind overloads push content and
 * layout into the adapter stored in mAdapter. So render must run on this engine before any bind,
 * with a content id of the same kind, or the adapter cast fails.
 */
package com.transsion.kolun.cardtemplate.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.pack.ListTemplateData;
import com.transsion.kolun.cardtemplate.engine.template.SpacingItemDecoration;
import com.transsion.kolun.cardtemplate.engine.template.viewmodel.ListTemplateViewModel;
import com.transsion.kolun.cardtemplate.engine.view.list.ImageTextListAdapter;
import com.transsion.kolun.cardtemplate.engine.view.list.MixListAdapter;
import com.transsion.kolun.cardtemplate.engine.view.list.SelectableTextListAdapter;
import com.transsion.kolun.cardtemplate.engine.view.list.TextListAdapter;
import com.transsion.kolun.cardtemplate.engine.view.selectabletext.SelectableTextListViewGroup;
import com.transsion.kolun.cardtemplate.layout.content.basictext.BasicTextContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.image.BasicImageContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.mix.BasicMixContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.selectabletext.SelectableTextLyt;
import com.transsion.kolun.cardtemplate.layout.pack.ListTemplateLyt;
import com.transsion.kolun.cardtemplate.state.SpecialState;
import com.transsion.kolun.cardtemplate.transport.pack.ListTemplatePack;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;

public class ListTemplateEngine extends RenderEngine {

    private static final String TAG = "ListTemplateEngine";
    /**
     * Only initRecyclerView sets this, and every bind shares it. One engine holds one adapter, so
     * a later render with a known id replaces it. An unknown id, or a layout without the
     * RecyclerView, leaves the previous value, which may be null.
     */
    private RecyclerView.Adapter mAdapter;

    @SuppressWarnings("all")
    @Override
    public EngineModel render(Context context, String lytName, Pack iPack) {
        ListTemplatePack listTemplatePack = (ListTemplatePack) iPack;
        final String packName = listTemplatePack.getTemplateSourceInApk().getPackageName();
        try {
            Context finContext = TextUtils.isEmpty(packName) ? context : context.createPackageContext(
                    packName, Context.CONTEXT_INCLUDE_CODE);
            final int layoutId = getCardLayoutId(finContext, lytName);
            final View finView = LayoutInflater.from(finContext).inflate(layoutId, null, false);

            int contentId = listTemplatePack.getContentId();
            // The RecyclerView is configured on the newly inflated view before the model is
            // returned, so the adapter exists before any bind.
            initRecyclerView(finView, contentId);
            return new EngineModel<>(new ListTemplateViewModel(this, contentId), finView);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, packName + " not find " + e);
        }
        return null;
    }

    @SuppressLint("WrongConstant")
    public void onBindListTemplateViews(View view, ListTemplatePack template) {
        ListTemplateData data = (ListTemplateData) template.getData();
        ListTemplateLyt lyt = (ListTemplateLyt) template.getLayout();
        onBindCommon(view, data, lyt,
                template.getSpecialState(), template.getViewHeight());

        int contentId = template.getContentId();
        int packId = template.getPackId();

        int templateId = contentId + packId;
        switch (templateId) {
            case 11003:
                ((TextListAdapter) mAdapter).setCardContents(data.getCardContent(), (BasicTextContentLyt) lyt.getCardContentLyt());
                break;
            case 21003:
                ((ImageTextListAdapter) mAdapter).setCardContents(data.getCardContent(), (BasicImageContentLyt) lyt.getCardContentLyt());
                break;
            case 31003:
                ((MixListAdapter) mAdapter).setCardContents(data.getCardContent(), (BasicMixContentLyt) lyt.getCardContentLyt());
                break;
            case 71003:
                // As in the layout-only and data-only binds: the layout shows either the list or
                // the empty-state text, then the data fills the list and the empty-state text.
                SelectableTextListViewGroup selectableGroup =
                        new SelectableTextListViewGroup(view, (SelectableTextListAdapter) mAdapter);
                selectableGroup.onBindViews((SelectableTextLyt) lyt.getCardContentLyt());
                selectableGroup.onBindViews(data);
                break;
            default:
                // The log shows the content id, not the summed key that failed to match.
                Log.d(TAG, "onBindListTemplateViews, no templateId matched -> " + template.getContentId());

        }
    }

    /**
     * Data-only bind, keyed by contentId alone. The text, image-text and mix cases hand the list
     * content straight to the adapter. The 70000 case goes through SelectableTextListViewGroup,
     * which receives the whole ListTemplateData.
     */
    public void onBindListTemplateViews(View view, int contentId, ListTemplateData data, SpecialState
            specialState, int headerHeight) {
        onBindCommon(view, data, specialState, headerHeight);
        switch (contentId) {
            case 10000:
                ((TextListAdapter) mAdapter).setCardContents(data.getCardContent());
                break;
            case 20000:
                ((ImageTextListAdapter) mAdapter).setCardContents(data.getCardContent());
                break;
            case 30000:
                ((MixListAdapter) mAdapter).setCardContents(data.getCardContent());
                break;
            case 70000:
                new SelectableTextListViewGroup(view, (SelectableTextListAdapter) mAdapter).onBindViews(data);
                break;
            default:
                Log.d(TAG, "onBindListTemplateViews data, no contentId matched -> " + contentId);
                break;
        }
    }

    /**
     * Layout-only bind with the same keys; each adapter gets the layout class that matches its
     * kind of content.
     */
    public void onBindListTemplateViews(View view, int contentId, ListTemplateLyt lyt,
                                        SpecialState specialState, int headerHeight) {
        onBindCommon(view, lyt, specialState, headerHeight);
        switch (contentId) {
            case 10000:
                ((TextListAdapter) mAdapter).setCardContents((BasicTextContentLyt) lyt.getCardContentLyt());
                break;
            case 20000:
                ((ImageTextListAdapter) mAdapter).setCardContents((BasicImageContentLyt) lyt.getCardContentLyt());
                break;
            case 30000:
                ((MixListAdapter) mAdapter).setCardContents((BasicMixContentLyt) lyt.getCardContentLyt());
                break;
            case 70000:
                // A new group object is made on each bind and is given the adapter that
                // initRecyclerView created.
                new SelectableTextListViewGroup(view, (SelectableTextListAdapter) mAdapter).onBindViews(
                        (SelectableTextLyt) lyt.getCardContentLyt());
                break;
            default:
                Log.d(TAG, "onBindListTemplateViews layout, no contentId matched -> " + contentId);
                break;
        }
    }


    /**
     * Chooses the adapter and decoration by contentId. The text, image-text and mix lists get a
     * spacing decoration with a divider; the selectable list gets one without. The gap is the
     * dp_17 dimension in pixels, truncated to int, so on a screen of density 2.0 it is 34 px. If
     * the layout has no view with the content-area id, nothing is set up.
     */
    private void initRecyclerView(View rootView, int contentId) {
        final Context context = rootView.getContext();
        final int space = (int) context.getResources().getDimension(R.dimen.dp_17);
        final boolean divider;
        RecyclerView recyclerView = rootView.findViewById(R.id.sdk_koluncard_content_area);
        if (recyclerView != null) {
            switch (contentId) {
                case 10000:
                    divider = true;
                    mAdapter = new TextListAdapter();
                    break;
                case 20000:
                    divider = true;
                    mAdapter = new ImageTextListAdapter();
                    break;
                case 30000:
                    divider = true;
                    mAdapter = new MixListAdapter();
                    break;
                case 70000:
                    divider = false;
                    mAdapter = new SelectableTextListAdapter();
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    break;
                // An unknown id returns before an adapter, decoration or animator is set, leaving
                // mAdapter unchanged.
                default:
                    Log.d(TAG, "initRecyclerView no contentId matched -> " + contentId);
                    return;
            }
            recyclerView.setAdapter(mAdapter);
            // Each render inflates a new view, so the decoration is added once per RecyclerView.
            recyclerView.addItemDecoration(new SpacingItemDecoration(context, space, divider));
            recyclerView.setItemAnimator(getConfiguredAnimator());
        }
    }

    /**
     * Builds the list animator: changes animate over 300 ms, and the add and move durations keep
     * the DefaultItemAnimator defaults.
     */
    private DefaultItemAnimator getConfiguredAnimator() {
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setRemoveDuration(0); // disables the removal animation
        animator.setChangeDuration(300);
        return animator;
    }

}
