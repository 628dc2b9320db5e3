/*
 * Binds a basic-text card's content and layout descriptions onto a view tree made of a main-info
 * part, a primary-info part and a secondary text view. The constructor looks up the child views
 * once and gives the root a brand-dependent click background. The combined onBindViews overloads
 * apply the layout first (visibility, line limits, relative positions) and then the content (text,
 * colours), and may end by putting a click listener on the root. Layout and content binding both
 * set the secondary text's line limit, so whichever runs last decides it.
 */
package com.transsion.kolun.cardtemplate.engine.view.basictext;

import android.annotation.SuppressLint;
import android.view.View;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.content.basictext.BasicTextContent;
import com.transsion.kolun.cardtemplate.bean.content.basictext.MainInfo;
import com.transsion.kolun.cardtemplate.bean.content.basictext.PrimaryInfo;
import com.transsion.kolun.cardtemplate.bean.content.basictext.SecondaryInfo;
import com.transsion.kolun.cardtemplate.customwidget.BasicTextView;
import com.transsion.kolun.cardtemplate.engine.RenderThreadHelper;
import com.transsion.kolun.cardtemplate.engine.template.TemplateUtils;
import com.transsion.kolun.cardtemplate.layout.content.basictext.BasicTextContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.MainInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.PrimaryInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.SecondaryInfoLyt;
import com.transsion.kolun.cardtemplate.utils.CommonUtils;

public class BasicTextViewGroup {
    /**
     * Line cap applied to the secondary text on each content bind when secondary info is present.
     * It starts at 2, changes only through setSecondaryInfoMaxLines, and replaces the limit the
     * layout bind set earlier.
     */
    private int mSecondaryInfoMaxLines = 2;
    protected View mContentView;
    MainInfoViewGroup mMainInfoViewGroup;
    PrimaryInfoViewGroup mPrimaryInfoViewGroup;
    BasicTextView mSecondaryInfoTextView;
    /**
     * Chosen once, when the class loads, from the brand check, so every instance uses the same
     * drawable.
     */
    private static int mBgResourceId = CommonUtils.isBrandXos() ? R.drawable.sdk_koluncard_xos_basic_text_click_background :
            R.drawable.sdk_koluncard_hios_basic_text_click_background;

    /**
     * view must be non-null. Only the background step checks for null, and the child lookups below
     * dereference it.
     */
    public BasicTextViewGroup(View view) {
        mContentView = view;
        if (mContentView != null) {
            mContentView.setBackgroundResource(mBgResourceId);
        }
        mMainInfoViewGroup = new MainInfoViewGroup(view);
        mPrimaryInfoViewGroup = new PrimaryInfoViewGroup(view);
        mSecondaryInfoTextView = view.findViewById(R.id.sdk_koluncard_secondary_info_text_view);
    }

    /**
     * Layout goes first, so the content step's secondary line cap overrides the layout's. The
     * click listener is attached only when hasContentClickAction is true. The boxed Boolean is
     * unboxed on the call below, so passing null throws NullPointerException.
     */
    public void onBindViews(BasicTextContent content, BasicTextContentLyt layout, Boolean hasContentClickAction) {
        onBindViews(layout);
        onBindViews(content, hasContentClickAction);
    }

    /**
     * This is the list-item variant. The generic content listener is skipped by passing false, and
     * a listener tagged "list_card_hot_zone" that carries the item position is set instead.
     */
    public void onBindViews(BasicTextContent content, BasicTextContentLyt layout, int position) {
        onBindViews(layout);
        onBindViews(content, false);
        setListContentClickAction(content, position);
    }

    public void onBindViews(BasicTextContent content, boolean hasContentClickAction) {
        onBindContentViews(content);
        if (hasContentClickAction) {
            setContentClickAction(content);
        }
    }

    @SuppressLint("WrongConstant")
    private void onBindContentViews(BasicTextContent content) {
        if (content != null) {
            MainInfo mainInfo = content.getMainInfo();
            PrimaryInfo primaryInfo = content.getPrimaryInfo();
            SecondaryInfo secondaryInfo = content.getSecondaryInfo();
            if (mainInfo != null) {
                mMainInfoViewGroup.onBindViews(content.getMainInfo());
            }
            if (primaryInfo != null) {
                mPrimaryInfoViewGroup.onBindViews(content.getPrimaryInfo());
            }
            if (secondaryInfo != null) {
                mSecondaryInfoTextView.setText(secondaryInfo.getContent());
                mSecondaryInfoTextView.setBasicTextColor(secondaryInfo.getTextColor(), 2);
                mSecondaryInfoTextView.setMaxLines(mSecondaryInfoMaxLines);
            }
        }
    }


