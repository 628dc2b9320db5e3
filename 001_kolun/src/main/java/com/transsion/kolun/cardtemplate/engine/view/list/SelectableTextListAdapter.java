/*
 * Shows up to three selectable text rows and lets a row remove itself. Each
 * SelectableTextViewGroup gets this adapter as its ListItemClickListener. isRemovable throttles
 * removals to one per second, and removeItem drops the row, updates the shown rows, then posts a
 * local card action on the RenderThreadHelper work handler. Contents are copied into the adapter's
 * own list, so later changes to a caller's list do not reach it.
 */
package com.transsion.kolun.cardtemplate.engine.view.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.TemplateKolunCardManager;
import com.transsion.kolun.cardtemplate.bean.content.selectabletext.SelectableTextContent;
import com.transsion.kolun.cardtemplate.engine.RenderThreadHelper;
import com.transsion.kolun.cardtemplate.engine.view.selectabletext.SelectableTextViewGroup;
import com.transsion.kolun.cardtemplate.layout.content.selectabletext.SelectableTextLyt;

import java.util.ArrayList;
import java.util.List;

public class SelectableTextListAdapter extends RecyclerView.Adapter<SelectableTextListAdapter.ViewHolder>
        implements SelectableTextViewGroup.ListItemClickListener {

    /**
     * Card id sent with every removal action, paired with the removed item's id.
     */
    private static final long TODO_CARD_ID = 9000L;
    /**
     * Milliseconds that must pass between two accepted removals.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    private final List<SelectableTextContent> mContentList;
    private SelectableTextLyt mLayout;
    /**
     * Zero, so the first removal always passes, as the current time is far beyond one second.
     */
    private long mLastClickTime = 0;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SelectableTextViewGroup mSelectableTextViewGroup;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mSelectableTextViewGroup = new SelectableTextViewGroup(itemView);
        }
    }

    public SelectableTextListAdapter() {
        mContentList = new ArrayList<>();
        mLayout = new SelectableTextLyt();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        View view = LayoutInflater.from(context)
                .inflate(R.layout.sdk_koluncard_content_selectable_text, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SelectableTextContent content = mContentList.get(position);

        holder.mSelectableTextViewGroup.onBindViews(content, mLayout, this,position);
    }

    @Override
    public int getItemCount() {
        return Math.min(mContentList.size(), ImageTextListAdapter.MAX_LIST_ITEM_SIZE);
    }

    /**
     * Each position gets its own view type, so a holder is only reused for the position it was
     * created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Calling this counts as a click, because an accepted call records its time. For example,
     * after an accepted call at t, a call at t+400 returns false without moving the mark, and one
     * at t+1200 returns true.
     */
    @Override
    public boolean isRemovable() {
        long curClickTime = System.currentTimeMillis();
        long clickInterval = curClickTime - mLastClickTime;
        if (clickInterval < MIN_CLICK_DELAY_TIME) {
            return false;
        }

        mLastClickTime = curClickTime;
        return true;
    }

    @Override
    public void removeItem(Context context, int index, long tagToDoInfoId) {
        // The removal is announced before the list changes. A row beyond the cap then moves up
        // into the last shown place, and the shown rows after the removed one are rebound so the
        // positions they hold match again. For example, removing index 1 of 3 rebinds index 1
        // only. Removing the last row of 3 rebinds nothing.
        notifyItemRemoved(index);
        // The index must be valid for the current list; removing shifts later rows up by one.
        mContentList.remove(index);
        if (mContentList.size() >= ImageTextListAdapter.MAX_LIST_ITEM_SIZE) {
            notifyItemInserted(ImageTextListAdapter.MAX_LIST_ITEM_SIZE - 1);
        }
        if (index != getItemCount()) {
            notifyItemRangeChanged(index, getItemCount() - index);
        }

        // Posted after the list is updated, so the action is sent on the work handler and this
        // method returns without waiting for it.
        RenderThreadHelper.getWorkHandler().post(() -> TemplateKolunCardManager.getInstance(context)
                .getCardActionManager().sendLocalCardAction(TODO_CARD_ID, tagToDoInfoId));
    }

    public void setCardContents(List<SelectableTextContent> cardContents, SelectableTextLyt basicTextLyt) {
        // A null list is ignored and the current rows stay.
        if (cardContents == null) return;

        replaceAll(cardContents, basicTextLyt);
    }

    private void replaceAll(List<SelectableTextContent> contentList, SelectableTextLyt layout) {
        mContentList.clear();
        mContentList.addAll(contentList);
        mLayout = layout;
        notifyDataSetChanged();
    }

    public void setCardContents(List<SelectableTextContent> cardContents) {
        if (cardContents == null) return;

        replaceAll(cardContents, mLayout);
    }

    /**
     * Keeps the rows and only swaps the layout.
     */
    public void setCardContents(SelectableTextLyt basicTextLayouts) {
        mLayout = basicTextLayouts;
        notifyDataSetChanged();
    }
}
