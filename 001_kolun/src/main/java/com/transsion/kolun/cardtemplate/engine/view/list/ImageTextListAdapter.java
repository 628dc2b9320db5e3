/*
 * Feeds image-and-text rows to a RecyclerView, showing at most MAX_LIST_ITEM_SIZE of them. Each
 * row is inflated from sdk_koluncard_content_image_text and bound by its holder's
 * ImageTextViewGroup, using one layout description shared by all rows and the row position for
 * click tracking. Every setter replaces state and refreshes the whole list.
 */
package com.transsion.kolun.cardtemplate.engine.view.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.content.image.CardContentTypeImage;
import com.transsion.kolun.cardtemplate.engine.view.imagetext.ImageTextViewGroup;
import com.transsion.kolun.cardtemplate.layout.content.image.BasicImageContentLyt;

import java.util.ArrayList;
import java.util.List;

public class ImageTextListAdapter extends RecyclerView.Adapter<ImageTextListAdapter.ViewHolder> {

    /**
     * Also caps MixListAdapter, SelectableTextListAdapter and TextListAdapter.
     */
    public static final int MAX_LIST_ITEM_SIZE = 3;

    /**
     * The caller's list is stored itself, not copied; it must not be null, since getItemCount
     * reads its size.
     */
    private List<CardContentTypeImage> mContents = new ArrayList<>();
    private BasicImageContentLyt mLayouts = new BasicImageContentLyt();

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageTextViewGroup contentTypeImageViewGroup;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The view group does its view lookups once per holder, not on every bind.
            contentTypeImageViewGroup = new ImageTextViewGroup(itemView);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        View view = LayoutInflater.from(context)
                .inflate(R.layout.sdk_koluncard_content_image_text, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CardContentTypeImage contentTypeImage = mContents.get(position);

        holder.contentTypeImageViewGroup.onBindViews(contentTypeImage, mLayouts, position);
    }

    @Override
    public int getItemCount() {
        // For example, five contents show three rows and two contents show two.
        return mContents.size() > MAX_LIST_ITEM_SIZE ? MAX_LIST_ITEM_SIZE : mContents.size();
    }

    public void setCardContents(List<CardContentTypeImage> cardContents, BasicImageContentLyt layouts) {
        mContents = cardContents;
        mLayouts = layouts;
        notifyDataSetChanged();
    }

    public void setCardContents(List<CardContentTypeImage> cardContents) {
        mContents = cardContents;
        notifyDataSetChanged();
    }

    public void setCardContents(BasicImageContentLyt layouts) {
        mLayouts = layouts;
        notifyDataSetChanged();
    }
}
