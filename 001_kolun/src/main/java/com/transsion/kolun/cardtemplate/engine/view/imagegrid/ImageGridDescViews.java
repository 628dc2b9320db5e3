/*
 * Fills the description area above an image grid, made of a main info block and a primary info
 * block. After both blocks get their layouts, it positions them by the main info's digital or text
 * form and the primary info's order flag. Content and layout can be bound on their own, or
 * together with content first.
 */
package com.transsion.kolun.cardtemplate.engine.view.imagegrid;

import android.annotation.SuppressLint;
import android.view.View;

import com.transsion.kolun.cardtemplate.bean.content.imagegrid.CardContentTypeImageGrid;
import com.transsion.kolun.cardtemplate.engine.template.TemplateUtils;
import com.transsion.kolun.cardtemplate.engine.view.basictext.MainInfoViewGroup;
import com.transsion.kolun.cardtemplate.engine.view.basictext.PrimaryInfoViewGroup;
import com.transsion.kolun.cardtemplate.layout.content.basictext.MainInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.PrimaryInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.imagegrid.CardImageGridLyt;

public class ImageGridDescViews {

  MainInfoViewGroup mMainInfoViewGroup;
  PrimaryInfoViewGroup mPrimaryInfoViewGroup;

  public ImageGridDescViews(View view) {
    mMainInfoViewGroup = new MainInfoViewGroup(view);
    mPrimaryInfoViewGroup = new PrimaryInfoViewGroup(view);
  }

  public void onBindViews(CardContentTypeImageGrid content, CardImageGridLyt layout) {
    // Layout runs second, so positioning happens after the texts are in place.
    onBindViews(content);
    onBindViews(layout);
  }

  @SuppressLint("WrongConstant")
  public void onBindViews(CardContentTypeImageGrid content) {
    if (content != null) {
      // Main and primary info are passed on even when null; what happens then depends on each view
      // group.
      mMainInfoViewGroup.onBindViews(content.getMainInfo());
      mPrimaryInfoViewGroup.onBindViews(content.getPrimaryInfo());
    }
  }

  @SuppressLint("WrongConstant")
  public void onBindViews(CardImageGridLyt layout) {
    if (layout != null) {
      mMainInfoViewGroup.onBindViews(layout.getMainInfoLyt());
      mPrimaryInfoViewGroup.onBindViews(layout.getPrimaryInfoLyt());
      // Runs only after both blocks have their layout, since the position depends on flags from
      // both.
      configureViewPosition(layout.getMainInfoLyt(), layout.getPrimaryInfoLyt());
    }
  }

  private void configureViewPosition(MainInfoLyt mainInfoLyt, PrimaryInfoLyt primaryInfoLyt) {
    // If either layout is missing, no position is set and the views keep their earlier placement.
    if (mainInfoLyt == null || primaryInfoLyt == null) {
      return;
    }
    // The main info has a digital form and a text form as separate views; only the form that this
    // layout selects is positioned.
    if (mainInfoLyt.isDigitalType()) {
      TemplateUtils.setMainInfoPosition(mMainInfoViewGroup.getDigitalMainInfoLayout(), primaryInfoLyt.isDefaultOrder(), mainInfoLyt.isDigitalType(), false);
    } else {
      TemplateUtils.setMainInfoPosition(mMainInfoViewGroup.getTextMainInfoTextView(), primaryInfoLyt.isDefaultOrder(), mainInfoLyt.isDigitalType(), false);
    }
    // Primary info is positioned in either case, with the same order and digital flags as the main
    // info.
    TemplateUtils.setPrimaryInfoPosition(mPrimaryInfoViewGroup.getPrimaryInfoLayout(), primaryInfoLyt.isDefaultOrder(), mainInfoLyt.isDigitalType(), false);
  }
}
