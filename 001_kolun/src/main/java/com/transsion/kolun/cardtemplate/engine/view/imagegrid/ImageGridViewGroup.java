/*
 * Renders an image grid card: a description area plus one of four fixed sub-groups built for 1, 2,
 * 3 or 4 images. The item count is the smaller of the content and layout list sizes, capped at 4.
 * When only one list is given, that list alone sets the count. Only the sub-group matching the
 * count gets bound, and the other three are hidden. A count of 0 hides all four.
 */
package com.transsion.kolun.cardtemplate.engine.view.imagegrid;

import android.annotation.SuppressLint;
import android.view.View;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.content.imagegrid.CardContentTypeImageGrid;
import com.transsion.kolun.cardtemplate.bean.content.imagegrid.ImageGrid;
import com.transsion.kolun.cardtemplate.layout.content.imagegrid.CardImageGridLyt;
import com.transsion.kolun.cardtemplate.layout.content.imagegrid.ImageGridLyt;

import java.util.List;

public class ImageGridViewGroup {

  /**
   * Cap on images per card; it equals the number of sub-groups, one per count.
   */
  public static final int IMAGE_GRID_MAX_NUMBER = 4;

  ImageGridDescViews mDescriptionViews;
  ImageGridViewGroupOne mImageGridViewGroupOne;
  ImageGridViewGroupTwo mImageGridViewGroupTwo;
  ImageGridViewGroupThree mImageGridViewGroupThree;
  ImageGridViewGroupFour mImageGridViewGroupFour;

  public ImageGridViewGroup(View view) {
    mDescriptionViews = new ImageGridDescViews(view);
    mImageGridViewGroupOne = new ImageGridViewGroupOne(view.findViewById(R.id.sdk_koluncard_image_grid_view_one));
    mImageGridViewGroupTwo = new ImageGridViewGroupTwo(view.findViewById(R.id.sdk_koluncard_image_grid_view_two));
    mImageGridViewGroupThree = new ImageGridViewGroupThree(view.findViewById(R.id.sdk_koluncard_image_grid_view_three));
    mImageGridViewGroupFour = new ImageGridViewGroupFour(view.findViewById(R.id.sdk_koluncard_image_grid_view_four));
  }

  /**
   * For example, 5 contents and 3 layouts give 3. A null content list with 6 layouts gives 4
   * because of the cap. Both null gives 0. Empty lists also give 0.
   */
  private int getGridItemCount(List<ImageGrid> contentList, List<ImageGridLyt> layoutList) {
    if (contentList == null && layoutList == null) {
      return 0;
    }
    if (contentList == null || layoutList == null) {
      return contentList == null ? Math.min(IMAGE_GRID_MAX_NUMBER, layoutList.size()) :
          Math.min(IMAGE_GRID_MAX_NUMBER, contentList.size());
    }

    return Math.min(IMAGE_GRID_MAX_NUMBER, Math.min(contentList.size(), layoutList.size()));
  }

  @SuppressLint("WrongConstant")
  private void configureImageGridView(CardContentTypeImageGrid content, CardImageGridLyt layout) {
    // A missing card or layout becomes a null list, so the count falls back to the other side.
    int gridItemNumber = getGridItemCount(content == null ? null : content.getImageGrids(),
        layout == null ? null : layout.getImageGridLyts());

    // Each count selects its own sub-group; passing false for that one group and true for the rest
    // leaves exactly the matching group shown.
    switch (gridItemNumber) {
      case 1:
        setViewsVisibility(false, true, true, true);
        mImageGridViewGroupOne.onBindViews(content, layout);
        break;
      case 2:
        setViewsVisibility(true, false, true, true);
        mImageGridViewGroupTwo.onBindViews(content, layout);
        break;
      case 3:
        setViewsVisibility(true, true, false, true);
        mImageGridViewGroupThree.onBindViews(content, layout);
        break;
      case 4:
        setViewsVisibility(true, true, true, false);
        mImageGridViewGroupFour.onBindViews(content, layout);
        break;
      // Reached only for a count of 0, since the count is never above 4; all four sub-groups are
      // hidden.
      default:
        setViewsVisibility(true, true, true, true);
    }
  }

  @SuppressLint("WrongConstant")
  private void configureImageGridView(List<ImageGrid> contentList, List<ImageGridLyt> layoutList) {
    int gridItemNumber = getGridItemCount(contentList, layoutList);

    switch (gridItemNumber) {
      case 1:
        setViewsVisibility(false, true, true, true);
        mImageGridViewGroupOne.onBindViews(contentList, layoutList);
        break;
      case 2:
        setViewsVisibility(true, false, true, true);
        mImageGridViewGroupTwo.onBindViews(contentList, layoutList);
        break;
      case 3:
        setViewsVisibility(true, true, false, true);
        mImageGridViewGroupThree.onBindViews(contentList, layoutList);
        break;
      case 4:
        setViewsVisibility(true, true, true, false);
        mImageGridViewGroupFour.onBindViews(contentList, layoutList);
        break;
      default:
        setViewsVisibility(true, true, true, true);
    }
  }

  /**
   * Each flag goes straight to that sub-group's setVisibility; true marks the group as not shown.
   */
  private void setViewsVisibility(boolean isViewOneInvisible, boolean isViewTwoInvisible,
                                  boolean isViewThreeInvisible, boolean isViewFourInvisible) {
    mImageGridViewGroupOne.setVisibility(isViewOneInvisible);
    mImageGridViewGroupTwo.setVisibility(isViewTwoInvisible);
    mImageGridViewGroupThree.setVisibility(isViewThreeInvisible);
    mImageGridViewGroupFour.setVisibility(isViewFourInvisible);
  }

  @SuppressLint("WrongConstant")
  public void onBindViews(CardContentTypeImageGrid content, CardImageGridLyt layout) {
    // Both content and layout are required here; the single-argument variants below each bind one
    // side alone.
    if (layout == null || content == null) {
      return;
    }

    // The description is bound before the grid; both draw on the same card content and layout.
    mDescriptionViews.onBindViews(content, layout);
    configureImageGridView(content, layout);
  }

  @SuppressLint("WrongConstant")
  public void onBindViews(List<ImageGrid> contentList, List<ImageGridLyt> layoutList) {
    // If both lists are null, the last branch passes (null, null), the count is 0 and every
    // sub-group is hidden.
    if (contentList != null && layoutList != null) {
      configureImageGridView(contentList, layoutList);
    } else if (contentList != null) {
      configureImageGridView(contentList, null);
    } else {
      configureImageGridView(null, layoutList);
    }
  }

  @SuppressLint("WrongConstant")
  public void onBindViews(CardContentTypeImageGrid content) {
    if (content == null) {
      return;
    }

    // With content only, the description gets only its texts, with no positioning, and the grid
    // count comes from the content list alone.
    mDescriptionViews.onBindViews(content);
    configureImageGridView(content, null);
  }

  @SuppressLint("WrongConstant")
  public void onBindViews(CardImageGridLyt layout) {
    if (layout == null) {
      return;
    }

    // With layout only, the description gets visibility and positioning, and the grid count comes
    // from the layout list alone.
    mDescriptionViews.onBindViews(layout);
    configureImageGridView(null, layout);
  }


}
