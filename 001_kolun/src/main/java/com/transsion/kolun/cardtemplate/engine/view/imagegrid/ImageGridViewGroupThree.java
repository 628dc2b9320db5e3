/*
 * Binds a three-cell image grid. The constructor finds three cell views under one root view and
 * wraps each in an ImageGridItemViews. Contents and layouts are bound through separate paths, each
 * with its own size check, so a full content list with a short layout list updates the content and
 * leaves the layouts as before. Every cell's image height is reset from the cell count just before
 * layouts are applied.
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

public class ImageGridViewGroupThree {

    private final View mLayoutView;
    /**
     * Minimum list size for both bind paths. Only indices 0 to 2 are read, so a fourth entry is
     * ignored.
     */
    private final int GRID_NUMBER = 3;
    private final ImageGridItemViews mItemViewOne,
        mItemViewTwo,
        mItemViewThree;

    public ImageGridViewGroupThree(View itemView) {
        mLayoutView = itemView;
        mItemViewOne = new ImageGridItemViews(itemView.findViewById(R.id.sdk_koluncard_image_grid_one));
        mItemViewTwo = new ImageGridItemViews(itemView.findViewById(R.id.sdk_koluncard_image_grid_two));
        mItemViewThree = new ImageGridItemViews(itemView.findViewById(R.id.sdk_koluncard_image_grid_three));
    }

    /**
     * Passes the count 3 to each cell's image group. It is reached only after the layout list has
     * passed its size check.
     */
    private void setLayoutHeight() {
        mItemViewOne.mLabelImageViewGroup.setImageViewHeight(GRID_NUMBER);
        mItemViewTwo.mLabelImageViewGroup.setImageViewHeight(GRID_NUMBER);
        mItemViewThree.mLabelImageViewGroup.setImageViewHeight(GRID_NUMBER);
    }

    @SuppressLint("WrongConstant")
    public void onBindViews(CardContentTypeImageGrid cardContentTypeImageGrid, CardImageGridLyt cardImageGridLyt) {
        // Null holders map to null lists, which the callees skip.
        onBindViewsContents(null == cardContentTypeImageGrid ? null : cardContentTypeImageGrid.getImageGrids());
        onBindViewsLayouts(null == cardImageGridLyt ? null : cardImageGridLyt.getImageGridLyts());
    }

    public void onBindViews(List<ImageGrid> contents, List<ImageGridLyt> layouts) {
        onBindViewsContents(contents);
        onBindViewsLayouts(layouts);
    }

    @SuppressLint("WrongConstant")
    public void onBindViews(CardContentTypeImageGrid cardContentTypeImageGrid) {
        // Needs a non-null card, since getImageGrids is called without a check.
        onBindViewsContents(cardContentTypeImageGrid.getImageGrids());
    }

    /**
     * Binds the first three entries. A null list, or one of size two for example, rebinds no cell,
     * so every cell keeps its previous content.
     */
    @SuppressLint("WrongConstant")
    public void onBindViewsContents(List<ImageGrid> contents) {
        if (null == contents || contents.size() < GRID_NUMBER) {
            return;
        }
        ImageGrid content = contents.get(0);
        // Positions 0, 1 and 2 go to the first, second and third cell, in that order.
        mItemViewOne.onBindViews(content, 0);
        content = contents.get(1);
        mItemViewTwo.onBindViews(content, 1);
        content = contents.get(2);
        mItemViewThree.onBindViews(content, 2);
    }

    @SuppressLint("WrongConstant")
    public void onBindViews(CardImageGridLyt cardImageGridLyt) {
        // Needs a non-null layout holder, for the same reason as the content overload.
        onBindViewsLayouts(cardImageGridLyt.getImageGridLyts());
    }

    /**
     * Uses the same rule as the contents. With fewer than three layouts, no height or layout is
     * touched.
     */
    @SuppressLint("WrongConstant")
    public void onBindViewsLayouts(List<ImageGridLyt> layouts) {
        if (null == layouts || layouts.size() < GRID_NUMBER) {
            return;
        }
        setLayoutHeight();
        ImageGridLyt layout = layouts.get(0);
        mItemViewOne.onBindViews(layout);
        layout = layouts.get(1);
        mItemViewTwo.onBindViews(layout);
        layout = layouts.get(2);
        mItemViewThree.onBindViews(layout);
    }

    public void setVisibility(boolean keepWidth) {
        // true hides the root with GONE so it takes no space, and false makes it VISIBLE.
        mLayoutView.setVisibility(keepWidth ? View.GONE : View.VISIBLE);
    }
}
