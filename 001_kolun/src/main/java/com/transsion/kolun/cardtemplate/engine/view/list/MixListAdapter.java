/*
 * Feeds mixed-content rows to a RecyclerView, using the same cap as ImageTextListAdapter. Each row
 * is inflated from sdk_koluncard_content_mix_type and wrapped in a MixTypeViewGroup once per
 * holder. It is then bound with one layout description shared by all rows plus its position. The
 * setters replace the list or layout and refresh every row.
 */
package com.transsion.kolun.cardtemplate.engine.view.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.content.mix.CardContentTypeMix;
import com.transsion.kolun.cardtemplate.engine.view.mixtype.MixTypeViewGroup;
import com.transsion.kolun.cardtemplate.layout.content.mix.BasicMixContentLyt;

import java.util.ArrayList;
import java.util.List;

public class MixListAdapter extends RecyclerView.Adapter<MixListAdapter.ViewHolder> {
    /**
     * Holds the caller's list itself; it must not be null, as getItemCount reads its size.
     */
    private List<CardContentTypeMix> mContents = new ArrayList<>();
    /**
     * Starts as an empty description, so a layout exists before any setter runs.
     */
    private BasicMixContentLyt mLayout = new BasicMixContentLyt();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        MixTypeViewGroup mMixTypeViewGroup;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mMixTypeViewGroup = new MixTypeViewGroup(itemView);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.sdk_koluncard_content_mix_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CardContentTypeMix mix = mContents.get(position);
        holder.mMixTypeViewGroup.onBindViews(mix, mLayout, position);
    }

    @Override
    public int getItemCount() {
        // With four or more contents only three rows exist, and positions beyond that are never
        // bound.
        return mContents.size() > ImageTextListAdapter.MAX_LIST_ITEM_SIZE ?
                ImageTextListAdapter.MAX_LIST_ITEM_SIZE : mContents.size();
    }

    public void setCardContents(List<CardContentTypeMix> cardContents, BasicMixContentLyt layout) {
        mContents = cardContents;
        mLayout = layout;
        notifyDataSetChanged();
    }

    public void setCardContents(List<CardContentTypeMix> cardContents) {
        mContents = cardContents;
        notifyDataSetChanged();
    }

    public void setCardContents(BasicMixContentLyt layout) {
        mLayout = layout;
        notifyDataSetChanged();
    }
}
