/*
 * Binds a selectable-text list card in two passes. One call takes the content data: it sets the
 * empty-state message and hands the item contents to the adapter. The other takes the layout set
 * and switches between showing the list and showing the empty-state text. Both views are looked up
 * once from the root, and the adapter comes from the caller, so both passes work on the same
 * widgets.
 */
package com.transsion.kolun.cardtemplate.engine.view.selectabletext;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.content.selectabletext.SelectableTextContent;
import com.transsion.kolun.cardtemplate.bean.pack.ListTemplateData;
import com.transsion.kolun.cardtemplate.customwidget.BasicTextView;
import com.transsion.kolun.cardtemplate.engine.view.list.SelectableTextListAdapter;
import com.transsion.kolun.cardtemplate.layout.content.selectabletext.SelectableTextLyt;

public class SelectableTextListViewGroup {

    private final BasicTextView mEmptyStateView;
    private final RecyclerView mRecyclerView;
    private final SelectableTextListAdapter mAdapter;

    public SelectableTextListViewGroup(View root, SelectableTextListAdapter adapter) {
        this.mAdapter = adapter;
        mEmptyStateView = root.findViewById(R.id.sdk_koluncard_selectable_empty_text_view);
        mRecyclerView = root.findViewById(R.id.sdk_koluncard_content_area);
    }

    public void onBindViews(@Nullable ListTemplateData<SelectableTextContent> contents) {
        if (contents == null) {
            return;
        }

        // The empty-state text is replaced only when the data supplies one, otherwise the earlier
        // text stays; the item contents still go to the adapter either way.
        if (contents.getEmptyCardContent() != null) {
            mEmptyStateView.setText(contents.getEmptyCardContent());
            mEmptyStateView.setBasicTextColor(0);
        }
        mAdapter.setCardContents(contents.getCardContent());
    }

    @SuppressLint("WrongConstant")
    public void onBindViews(@Nullable SelectableTextLyt layoutSet) {
        if (layoutSet == null) {
            return;
        }

        boolean isEmptyStateViewInvisible = layoutSet.isEmptyStateViewInvisible();
        // After this call exactly one of the list and the empty-state view is visible, and only
        // the list branch gives the layout set to the adapter.
        if (isEmptyStateViewInvisible) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyStateView.setVisibility(View.GONE);
            mAdapter.setCardContents(layoutSet);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyStateView.setVisibility(View.VISIBLE);
            mEmptyStateView.setBasicTextColor(0);
        }
    }
}
