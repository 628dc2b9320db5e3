/*
 * Binds one image-and-text content item and its layout description onto an inflated card view.
 * Text goes through the BasicTextViewGroup superclass. One bitmap goes into a LabelImageViewGroup,
 * a circle image view and a rounded background layout, and the layout pass then picks which one
 * shows and where the text sits. The full onBindViews overloads bind content, then the click
 * listener, then layout, so the layout decisions come after the images are set.
 */
package com.transsion.kolun.cardtemplate.engine.view.imagetext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.content.image.CardContentTypeImage;
import com.transsion.kolun.cardtemplate.bean.content.image.LabelImage;
import com.transsion.kolun.cardtemplate.customwidget.RoundCornerLinearLayout;
import com.transsion.kolun.cardtemplate.engine.RenderThreadHelper;
import com.transsion.kolun.cardtemplate.engine.view.basictext.BasicTextViewGroup;
import com.transsion.kolun.cardtemplate.layout.content.image.BasicImageContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.image.LabelImageLyt;
import com.transsion.kolun.cardtemplate.utils.CommonUtils;

public class ImageTextViewGroup extends BasicTextViewGroup {

    /**
     * Applied once at construction, so the secondary text of every bound item is held to one line.
     */
    private static final int SECONDARY_INFO_MAX_LINES = 1;
    /**
     * Pixel bounds read from the dp_48 and dp_80 dimension resources; they reach the label image
     * only through configureLabelImageLyt.
     */
    private int mDefaultMaxWidth;
    private int mDefaultMinWidth;

    /**
     * May be null when the inflated layout lacks this id; onBindViews and setBackgroundViewColor
     * check for that before use.
     */
    RoundCornerLinearLayout mBackgroundView;
    /**
     * Its layout params are cast to RelativeLayout.LayoutParams, so this view must sit in a
     * RelativeLayout.
     */
    RelativeLayout mBasicTextLayout;

    LabelImageViewGroup mLabelImageViewGroup;
    ImageView mCircleImageView;

    public ImageTextViewGroup(View contentRootView) {
        // The superclass binds text inside the content area when the root contains one, and
        // otherwise inside the root itself; the lookups below still search the whole root.
        super(contentRootView.findViewById(R.id.sdk_koluncard_content_area) == null ?
                contentRootView : contentRootView.findViewById(R.id.sdk_koluncard_content_area));
        mBasicTextLayout = contentRootView.findViewById(R.id.basic_text_layout);

        mBackgroundView = contentRootView.findViewById(R.id.sdk_koluncard_imagetext_template_bg_layout);

        mLabelImageViewGroup = new LabelImageViewGroup(contentRootView);
        mCircleImageView = contentRootView.findViewById(R.id.sdk_koluncard_circle_image_view);

        configureViewRestriction(contentRootView.getContext());
    }

