/*
 * Binds a row of up to five text-grid cells, held as fixed TextGridItemViews slots looked up from
 * the root view. There are three entry points: content with layout, content alone, and layout
 * alone. Each walks all five slots, binds those that have matching data, hides the rest by passing
 * nulls, then tells the bound slots how many cells share the row. The two binds that carry content
 * also set a click listener on the whole row that sends the content action through
 * RenderThreadHelper. getTextAlign gives each bound cell its alignment from its place in the row.
 */
package com.transsion.kolun.cardtemplate.engine.view.textgrid;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.Nullable;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.content.textgrid.CardContentTypeTextGrid;
import com.transsion.kolun.cardtemplate.bean.content.textgrid.TextGrid;
import com.transsion.kolun.cardtemplate.customwidget.CustomLinearLayout;
import com.transsion.kolun.cardtemplate.engine.RenderThreadHelper;
import com.transsion.kolun.cardtemplate.layout.content.textgrid.CardTextGridLyt;
import com.transsion.kolun.cardtemplate.layout.content.textgrid.TextGridLyt;

import java.util.Arrays;
import java.util.List;

public class TextGridViewGroup {

    /**
     * Number of slots built in the constructor; every loop here indexes mItemList below this
     * bound.
     */
    private static final int MAX_SIZE = 5;
    List<TextGridItemViews> mItemList;
    CustomLinearLayout mContentView;

    public TextGridViewGroup(View textGridView) {
        mContentView = (CustomLinearLayout) textGridView;
        TextGridItemViews item1 = new TextGridItemViews(textGridView.findViewById(R.id.sdk_koluncard_text_grid_one));
        TextGridItemViews item2 = new TextGridItemViews(textGridView.findViewById(R.id.sdk_koluncard_text_grid_two));
        TextGridItemViews item3 = new TextGridItemViews(textGridView.findViewById(R.id.sdk_koluncard_text_grid_three));
        TextGridItemViews item4 = new TextGridItemViews(textGridView.findViewById(R.id.sdk_koluncard_text_grid_four));
        TextGridItemViews item5 = new TextGridItemViews(textGridView.findViewById(R.id.sdk_koluncard_text_grid_five));
        mItemList = Arrays.asList(item1, item2, item3, item4, item5);
    }

    @SuppressLint("WrongConstant")
    public void onBindViews(@Nullable CardContentTypeTextGrid cardContentTypeTextGrid, @Nullable CardTextGridLyt cardTextGridLyt) {
        if (cardContentTypeTextGrid == null || cardTextGridLyt == null) {
            return;
        }

        List<TextGrid> textGridList = cardContentTypeTextGrid.getTextGrids();
        List<TextGridLyt> textGridLytSets = cardTextGridLyt.getTextGridLyts();

        if (mContentView != null) {
            mContentView.setOnClickListener(v ->
            {
                RenderThreadHelper.sendActionAndTracking(mContentView, cardContentTypeTextGrid.getContentAction());
            });
        }

        // Only cells that have both content and layout count. For example, 3 grids and 4 layouts
        // give gridNumber 3, and 7 of each are capped at 5.
        int gridNumber = textGridList != null && textGridLytSets != null
                ? Math.min(MAX_SIZE, Math.min(textGridList.size(), textGridLytSets.size())) : 0;

        for (int i = 0; i < MAX_SIZE; i++) {
            TextGridItemViews item = mItemList.get(i);
            if (textGridList != null && textGridLytSets != null && i < textGridList.size()
                    && i < textGridLytSets.size()) {
                item.onBindViews(textGridList.get(i), textGridLytSets.get(i), getTextAlign(gridNumber, i));
            } else {
                // A null layout hides both text lines of this slot, so with 3 grids the fourth and
                // fifth slots disappear.
                item.onBindViews(null, null, -1);
            }
        }

        for (int i = 0; i < gridNumber; i++) {
            TextGridItemViews item = mItemList.get(i);
            item.setMaxWidth(gridNumber);
        }
    }

    @SuppressLint("WrongConstant")
    public void onBindViews(@Nullable CardContentTypeTextGrid cardContentTypeTextGrid) {
        if (cardContentTypeTextGrid == null) {
            return;
        }

        List<TextGrid> textGridList = cardContentTypeTextGrid.getTextGrids();
        // Here the count is the content list size without the five-slot cap, and content is bound
        // only when that count lies from 1 to 5.
        int gridNumber = textGridList != null ? textGridList.size() : 0;

        if (mContentView != null) {
            // Unlike the combined bind, the action is sent with an extra tracking label.
            mContentView.setOnClickListener(v ->
            {
                RenderThreadHelper.sendActionAndTracking(mContentView, cardContentTypeTextGrid.getContentAction(), "content_area_hot_area_cl");
            });
        }

        for (int i = 0; i < MAX_SIZE; i++) {
            TextGridItemViews item = mItemList.get(i);
            // This pass never sets the visibility of bound slots, so theirs comes from an earlier
            // layout bind; slots past the end of the content list are hidden.
            if (textGridList != null && i < textGridList.size()) {
                if (gridNumber >= 1 && gridNumber <= MAX_SIZE) {
                    item.onBindViews(textGridList.get(i), getTextAlign(gridNumber, i));
                }
            } else {
                item.onBindViews(null, null, -1);
            }
        }

        for (int i = 0; i < gridNumber && i < MAX_SIZE; i++) {
            TextGridItemViews item = mItemList.get(i);
            item.setMaxWidth(gridNumber);
        }
    }

    @SuppressLint("WrongConstant")
    public void onBindViews(@Nullable CardTextGridLyt cardTextGridLyt) {
        if (cardTextGridLyt == null) {
            return;
        }

        List<TextGridLyt> textGridLytSets = cardTextGridLyt.getTextGridLyts();

        // Counts the slots covered by the layout list, at most five, so the width step below
        // matches the shown slots. For example, 2 layouts give gridNumber 2 and hide slots 3 to 5.
        int gridNumber = 0;
        for (int i = 0; i < MAX_SIZE; i++) {
            TextGridItemViews item = mItemList.get(i);
            if (textGridLytSets != null && i < textGridLytSets.size()) {
                gridNumber++;
                item.onBindViews(textGridLytSets.get(i));
            } else {
                item.onBindViews(null, null, -1);
            }
        }

        for (int i = 0; i < gridNumber; i++) {
            TextGridItemViews item = mItemList.get(i);
            item.setMaxWidth(gridNumber);
        }

    }

    // First item aligns to start, last to end, the rest (or a single item) centered.
    private int getTextAlign(int gridNumber, int index) {
        // An empty row or an index outside it returns -1, the same value the hidden-slot calls
        // pass. With gridNumber 3, index 0 gets start, 1 gets center and 2 gets end.
        if (gridNumber <= 0 || index < 0 || index > gridNumber - 1) {
            return -1;
        }

        if (gridNumber == 1) {
            return View.TEXT_ALIGNMENT_CENTER;
        }

        if (index == 0) {
            return View.TEXT_ALIGNMENT_TEXT_START;
        }

        if (index == gridNumber - 1) {
            return View.TEXT_ALIGNMENT_TEXT_END;
        }

        return View.TEXT_ALIGNMENT_CENTER;
    }
}
