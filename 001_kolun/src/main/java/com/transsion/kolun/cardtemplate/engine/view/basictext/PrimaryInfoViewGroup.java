/*
 * Binds a card's primary info: a text view with an optional text label and image label, inside one
 * container. Layout binding sets the visibility of the container and each label and the text's
 * line cap. Content binding sets the text, its colour and the label data, and hands the image
 * label to RenderThreadHelper. A null argument skips its step and leaves the views as they were.
 */
package com.transsion.kolun.cardtemplate.engine.view.basictext;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.content.basictext.PrimaryInfo;
import com.transsion.kolun.cardtemplate.customwidget.BasicTextView;
import com.transsion.kolun.cardtemplate.customwidget.CustomLabelView;
import com.transsion.kolun.cardtemplate.engine.RenderThreadHelper;
import com.transsion.kolun.cardtemplate.layout.content.basictext.PrimaryInfoLyt;

public class PrimaryInfoViewGroup {
    LinearLayout mPrimaryInfoLayout;
    BasicTextView mPrimaryInfoTextView;
    CustomLabelView mPrimaryInfoTextLabel;
    ImageView mPrimaryInfoImageLabel;
    private static final int MIN_LINES = 1;
    private static final int MAX_LINES = 3;

    public PrimaryInfoViewGroup(View view) {
        mPrimaryInfoLayout = view.findViewById(R.id.sdk_koluncard_primary_info_text_layout);
        mPrimaryInfoTextView = view.findViewById(R.id.sdk_koluncard_primary_info_text_view);
        mPrimaryInfoTextLabel = view.findViewById(R.id.sdk_koluncard_primary_info_text_label);
        mPrimaryInfoImageLabel = view.findViewById(R.id.sdk_koluncard_primary_info_image_label);
    }

    /**
     * Layout first, then content, matching the order BasicTextViewGroup uses.
     */
    public void onBindViews(PrimaryInfo content, PrimaryInfoLyt layout) {
        onBindViews(layout);
        onBindViews(content);
    }

    public void onBindViews(PrimaryInfo content) {
        if (content == null) {
            return;
        }
        mPrimaryInfoTextView.setText(content.getContent());
        mPrimaryInfoTextView.setBasicTextColor(content.getTextColor(), 0);
        // Missing label data leaves the label's earlier text and colours in place. Visibility
        // comes only from the layout, so a label shown with no data keeps whatever it held.
        if (content.getTextLabel()!=null){
            mPrimaryInfoTextLabel.setText(content.getTextLabel().getLabelText());
            mPrimaryInfoTextLabel.setTextColor(content.getTextLabel().getLabelColor());
            mPrimaryInfoTextLabel.setBackgroundColor(content.getTextLabel().getBackgroundColor());
        }
        if (content.getBitmapLabel() != null){
            // The image view is handed to RenderThreadHelper, which loads the bitmap label into
            // it.
            RenderThreadHelper.setRemoteImage(content.getBitmapLabel(),mPrimaryInfoImageLabel);
        }
    }

    public void onBindViews(PrimaryInfoLyt layout) {
        if (layout == null) {
            return;
        }

        mPrimaryInfoLayout.setVisibility(layout.isInvisible() ? View.GONE : View.VISIBLE);
        // The two labels are toggled independently, so both, one or neither may show.
        mPrimaryInfoTextLabel.setVisibility(layout.isTextLabelInvisible() ? View.GONE : View.VISIBLE);
        mPrimaryInfoImageLabel.setVisibility(layout.isImageLabelInvisible() ? View.GONE : View.VISIBLE);
        // The line count is taken from the layout as is, with no bounds check here.
        mPrimaryInfoTextView.setMaxLines(layout.getLines());
    }

    /**
     * BasicTextViewGroup passes this container to TemplateUtils.setPrimaryInfoPosition.
     */
    public LinearLayout getPrimaryInfoLayout(){
        return mPrimaryInfoLayout;
    }

}
