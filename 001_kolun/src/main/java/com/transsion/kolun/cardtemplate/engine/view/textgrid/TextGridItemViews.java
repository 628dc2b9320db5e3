/*
 * Holds the two text views of one text-grid cell and binds them from layout and content data. The
 * three-argument onBindViews applies the layout first, which decides visibility, and then the
 * content, which sets text, color and alignment. TextGridViewGroup calls it with all nulls to hide
 * an unused cell. setMaxWidth passes the number of cells in the row to the cell's
 * CustomLinearLayout.
 */
package com.transsion.kolun.cardtemplate.engine.view.textgrid;

import android.view.View;

import androidx.annotation.Nullable;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.content.basictext.PrimaryInfo;
import com.transsion.kolun.cardtemplate.bean.content.basictext.SecondaryInfo;
import com.transsion.kolun.cardtemplate.bean.content.textgrid.TextGrid;
import com.transsion.kolun.cardtemplate.customwidget.BasicTextView;
import com.transsion.kolun.cardtemplate.customwidget.CustomLinearLayout;
import com.transsion.kolun.cardtemplate.layout.content.basictext.PrimaryInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.SecondaryInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.textgrid.TextGridLyt;

public class TextGridItemViews {
    CustomLinearLayout mLayoutView;

    BasicTextView mPrimaryInfoTextView;

    BasicTextView mSecondaryInfoTextView;

    public TextGridItemViews(View itemView) {
        // The item view itself must be a CustomLinearLayout, or this cast throws
        // ClassCastException.
        mLayoutView = (CustomLinearLayout) itemView;
        mPrimaryInfoTextView = itemView.findViewById(R.id.sdk_koluncard_text_grid_primary_info);
        mSecondaryInfoTextView = itemView.findViewById(R.id.sdk_koluncard_text_grid_secondary_info);
    }

    public void onBindViews(@Nullable TextGrid textGrid,
                            @Nullable TextGridLyt layoutSet,
                            int textAlign) {
        // Layout goes first so visibility is settled before content; the content step never
        // changes visibility.
        onBindViews(layoutSet);
        onBindViews(textGrid, textAlign);
    }

    public void onBindViews(@Nullable TextGrid textGrid, int textAlign) {
        // A null grid leaves the text views as they were, so when the layout was also null the
        // cell stays hidden.
        if (textGrid == null) {
            return;
        }

        PrimaryInfo primaryInfo = textGrid.getPrimaryInfo();
        if (primaryInfo != null) {
            mPrimaryInfoTextView.setText(primaryInfo.getContent());
            mPrimaryInfoTextView.setBasicTextColor(primaryInfo.getTextColor(), 0);
            mPrimaryInfoTextView.setTextAlignment(textAlign);
        }

        SecondaryInfo secondaryInfo = textGrid.getSecondaryInfo();
        if (secondaryInfo != null) {
            mSecondaryInfoTextView.setText(secondaryInfo.getContent());
            mSecondaryInfoTextView.setBasicTextColor(secondaryInfo.getTextColor(), 2);
            mSecondaryInfoTextView.setTextAlignment(textAlign);
        }
    }

    public void onBindViews(@Nullable TextGridLyt textGridLyt) {
        if (textGridLyt == null) {
            // With no layout at all both lines are hidden. A layout whose sub-layout is null
            // leaves that line's visibility unchanged.
            mPrimaryInfoTextView.setVisibility(View.GONE);
            mSecondaryInfoTextView.setVisibility(View.GONE);
            return;
        }

        PrimaryInfoLyt primaryInfoLyt = textGridLyt.getPrimaryInfoLyt();
        if (primaryInfoLyt != null) {
            mPrimaryInfoTextView.setVisibility(primaryInfoLyt.isInvisible() ? View.GONE : View.VISIBLE);
        }

        SecondaryInfoLyt secondaryInfoLyt = textGridLyt.getSecondaryInfoLyt();
        if (secondaryInfoLyt != null) {
            mSecondaryInfoTextView.setVisibility(secondaryInfoLyt.isInvisible() ? View.GONE : View.VISIBLE);
        }
    }

    public void setMaxWidth(int gridNumber) {
        mLayoutView.setContainItemCount(gridNumber);
    }
}
