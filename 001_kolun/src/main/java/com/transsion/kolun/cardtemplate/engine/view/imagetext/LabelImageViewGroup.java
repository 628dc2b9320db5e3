/*
 * Drives one label image block: a rounded image, its container and two text labels. Data binding
 * sets the bitmap and label texts, while layout binding sets visibility and, outside grid use,
 * scales the image. The width bounds and fixed proportion are set by restrictImageWidth or
 * restrictImageScale and read at the next layout bind, so they must be set before it.
 */
package com.transsion.kolun.cardtemplate.engine.view.imagetext;

import android.view.View;
import android.widget.LinearLayout;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.content.image.LabelImage;
import com.transsion.kolun.cardtemplate.customwidget.CustomLabelView;
import com.transsion.kolun.cardtemplate.customwidget.RoundCornerImageView;
import com.transsion.kolun.cardtemplate.customwidget.RoundCornerRelativeLayout;
import com.transsion.kolun.cardtemplate.engine.RenderThreadHelper;
import com.transsion.kolun.cardtemplate.layout.content.image.LabelImageLyt;

public class LabelImageViewGroup {

    RoundCornerImageView mImageView;
    RoundCornerRelativeLayout mLabelImageLayout;

    CustomLabelView mOperationLabelView;
    CustomLabelView mFunctionLabelView;

    /**
     * Zero until restrictImageScale sets it; a positive value overrides the proportion from the
     * layout description.
     */
    int mFixedProportion;
    /**
     * Both stay zero until a restrict method sets them and are passed as they are to
     * configureScaledImageView.
     */
    int mMinWidth;
    int mMaxWidth;

    public LabelImageViewGroup(View rootView) {

        // Prefers label_image_rl and falls back to mix_label_image. The result may be null; only
        // setViewInvisible and onBindViews(LabelImageLyt, boolean) check for that.
        mLabelImageLayout = rootView.findViewById(R.id.label_image_rl) == null ?
                rootView.findViewById(R.id.mix_label_image) : rootView.findViewById(R.id.label_image_rl);
        mImageView = rootView.findViewById(R.id.sdk_koluncard_label_image_view);
        mOperationLabelView = rootView.findViewById(R.id.sdk_koluncard_label_image_operation_label);
        mFunctionLabelView = rootView.findViewById(R.id.sdk_koluncard_label_image_function_label);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden block takes no room in the layout.
     */
    public void setViewInvisible() {
        if (mLabelImageLayout != null) {
            mLabelImageLayout.setVisibility(View.GONE);
        }
    }

    public RoundCornerRelativeLayout getLabelImageLayout() {
        return mLabelImageLayout;
    }

    /**
     * Applies visibility and scaling first, then the bitmap and label texts.
     */
    public void onBindViews(LabelImage labelImage, LabelImageLyt labelImageLyt, boolean isGridImage) {
        onBindViews(labelImageLyt, isGridImage);
        onBindViews(labelImage);
    }

    /**
     * A null image or a null label leaves the previous bitmap or text in place on a reused view.
     * The function label takes only text, while the operational label also gets its colors.
     */
    public void onBindViews(LabelImage labelImage) {
        if (labelImage != null) {
            RenderThreadHelper.setRemoteImage(labelImage.getBitmap(), mImageView);

            if (labelImage.getOperationalLabel() != null) {
                mOperationLabelView.setBackgroundColor(labelImage.getOperationalLabel().getBackgroundColor());
                mOperationLabelView.setTextColor(labelImage.getOperationalLabel().getLabelColor());
                mOperationLabelView.setText(labelImage.getOperationalLabel().getLabelText());
            }

            if (labelImage.getFunctionLabel() != null) {
                mFunctionLabelView.setText(labelImage.getFunctionLabel().getLabelText());
            }
        }
    }

    /**
     * A null layout or an invisible image hides the whole block. Otherwise each label follows its
     * own flag, and grid images skip scaling. For example, with no fixed proportion set,
     * mFixedProportion is 0 and the layout's own proportion is used.
     */
    public void onBindViews(LabelImageLyt labelImageLyt, boolean isGridImage) {
        if (labelImageLyt != null && !labelImageLyt.isImageInvisible()) {
            if (mLabelImageLayout != null) {
                mLabelImageLayout.setVisibility(View.VISIBLE);
            }
            mImageView.setVisibility(View.VISIBLE);

            mOperationLabelView.setVisibility(labelImageLyt.isOperationalLabelInvisible() ? View.GONE : View.VISIBLE);
            mFunctionLabelView.setVisibility(labelImageLyt.isFunctionLabelInvisible() ? View.GONE : View.VISIBLE);

            if (!isGridImage) {
                mImageView.configureScaledImageView(mFixedProportion > 0 ? mFixedProportion : labelImageLyt.getLabelImageProportion(),
                        mMinWidth, mMaxWidth);
            }
        } else {
            setViewInvisible();
        }
    }

    /**
     * Casts to LinearLayout.LayoutParams and does not check the container for null, unlike
     * setViewInvisible.
     */
    public void resetImageMargin() {
        LinearLayout.LayoutParams marginParams = (LinearLayout.LayoutParams) mLabelImageLayout.getLayoutParams();
        marginParams.setMargins(0, 0, 0, 0);
        mLabelImageLayout.setLayoutParams(marginParams);
    }

    public void setImageViewHeight(int columnWidthPx) {
        mLabelImageLayout.setImageViewLayoutHeight(columnWidthPx, 0);
    }

    public void setImageViewHeight(int columnWidthPx, int imageProportion) {
        mLabelImageLayout.setImageViewLayoutHeight(columnWidthPx, imageProportion);
    }

    /**
     * Leaves mFixedProportion untouched, so a proportion set earlier by restrictImageScale still
     * wins.
     */
    public void restrictImageWidth(int minWidth, int maxWidth) {
        mMinWidth = minWidth;
        mMaxWidth = maxWidth;
    }

    public void restrictImageScale(int fixedProportion, int minDefaultWidth, int maxDefaultWidth) {
        mFixedProportion = fixedProportion;
        mMinWidth = minDefaultWidth;
        mMaxWidth = maxDefaultWidth;
    }
}
