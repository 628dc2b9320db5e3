/*
 * Drives a row of five icon cells with four spacing views between them, plus a primary info
 * header. Content binding fills cells and never changes visibility. Layout binding decides which
 * cells and spacings show. Spacing i-1 sits before cell i and is shown or hidden with that cell,
 * so a hidden tail leaves no gaps. Each cell gets its index as the position used for action
 * tracking.
 */
package com.transsion.kolun.cardtemplate.engine.view.icongrid;

import android.annotation.SuppressLint;
import android.view.View;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.content.icongrid.CardContentTypeIconGrid;
import com.transsion.kolun.cardtemplate.bean.content.icongrid.IconGrid;
import com.transsion.kolun.cardtemplate.engine.view.basictext.PrimaryInfoViewGroup;
import com.transsion.kolun.cardtemplate.layout.content.icongrid.CardIconGridLyt;
import com.transsion.kolun.cardtemplate.layout.content.icongrid.IconGridLyt;

import java.util.Arrays;
import java.util.List;

public class IconGridViewGroup {

    /**
     * Matches the five cells and four spacings built in the constructor; the loops index both
     * lists up to this bound.
     */
    private static final int MAX_SIZE = 5;

    PrimaryInfoViewGroup primaryInfoViewGroup;
    List<IconGridItemViews> mItemList;
    /**
     * One fewer than cells: the spacing at index i-1 separates cell i-1 from cell i.
     */
    List<View> mSpacingViews;

    public IconGridViewGroup(View view) {
        primaryInfoViewGroup = new PrimaryInfoViewGroup(view);
        IconGridItemViews itemViewOne = new IconGridItemViews(view.findViewById(R.id.sdk_koluncard_icon_grid_one));
        IconGridItemViews itemViewTwo = new IconGridItemViews(view.findViewById(R.id.sdk_koluncard_icon_grid_two));
        IconGridItemViews itemViewThree = new IconGridItemViews(view.findViewById(R.id.sdk_koluncard_icon_grid_three));
        IconGridItemViews itemViewFour = new IconGridItemViews(view.findViewById(R.id.sdk_koluncard_icon_grid_four));
        IconGridItemViews itemViewFive = new IconGridItemViews(view.findViewById(R.id.sdk_koluncard_icon_grid_five));
        mItemList = Arrays.asList(itemViewOne, itemViewTwo, itemViewThree, itemViewFour, itemViewFive);

        View spacingViewOne = view.findViewById(R.id.sdk_koluncard_icon_grid_space_one);
        View spacingViewTwo = view.findViewById(R.id.sdk_koluncard_icon_grid_space_two);
        View spacingViewThree = view.findViewById(R.id.sdk_koluncard_icon_grid_space_three);
        View spacingViewFour = view.findViewById(R.id.sdk_koluncard_icon_grid_space_four);
        mSpacingViews = Arrays.asList(spacingViewOne, spacingViewTwo, spacingViewThree, spacingViewFour);
    }

    @SuppressLint("WrongConstant")
    public void onBindViews(CardContentTypeIconGrid content, CardIconGridLyt layout) {
        onBindViews(content);
        onBindViewsLayouts(layout);
    }

    @SuppressLint("WrongConstant")
    public void onBindViews(CardContentTypeIconGrid content) {
        if (content != null) {
            if (content.getPrimaryInfo() != null) {
                primaryInfoViewGroup.onBindViews(content.getPrimaryInfo());
            }
            List<IconGrid> contentList = content.getIconGrids();
            // A null icon grid list makes onBindViewsContents touch no cell.
            onBindViewsContents(contentList);
        }
    }

    @SuppressLint("WrongConstant")
    public void onBindViewsLayouts(CardIconGridLyt layout) {
        // A null card layout changes nothing. A layout whose icon grid list is null goes on to
        // hide all five cells and all four spacings.
        if (layout != null) {
            List<IconGridLyt> layoutList = layout.getIconGridLyts();
            onBindViewsLayouts(layoutList);
        }
    }


    /**
     * Only cells present in both lists are shown. For example, 3 contents and 4 layouts show cells
     * 0–2 and spacings 0–1, and hide cells 3–4 and spacings 2–3. If either list is null, every cell
     * is hidden.
     */
    public void onBindViews(List<IconGrid> contentList, List<IconGridLyt> layoutList) {
        for (int i = 0; i < MAX_SIZE; i++) {
            IconGridItemViews itemView = mItemList.get(i);
            if (contentList != null && layoutList != null) {
                if (i < contentList.size() && i < layoutList.size()) {
                    // Index i is also the tracking position reported when this cell is tapped.
                    itemView.onBindViews(contentList.get(i), layoutList.get(i), i);
                    itemView.mParentView.setVisibility(View.VISIBLE);
                    if (i >= 1) {
                        mSpacingViews.get(i - 1).setVisibility(View.VISIBLE);
                    }
                } else {
                    itemView.mParentView.setVisibility(View.GONE);
                }
            } else {
                itemView.mParentView.setVisibility(View.GONE);
            }
            // Must run after this cell's visibility is set in the same pass, because it reads that
            // visibility to decide its spacing.
            hideSpacingOfHiddenCell(i);
        }
    }

    /**
     * Rebinds only the cells that have an entry. For example, 2 contents rebind cells 0–1, while
     * cells 2–4 keep their earlier content and visibility. A null list changes nothing, and
     * entries past the fifth are ignored.
     */
    public void onBindViewsContents(List<IconGrid> contentList) {
        for (int i = 0; i < MAX_SIZE; i++) {
            IconGridItemViews itemView = mItemList.get(i);
            if (contentList != null && i < contentList.size()) {
                itemView.onBindViews(contentList.get(i), i);
            }
        }
    }

    /**
     * The layout list alone sets how many cells show. For example, 2 layouts show cells 0–1 and
     * spacing 0, and hide cells 2–4 and spacings 1–3.
     */
    public void onBindViewsLayouts(List<IconGridLyt> layoutList) {
        for (int i = 0; i < MAX_SIZE; i++) {
            IconGridItemViews itemView = mItemList.get(i);
            if (layoutList != null && i < layoutList.size()) {
                // A null entry hides the cell's text lines and icon, but the cell root still
                // becomes VISIBLE.
                itemView.onBindViews(layoutList.get(i));
                itemView.mParentView.setVisibility(View.VISIBLE);
                if (i >= 1) {
                    mSpacingViews.get(i - 1).setVisibility(View.VISIBLE);
                }
            } else {
                itemView.mParentView.setVisibility(View.GONE);
            }
            hideSpacingOfHiddenCell(i);
        }
    }

    private void hideSpacingOfHiddenCell(int i) {
        // Cell 0 has no spacing before it. For a later cell, spacing i-1 goes GONE only when cell
        // i is GONE; a visible cell leaves the spacing as the caller set it.
        if (i >= 1 && mItemList.get(i).mParentView.getVisibility() == View.GONE) {
            mSpacingViews.get(i - 1).setVisibility(View.GONE);
        }
    }
}
