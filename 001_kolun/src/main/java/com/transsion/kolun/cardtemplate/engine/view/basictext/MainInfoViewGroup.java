/*
 * Holds two alternative renderings of a card's main info and binds data to them: a plain text
 * view, and a digital layout with a value view and a unit view. Content binding writes the same
 * text and colour into both renderings, while layout binding decides which one is visible. The
 * getters expose the views that BasicTextViewGroup repositions.
 */
package com.transsion.kolun.cardtemplate.engine.view.basictext;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.content.basictext.MainInfo;
import com.transsion.kolun.cardtemplate.customwidget.BasicTextView;
import com.transsion.kolun.cardtemplate.layout.content.basictext.MainInfoLyt;

public class MainInfoViewGroup {
    BasicTextView mTextMainInfoTextView;
    LinearLayout mDigitalMainInfoLayout;
    BasicTextView mDigitalMainInfoTextView;
    BasicTextView mMainInfoUnitTextView;

    public MainInfoViewGroup(View view) {
        mTextMainInfoTextView = view.findViewById(R.id.sdk_koluncard_text_main_info_view);
        mDigitalMainInfoLayout = view.findViewById(R.id.sdk_koluncard_main_info_layout);
        mDigitalMainInfoTextView = view.findViewById(R.id.sdk_koluncard_digital_main_info_view);
        mMainInfoUnitTextView = view.findViewById(R.id.sdk_koluncard_main_info_unit_view);
    }

    /**
     * Layout first, then content. Either argument may be null, and its step is then skipped.
     */
    public void onBindViews(MainInfo content, MainInfoLyt layout) {
        onBindViews(layout);
        onBindViews(content);
    }

    public void onBindViews(MainInfo content) {
        if (content == null) {
            return;
        }
        mTextMainInfoTextView.setText(content.getContent());
        mTextMainInfoTextView.setBasicTextColor(content.getTextColor(), 0);
        // The digital view gets the same text as the plain one, so a later layout change of type
        // shows current data without re-binding content.
        mDigitalMainInfoTextView.setText(content.getContent());
        mDigitalMainInfoTextView.setBasicTextColor(content.getTextColor(), 0);
        // The unit is written even when the layout hides it.
        mMainInfoUnitTextView.setText(content.getUnit());
        mMainInfoUnitTextView.setBasicTextColor(content.getTextColor(), 0);
    }

    public void onBindViews(MainInfoLyt layout) {
        if (layout == null) {
            return;
        }
        // At most one rendering is visible. For example, digital=true and invisible=false gives
        // text GONE and digital layout VISIBLE, and invisible=true hides both.
        mTextMainInfoTextView.setVisibility(!layout.isDigitalType() && !layout.isInvisible() ? View.VISIBLE : View.GONE);
        mDigitalMainInfoLayout.setVisibility(layout.isDigitalType() && !layout.isInvisible()? View.VISIBLE : View.GONE);
        // Unit visibility depends only on isUnitInvisible and ignores both isDigitalType and
        // isInvisible.
        mMainInfoUnitTextView.setVisibility(layout.isUnitInvisible() ? View.GONE : View.VISIBLE);
    }


    public TextView getTextMainInfoTextView(){
        return mTextMainInfoTextView;
    }

    public LinearLayout getDigitalMainInfoLayout(){
        return mDigitalMainInfoLayout;
    }
}
