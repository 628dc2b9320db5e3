/*
 * Binds a single-cell image grid. The constructor wraps the one cell view found under the root,
 * and the bind methods apply the first content entry and the first layout entry to it. Unlike the
 * multi-cell grids, it has no fixed height step; the image height is set only from the layout's
 * label image proportion.
 */
package com.transsion.kolun.cardtemplate.engine.view.imagegrid;

import android.annotation.SuppressLint;
import android.view.View;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.content.imagegrid.CardContentTypeImageGrid;
import com.transsion.kolun.cardtemplate.bean.content.imagegrid.ImageGrid;
import com.transsion.kolun.cardtemplate.layout.content.image.LabelImageLyt;
import com.transsion.kolun.cardtemplate.layout.content.imagegrid.CardImageGridLyt;
import com.transsion.kolun.cardtemplate.layout.content.imagegrid.ImageGridLyt;

import java.util.List;

public class ImageGridViewGroupOne {

    View mLayoutView;
    /**
     * With a count of 1, any non-empty list passes the size checks.
     */
    private final int GRID_NUMBER = 1;
    ImageGridItemViews mItemViewOne;

    public ImageGridViewGroupOne(View itemView) {
        mLayoutView = itemView;
        mItemViewOne = new ImageGridItemViews(itemView.findViewById(R.id.sdk_koluncard_image_grid_one));
    }

    @SuppressLint("WrongConstant")
    public void onBindViews(CardContentTypeImageGrid cardContentTypeImageGrid, CardImageGridLyt cardImageGridLyt) {
        onBindViewsContents(null == cardContentTypeImageGrid ? null : cardContentTypeImageGrid.getImageGrids());
        // Null holders become null lists, which each callee skips without touching the cell.
        onBindViewsLayouts(null == cardImageGridLyt ? null : cardImageGridLyt.getImageGridLyts());
    }

    public void onBindViews(List<ImageGrid> contents, List<ImageGridLyt> layouts) {
        onBindViewsContents(contents);
        onBindViewsLayouts(layouts);
    }

    @SuppressLint("WrongConstant")
    public void onBindViews(CardContentTypeImageGrid cardContentTypeImageGrid) {
        // Requires a non-null card, because getImageGrids is called on it directly.
        onBindViewsContents(cardContentTypeImageGrid.getImageGrids());
    }

    /**
     * Binds the first entry. A null or empty list leaves the cell unchanged.
     */
    @SuppressLint("WrongConstant")
    public void onBindViewsContents(List<ImageGrid> contents) {
        if (null == contents || contents.size() < GRID_NUMBER) {
            return;
        }
        ImageGrid content = contents.get(0);
        mItemViewOne.onBindViews(content, 0);
    }

    @SuppressLint("WrongConstant")
    public void onBindViews(CardImageGridLyt cardImageGridLyt) {
        // Requires a non-null layout holder, for the same reason.
        onBindViewsLayouts(cardImageGridLyt.getImageGridLyts());
    }

    @SuppressLint("WrongConstant")
    public void onBindViewsLayouts(List<ImageGridLyt> layouts) {
        if (null == layouts || layouts.size() < GRID_NUMBER) {
            return;
        }
        ImageGridLyt layout = layouts.get(0);
        mItemViewOne.onBindViews(layout);
        // The height is set after the layout is bound. When the layout has no label image layout,
        // no height call is made, so the cell keeps its earlier height.
        LabelImageLyt labelImageLyt = layout.getLabelImageLyt();
        if (labelImageLyt != null) {
            mItemViewOne.mLabelImageViewGroup.setImageViewHeight(GRID_NUMBER, labelImageLyt.getLabelImageProportion());
        }
    }

    public void setVisibility(boolean keepWidth) {
        mLayoutView.setVisibility(keepWidth ? View.GONE : View.VISIBLE);
    }
}
