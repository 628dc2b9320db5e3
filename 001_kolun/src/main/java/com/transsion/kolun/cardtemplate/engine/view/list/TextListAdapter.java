/*
 * Feeds basic text rows to a RecyclerView with the same cap as ImageTextListAdapter. Each row is
 * inflated from sdk_koluncard_content_basic_text and bound by a BasicTextViewGroup, using one
 * layout description shared by all rows and the row position. The setters replace the list or
 * layout and redraw every row.
 */
package com.transsion.kolun.cardtemplate.engine.view.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.content.basictext.BasicTextContent;
import com.transsion.kolun.cardtemplate.engine.view.basictext.BasicTextViewGroup;
import com.transsion.kolun.cardtemplate.layout.content.basictext.BasicTextContentLyt;

import java.util.ArrayList;
import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.ViewHolder> {

    /**
     * Stores the caller's list itself. Later changes the caller makes to it are read at the next
     * bind or count, and the list must not be null.
     */
    private List<BasicTextContent> mContents = new ArrayList<>();
    /**
     * One layout description shared by all rows, replaced only through setCardContents.
     */
    private BasicTextContentLyt mLayouts = new BasicTextContentLyt();

    public static class ViewHolder extends RecyclerView.ViewHolder {

        BasicTextViewGroup contentTypeTextViewGroup;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentTypeTextViewGroup = new BasicTextViewGroup(itemView);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        View view = LayoutInflater.from(context)
                .inflate(R.layout.sdk_koluncard_content_basic_text, parent, false);

        return new ViewHolder(view);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BasicTextContent contentTypeText = mContents.get(position);

        holder.contentTypeTextViewGroup.onBindViews(contentTypeText, mLayouts, position);
    }


    @Override
    public int getItemCount() {
        // For example, two contents give two rows and six give three.
        return mContents.size() > ImageTextListAdapter.MAX_LIST_ITEM_SIZE ?
                ImageTextListAdapter.MAX_LIST_ITEM_SIZE : mContents.size();
    }

    public void setCardContents(List<BasicTextContent> cardContentTypeTexts, BasicTextContentLyt layouts) {
        mContents = cardContentTypeTexts;
        mLayouts = layouts;
        notifyDataSetChanged();
    }

    public void setCardContents(List<BasicTextContent> cardContentTypeTexts) {
        mContents = cardContentTypeTexts;
        notifyDataSetChanged();
    }

    public void setCardContents(BasicTextContentLyt layouts) {
        mLayouts = layouts;
        notifyDataSetChanged();
    }
}
