/*
 * Binds one image grid cell: a labelled image group and a secondary text line inside a cell root.
 * Content sets the label image and text, and layout sets their visibility. The position variant
 * also wires taps on the cell and a spring press on the image to send the cell's action. A null
 * content or layout hides both parts.
 */
package com.transsion.kolun.cardtemplate.engine.view.imagegrid;

import android.content.Context;
import android.view.View;

import androidx.dynamicanimation.animation.FloatValueHolder;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.anim.OSSpringPressSealAnimation;
import com.transsion.kolun.cardtemplate.bean.content.basictext.SecondaryInfo;
import com.transsion.kolun.cardtemplate.bean.content.imagegrid.ImageGrid;
import com.transsion.kolun.cardtemplate.customwidget.BasicTextView;
import com.transsion.kolun.cardtemplate.customwidget.CustomLinearLayout;
import com.transsion.kolun.cardtemplate.customwidget.RoundCornerRelativeLayout;
import com.transsion.kolun.cardtemplate.engine.RenderThreadHelper;
import com.transsion.kolun.cardtemplate.engine.view.imagetext.LabelImageViewGroup;
import com.transsion.kolun.cardtemplate.layout.content.basictext.SecondaryInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.imagegrid.ImageGridLyt;

public class ImageGridItemViews {

  /**
   * Press animation on the label image runs from value 1 to 0.9 with the same stiffness and
   * damping settings as the icon grid cell.
   */
  private static final float ANIM_START_VALUE = 1f;
  private static final float ANIM_FINAL_VALUE = 0.9f;
  private static final float ANIM_START_STIFFNESS = 350f;
  private static final float ANIM_END_STIFFNESS = 250f;
  private static final float ANIM_DAMPING_RATIO = 1.2f;


  BasicTextView mTextView;
  Context mContext;
  LabelImageViewGroup mLabelImageViewGroup;
  RoundCornerRelativeLayout mLabelImageLayout;
  /**
   * The cell root is cast in the constructor, so the view passed in must be a CustomLinearLayout
   * or construction throws ClassCastException.
   */
  CustomLinearLayout mView;

  public ImageGridItemViews(View view) {
    mContext = view.getContext();
    mLabelImageViewGroup = new LabelImageViewGroup(view);
    mLabelImageLayout = mLabelImageViewGroup.getLabelImageLayout();

    mTextView = view.findViewById(R.id.sdk_koluncard_image_grid_text_view);
    mView = (CustomLinearLayout) view;
  }

  /**
   * Content then layout, with no tap handling; listeners are set only by the position variant.
   */
  public void onBindViews(final ImageGrid content, ImageGridLyt layout) {
    onBindViews(content);
    onBindViews(layout);
  }

  public void onBindViews(final ImageGrid content, final int position) {
    // A null content hides the parts and returns before any listener is set, so listeners from an
    // earlier bind stay on the views.
    onBindViews(content);
    if (content == null) {
      return;
    }
    // Any tap on the cell sends the content's action tagged "picture_hot_zone" with this cell's
    // position.
    mView.setOnClickListener(view -> RenderThreadHelper.sendActionAndTracking(mView, content.getAction(), "picture_hot_zone", position));

    // The spring press is attached only when the label image group provides a layout to animate.
    if (mLabelImageLayout != null) {
      new OSSpringPressSealAnimation.Builder().startValue(ANIM_START_VALUE).finalValue(ANIM_FINAL_VALUE).floatVlaueHolder(new FloatValueHolder()).startStiffness(ANIM_START_STIFFNESS).endStiffness(ANIM_END_STIFFNESS).dampingRatio(ANIM_DAMPING_RATIO).view(mLabelImageLayout).setOnClickListener(new OSSpringPressSealAnimation.OnSpringClickListner() {
        @Override
        public void onClick(View view, boolean isDown) {
          // Only the release event sends the action, so a press is reported once.
          if (!isDown) {
            RenderThreadHelper.sendActionAndTracking(mView, content.getAction(), "picture_hot_zone", position);
          }
        }
      }).build();
    }
  }

  public void onBindViews(final ImageGrid content) {
    if (content == null) {
      // Both the label image and the text are hidden when there is no content.
      mLabelImageViewGroup.setViewInvisible();
      mTextView.setVisibility(View.GONE);
    } else {
      mLabelImageViewGroup.onBindViews(content.getLabelImage());
      SecondaryInfo secondaryInfo = content.getSecondaryInfo();
      // A null secondary info keeps the earlier text; visibility comes only from the layout bind.
      if (secondaryInfo != null) {
        mTextView.setText(secondaryInfo.getContent());
        mTextView.setBasicTextColor(secondaryInfo.getTextColor(), 2);
      }
    }
  }

  public void onBindViews(ImageGridLyt layout) {
    if (layout == null) {
      mLabelImageViewGroup.setViewInvisible();
      mTextView.setVisibility(View.GONE);

    } else {
      mLabelImageViewGroup.onBindViews(layout.getLabelImageLyt(), true);
      SecondaryInfoLyt secondaryInfoLyt = layout.getSecondaryInfoLyt();
      // An invisible flag maps to GONE; a null secondary layout leaves the text visibility
      // unchanged.
      if (secondaryInfoLyt != null) {
        mTextView.setVisibility(secondaryInfoLyt.isInvisible() ? View.GONE : View.VISIBLE);
      }
    }
  }

}
