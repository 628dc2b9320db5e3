/*
 * Binds one row of a selectable-text list: a text line and a radio-style button that removes the
 * row through the caller's listener. onBindViews sets the text, its line limit and the button
 * background. It then installs a click handler that asks the listener whether removal is allowed,
 * shows the button as selected, and after a short delay removes the row on the main thread.
 * ListItemClickListener is the callback the caller supplies for that check and that removal.
 */
package com.transsion.kolun.cardtemplate.engine.view.selectabletext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.content.selectabletext.SelectableTextContent;
import com.transsion.kolun.cardtemplate.customwidget.BasicTextView;
import com.transsion.kolun.cardtemplate.engine.RenderThreadHelper;
import com.transsion.kolun.cardtemplate.layout.content.selectabletext.SelectableTextLyt;
import com.transsion.kolun.cardtemplate.utils.CommonUtils;

public class SelectableTextViewGroup {

    Button mRadioButton;
    BasicTextView mTextView;

    public SelectableTextViewGroup(View root) {
        mRadioButton = root.findViewById(R.id.sdk_koluncard_selectable_image_button);
        mTextView = root.findViewById(R.id.sdk_koluncard_selectable_text_view);
    }

    @SuppressLint("WrongConstant")
    public void onBindViews(@Nullable SelectableTextContent content, @Nullable SelectableTextLyt layoutSet,
                            @NonNull ListItemClickListener listItemClickListener, int position) {
        mTextView.setBasicTextColor(0);
        if (layoutSet != null) {
            // A non-positive limit falls back to one line: getMaxLines() of 0 gives 1, while 3
            // gives 3.
            mTextView.setMaxLines(layoutSet.getMaxLines() > 0 ? layoutSet.getMaxLines() : 1);
        }
        if (content != null) {
            mTextView.setText(content.getText());

            setRadioButtonBackground();
            mRadioButton.setOnClickListener(v -> {
                boolean clickable = listItemClickListener.isRemovable();
                if (clickable) {
                    mRadioButton.setSelected(true);
                    // The 200 ms delay runs on the work handler, which then posts the removal to
                    // the main handler. The selected state therefore shows briefly before the row
                    // goes and the button is reset. The position and content id used are the ones
                    // captured at bind time.
                    RenderThreadHelper.getWorkHandler().postDelayed(() -> RenderThreadHelper.getMainHandler()
                            .post(() -> {
                                listItemClickListener.removeItem(mRadioButton.getContext(), position,
                                        content.getContentId());
                                mRadioButton.setSelected(false);
                            }), 200L);
                }
            });
        }
    }

    /**
     * Clears the selected state first so a rebound button starts unselected, then picks the
     * background from the brand and OS version checks in CommonUtils.
     */
    private void setRadioButtonBackground() {
        mRadioButton.setSelected(false);
        if (CommonUtils.isBrandXos()) {
            if (CommonUtils.isOSVersion12_0()) {
                mRadioButton.setBackgroundResource(R.drawable.sdk_koluncard_selector_radio_button_bg_xos_12_0);
            } else {
                mRadioButton.setBackgroundResource(R.drawable.sdk_koluncard_selector_radio_button_bg_xos_8_6);
            }
        } else {
            mRadioButton.setBackgroundResource(R.drawable.sdk_koluncard_selector_radio_button_bg_hios_8_6);
        }
    }

    public interface ListItemClickListener {

        boolean isRemovable();

        void removeItem(Context context, int position, long contentId);
    }
}