    private void setListContentClickAction(BasicTextContent content, int position) {
        if (mContentView != null && content != null) {
            // The lambda captures content, so getContentAction is read when the click happens,
            // from the object bound here.
            mContentView.setOnClickListener(v -> RenderThreadHelper.sendActionAndTracking(mContentView, content.getContentAction(), "list_card_hot_zone", position));
        }
    }

    private void setContentClickAction(BasicTextContent content) {
        if (mContentView != null && content != null) {
            // Same as the list variant, but tagged "content_area_hot_area_cl" and sent without a
            // position.
            mContentView.setOnClickListener(v -> RenderThreadHelper.sendActionAndTracking(mContentView, content.getContentAction(), "content_area_hot_area_cl"));
        }
    }

    @SuppressLint("WrongConstant")
    public void onBindViews(BasicTextContentLyt layout) {
        if (layout != null) {
            MainInfoLyt mainInfoLyt = layout.getMainInfoLyt();
            PrimaryInfoLyt primaryInfoLyt = layout.getPrimaryInfoLyt();
            SecondaryInfoLyt secondaryInfoLyt = layout.getSecondaryInfoLyt();
            if (mainInfoLyt != null) {
                mMainInfoViewGroup.onBindViews(mainInfoLyt);
            }
            if (primaryInfoLyt != null) {
                mPrimaryInfoViewGroup.onBindViews(primaryInfoLyt);
            }
            // This stays false when the layout has no secondary part. Positioning then treats the
            // secondary text as hidden, even though its visibility was not touched.
            boolean isSecondaryInfoVisible = false;
            if (secondaryInfoLyt != null) {
                mSecondaryInfoTextView.setVisibility(secondaryInfoLyt.isInvisible() ? View.GONE : View.VISIBLE);
                mSecondaryInfoTextView.setMaxLines(secondaryInfoLyt.getLines());
                isSecondaryInfoVisible = !secondaryInfoLyt.isInvisible();
            }
            // This is called even when the main or primary layout is null; configureViewPosition
            // then does nothing.
            configureViewPosition(mainInfoLyt, primaryInfoLyt, isSecondaryInfoVisible);
        }
    }

    /**
     * It acts only when both layouts exist. isDigitalType picks the anchor for main info: the
     * digital container or the plain text view. Primary and secondary info are then placed using
     * the same order and type flags.
     */
    private void configureViewPosition(MainInfoLyt mainInfoLyt, PrimaryInfoLyt primaryInfoLyt, boolean isSecondaryInfoVisible) {
        if (mainInfoLyt != null && primaryInfoLyt != null) {
            if (mainInfoLyt.isDigitalType()) {
                TemplateUtils.setMainInfoPosition(mMainInfoViewGroup.getDigitalMainInfoLayout(),
                        primaryInfoLyt.isDefaultOrder(), mainInfoLyt.isDigitalType(), isSecondaryInfoVisible);
            } else {
                TemplateUtils.setMainInfoPosition(mMainInfoViewGroup.getTextMainInfoTextView(),
                        primaryInfoLyt.isDefaultOrder(), mainInfoLyt.isDigitalType(), isSecondaryInfoVisible);
            }
            TemplateUtils.setPrimaryInfoPosition(mPrimaryInfoViewGroup.getPrimaryInfoLayout(),
                    primaryInfoLyt.isDefaultOrder(), mainInfoLyt.isDigitalType(), isSecondaryInfoVisible);
            TemplateUtils.changeSecondaryInfoPlace(mSecondaryInfoTextView, primaryInfoLyt.isDefaultOrder(), mainInfoLyt.isDigitalType());
        }
    }

    /**
     * This takes effect only on the next content bind; text that is already bound keeps its
     * current limit.
     */
    protected void setSecondaryInfoMaxLines(int maxLines) {
        mSecondaryInfoMaxLines = maxLines;
    }

}
