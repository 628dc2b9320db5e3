/*
 * Binds one cell of an icon grid: a cell root, an icon and two secondary text lines found by id in
 * the cell view. The layout bind sets which parts show and the icon size. The content bind sets
 * the texts, the icon image and the tap handling. The combined bind runs the layout step before
 * the content step.
 */
package com.transsion.kolun.cardtemplate.engine.view.icongrid;

import android.view.View;
import android.widget.ImageView;

import androidx.dynamicanimation.animation.FloatValueHolder;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.anim.OSSpringPressSealAnimation;
import com.transsion.kolun.cardtemplate.bean.content.basictext.SecondaryInfo;
import com.transsion.kolun.cardtemplate.bean.content.icongrid.IconGrid;
import com.transsion.kolun.cardtemplate.customwidget.BasicTextView;
import com.transsion.kolun.cardtemplate.engine.RenderThreadHelper;
import com.transsion.kolun.cardtemplate.engine.template.TemplateUtils;
import com.transsion.kolun.cardtemplate.layout.content.basictext.SecondaryInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.icongrid.IconGridLyt;

public class IconGridItemViews {

  /**
   * Settings for the press animation on the icon: it runs from value 1 to 0.85, stiffness goes
   * from 350 to 250, and the damping ratio is 1.2.
   */
  private static final float ANIM_START_VALUE = 1f;
  private static final float ANIM_FINAL_VALUE = 0.85f;
  private static final float ANIM_START_STIFFNESS = 350f;
  private static final float ANIM_END_STIFFNESS = 250f;
  private static final float ANIM_DAMPING_RATIO = 1.2f;

  /**
   * Cell root; IconGridViewGroup reads and sets its visibility directly to show or hide the whole
   * cell.
   */
  View mParentView;
  BasicTextView secondaryInfoU;
  BasicTextView secondaryInfoD;
  ImageView mIconView;

  public IconGridItemViews(View view) {
    mParentView = view;
    secondaryInfoU = view.findViewById(R.id.sdk_koluncard_icon_grid_secondary_info_u);
    secondaryInfoD = view.findViewById(R.id.sdk_koluncard_icon_grid_secondary_info_d);
    mIconView = view.findViewById(R.id.sdk_koluncard_icon_grid_image_view);
  }

  /**
   * Layout runs first, so visibility and icon size are set before content fills the views.
   */
  public void onBindViews(final IconGrid content, IconGridLyt layout, final int position) {
    onBindViews(layout);
    onBindViews(content, position);
  }

  public void onBindViews(final IconGrid content, final int position) {
    if (content != null) {
      if (mParentView != null) {
        // Two routes send the same action: a tap anywhere on the cell, and the spring press on the
        // icon. Both report "Icon_hot_zone" with this cell's position.
        mParentView.setOnClickListener(view -> RenderThreadHelper.sendActionAndTracking(mParentView, content.getAction(), "Icon_hot_zone", position));
        new OSSpringPressSealAnimation.Builder().startValue(ANIM_START_VALUE).finalValue(ANIM_FINAL_VALUE).floatVlaueHolder(new FloatValueHolder()).startStiffness(ANIM_START_STIFFNESS).endStiffness(ANIM_END_STIFFNESS).dampingRatio(ANIM_DAMPING_RATIO).view(mIconView).setOnClickListener(new OSSpringPressSealAnimation.OnSpringClickListner() {
          @Override
          public void onClick(View view, boolean isDown) {
            // Acts only on release (isDown false), so one press sends one action rather than one
            // on down and one on up.
            if (!isDown) {
              RenderThreadHelper.sendActionAndTracking(mParentView, content.getAction(), "Icon_hot_zone", position);
            }
          }
        }).build();
      }

      SecondaryInfo upContent = content.getSecondaryInfoU();
      // A null secondary info leaves whatever text an earlier bind set; only the layout bind
      // changes this view's visibility.
      if (upContent != null) {
        secondaryInfoU.setText(upContent.getContent());
        secondaryInfoU.setBasicTextColor(upContent.getTextColor(), 2);
      }

      SecondaryInfo downContent = content.getSecondaryInfoD();
      if (downContent != null) {
        secondaryInfoD.setText(downContent.getContent());
        secondaryInfoD.setBasicTextColor(downContent.getTextColor(), 2);
      }

      // A null icon leaves the previously loaded image in place.
      if (content.getIcon() != null) {
        RenderThreadHelper.setRemoteImage(content.getIcon(), mIconView);
      }
    }
  }

  public void onBindViews(IconGridLyt layout) {
    if (layout != null) {
      SecondaryInfoLyt upLayout = layout.getSecondaryInfoLytU();
      SecondaryInfoLyt downLayout = layout.getSecondaryInfoLytD();

      if (upLayout != null) {
        // An invisible flag maps to GONE, so a hidden line takes no space; a null sub-layout
        // leaves the visibility unchanged.
        secondaryInfoU.setVisibility(layout.getSecondaryInfoLytU().isInvisible()
            ? View.GONE : View.VISIBLE);
      }

      if (downLayout != null) {
        secondaryInfoD.setVisibility(layout.getSecondaryInfoLytD().isInvisible()
            ? View.GONE : View.VISIBLE);
      }

      mIconView.setVisibility(layout.isIconInvisible() ? View.GONE : View.VISIBLE);
      // Icon size is applied even when the icon is hidden, so it is already correct if a later
      // layout shows the icon.
      TemplateUtils.setIconSize(mIconView, layout.isGeneralIcon());
    } else {

      // A null layout hides all three parts, but the cell root keeps its current visibility.
      secondaryInfoD.setVisibility(View.GONE);
      secondaryInfoU.setVisibility(View.GONE);
      mIconView.setVisibility(View.GONE);
    }
  }
}