    private void configureViewRestriction(Context context) {
        mDefaultMinWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_48);
        mDefaultMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_80);
        setSecondaryInfoMaxLines(SECONDARY_INFO_MAX_LINES);
    }

    /**
     * Used for a standalone card, where the click reports the content hot area without a position.
     * The superclass binds content and layout first, onBindContentViews binds the content again
     * along with the images, and the layout pass runs last.
     */
    @SuppressLint("WrongConstant")
    public void onBindViews(CardContentTypeImage cardContentTypeImageContent, BasicImageContentLyt basicImageContentLyt) {
        super.onBindViews(cardContentTypeImageContent, basicImageContentLyt, false);

        onBindContentViews(cardContentTypeImageContent);
        setContentClickAction(cardContentTypeImageContent);
        onBindViews(basicImageContentLyt);
    }

    /**
     * Same sequence as the standalone overload, but the click also reports the list position;
     * ImageTextListAdapter calls this for each row.
     */
    public void onBindViews(CardContentTypeImage cardContentTypeImageContent, BasicImageContentLyt basicImageContentLyt, int position) {
        super.onBindViews(cardContentTypeImageContent, basicImageContentLyt, false);

        onBindContentViews(cardContentTypeImageContent);
        setListContentClickAction(cardContentTypeImageContent, position);
        onBindViews(basicImageContentLyt);
    }

    /**
     * Binds content and click only; visibility and placement left from an earlier layout bind stay
     * as they were.
     */
    public void onBindViews(CardContentTypeImage cardContentTypeImageContent) {
        onBindContentViews(cardContentTypeImageContent);
        setContentClickAction(cardContentTypeImageContent);
    }

    @SuppressLint("WrongConstant")
    private void onBindContentViews(CardContentTypeImage cardContentTypeImageContent) {
        super.onBindViews(cardContentTypeImageContent, false);
        if (cardContentTypeImageContent != null) {
            LabelImage labelImage = cardContentTypeImageContent.getLabelImage();
            LabelImage labelImageNight = cardContentTypeImageContent.getLabelImageNight();

            boolean isNightModeOn = (mContentView.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES;

            if (labelImage != null) {
                setImage(labelImage);
            }

            // Runs after the day image, so in night mode a night image replaces it, and with no
            // night image the day image stays. For example, with both images present and night
            // mode on, setImage runs twice and the views end with the night bitmap.
            if (labelImageNight != null && isNightModeOn) {
                setImage(labelImageNight);
            }

            // The gradient is applied only in day mode, on the XOS brand, and only for exactly
            // three colors; with three colors setBackgroundViewColor takes its gradient branch.
            if (!isNightModeOn && CommonUtils.isBrandXos()
                    && cardContentTypeImageContent.getBackgroundGradientColors() != null
                    && cardContentTypeImageContent.getBackgroundGradientColors().length == 3) {

                setBackgroundViewColor(cardContentTypeImageContent.getBackgroundGradientColors());
            }
        }
    }

    private void setImage(final LabelImage labelImage) {
        mLabelImageViewGroup.onBindViews(labelImage);
        RenderThreadHelper.setRemoteImage(labelImage.getBitmap(), mCircleImageView);
        RenderThreadHelper.setRemoteImage(labelImage.getBitmap(), mBackgroundView);
    }

    private void setListContentClickAction(final CardContentTypeImage cardContentTypeImageContent, final int position) {

        if (mContentView == null || cardContentTypeImageContent == null) {
            return;
        }

        // setOnClickListener replaces any earlier listener, so a recycled row reports the item and
        // position of its latest bind.
        mContentView.setOnClickListener(v ->
                RenderThreadHelper.sendActionAndTracking(mContentView,
                        cardContentTypeImageContent.getContentAction(), "list_card_hot_zone", position));
    }

    private void setContentClickAction(final CardContentTypeImage cardContentTypeImageContent) {
        if(mContentView == null || cardContentTypeImageContent == null) {
            return;
        }

        mContentView.setOnClickListener(v ->
                RenderThreadHelper.sendActionAndTracking(mContentView,
                        cardContentTypeImageContent.getContentAction(), "content_area_hot_area_cl"));
    }

    /**
     * Chooses the image style. With no label image layout it only binds the text layout. Otherwise
     * an invisible image hides all three image views first; then a circle layout shows the circle
     * view, a background layout shows only the background bitmap, and any other layout shows the
     * label image beside the text.
     */
    @SuppressLint("WrongConstant")
    public void onBindViews(BasicImageContentLyt basicImageContentLyt) {
        if (basicImageContentLyt == null) {
            return;
        }


        if (basicImageContentLyt.getLabelImageLyt() != null) {
            if (basicImageContentLyt.getLabelImageLyt().isImageInvisible()) {
                mCircleImageView.setVisibility(View.GONE);
                if (mBackgroundView != null) {
                    mBackgroundView.setBackgroundBitmapVisible(false);
                }
                mLabelImageViewGroup.setViewInvisible();
            }

            if (basicImageContentLyt.isCircleImage()) {
                configureCircleImageLyt();
            } else {
                mCircleImageView.setVisibility(View.GONE);
                if (basicImageContentLyt.isBackgroundImage()) {
                    mLabelImageViewGroup.setViewInvisible();
                    if (mBackgroundView != null) {
                        mBackgroundView.setBackgroundBitmapVisible(true);
                    }
                    // Returning here skips the superclass layout bind, so in the background-image
                    // case this call does not apply the text layout properties.
                    return;
                } else {
                    configureLabelImageLyt(basicImageContentLyt.getLabelImageLyt());
                }
            }

            // Reached in the circle and label cases, so the background bitmap is hidden whenever
            // another image style is chosen.
            if (mBackgroundView != null) {
                mBackgroundView.setBackgroundBitmapVisible(false);
            }
        }

        super.onBindViews(basicImageContentLyt);
    }

    /**
     * Passing false as isGridImage makes LabelImageViewGroup scale the image between the two width
     * bounds.
     */
    @SuppressLint("WrongConstant")
    private void configureLabelImageLyt(LabelImageLyt labelImageLyt) {
        setBasicTextLayoutParams(R.id.label_image_rl);
        mLabelImageViewGroup.restrictImageWidth(mDefaultMinWidth, mDefaultMaxWidth);
        mLabelImageViewGroup.onBindViews(labelImageLyt, false);
    }

    private void configureCircleImageLyt() {
        setBasicTextLayoutParams(R.id.sdk_koluncard_circle_image_view);
        mCircleImageView.setVisibility(View.VISIBLE);
        mLabelImageViewGroup.setViewInvisible();
    }

    /**
     * Exactly one color gives a solid fill; any other count, including null, goes to the gradient
     * setter.
     */
    private void setBackgroundViewColor(int ... colors) {
        if (mBackgroundView == null) {
            return;
        }

        if (colors == null || colors.length != 1) {
            mBackgroundView.setGradientBackgroundColors(colors);
        } else {
            mBackgroundView.setBackgroundColor(colors[0]);
        }

    }

    /**
     * addRule with START_OF replaces any earlier anchor, so switching between circle and label
     * styles on a recycled view moves the text next to the newly chosen image.
     */
    private void setBasicTextLayoutParams(int leftId) {
        RelativeLayout.LayoutParams basicTextLayoutParams = (RelativeLayout.LayoutParams) mBasicTextLayout.getLayoutParams();
        basicTextLayoutParams.rightMargin = mBasicTextLayout.getContext().getResources()
                .getDimensionPixelSize(R.dimen.dp_28);
        basicTextLayoutParams.addRule(RelativeLayout.START_OF, leftId);
        basicTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mBasicTextLayout.setLayoutParams(basicTextLayoutParams);
    }
}
