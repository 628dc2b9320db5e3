/*
 * Binds the two-text reminder block that MixTypeViewGroup can use as the right-side anchor through
 * mLayoutView. Content binding sets the two texts and their colors. Layout binding shows or hides
 * the whole block, limits font sizes to an allowed set, sets each text's visibility and the
 * orientation, and then spaces the first text from the second.
 */
package com.transsion.kolun.cardtemplate.engine.view.mixtype;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.content.mix.ReminderInfo;
import com.transsion.kolun.cardtemplate.layout.content.mix.ReminderInfoLyt;

import java.util.ArrayList;
import java.util.List;

/**
 * Reminder info text area of the mix type view.
 */
public class ReminderInfoViewGroup {

    private static final int DEFAULT_TEXT_SIZE = 14;
    /**
     * Allowed sizes in sp: 18, 14 and 12; any other requested size is replaced by 14.
     */
    final List<Integer> mDefaultTextSizes = new ArrayList<>();
    TextView mTextViewOne;
    TextView mTextViewTwo;
    LinearLayout mLayoutView;

    Context mContext;

    public ReminderInfoViewGroup(View rootView) {
        mTextViewOne = rootView.findViewById(R.id.sdk_koluncard_reminder_info_text_one);
        mTextViewTwo = rootView.findViewById(R.id.sdk_koluncard_reminder_info_text_two);
        mLayoutView = rootView.findViewById(R.id.sdk_koluncard_reminder_info);
        mContext = rootView.getContext();
        initDefaultTextSizes();
    }

    private void initDefaultTextSizes() {
        mDefaultTextSizes.add(18);
        mDefaultTextSizes.add(DEFAULT_TEXT_SIZE);
        mDefaultTextSizes.add(12);
    }

    /**
     * Content first, then layout.
     */
    public void onBindViews(ReminderInfo content, ReminderInfoLyt lyt) {
        onBindViews(content);
        onBindViews(lyt);
    }

    /**
     * A null content keeps the previous texts and colors.
     */
    public void onBindViews(ReminderInfo content) {
        if (content != null) {
            mTextViewOne.setText(content.getTextOne());
            mTextViewTwo.setText(content.getTextTwo());
            mTextViewOne.setTextColor(content.getTextOneColor());
            mTextViewTwo.setTextColor(content.getTextTwoColor());
        }
    }

    /**
     * The clamped sizes are written back into lyt, so configureTextViewMargins reads only allowed
     * values. Example: a requested size of 16 becomes 14 both in lyt and on the view.
     */
    private void setValidTextSizes(ReminderInfoLyt lyt) {
        mDefaultTextSizes.size();
        int textOneSize = lyt.getTextOneSize();
        int textTwoSize = lyt.getTextTwoSize();
        textOneSize = mDefaultTextSizes.contains(textOneSize) ? textOneSize : DEFAULT_TEXT_SIZE;
        textTwoSize = mDefaultTextSizes.contains(textTwoSize) ? textTwoSize : DEFAULT_TEXT_SIZE;
        lyt.setTextOneSize(textOneSize);
        lyt.setTextTwoSize(textTwoSize);
        mTextViewOne.setTextSize(textOneSize);
        mTextViewTwo.setTextSize(textTwoSize);
    }

    /**
     * A null lyt hides the whole block.
     */
    public void onBindViews(ReminderInfoLyt lyt) {
        if (lyt != null) {
            mLayoutView.setVisibility(View.VISIBLE);
            // This must run before configureTextViewMargins, whose switch has cases only for 12,
            // 14 and 18.
            setValidTextSizes(lyt);
            mTextViewOne.setVisibility(lyt.isTextOneInvisible() ? View.GONE : View.VISIBLE);
            mTextViewTwo.setVisibility(lyt.isTextTwoInvisible() ? View.GONE : View.VISIBLE);
            if (lyt.isLayoutVertical()) {
                mLayoutView.setOrientation(LinearLayout.VERTICAL);
            } else {
                mLayoutView.setOrientation(LinearLayout.HORIZONTAL);
            }
            configureTextViewMargins(lyt);
        } else {
            mLayoutView.setVisibility(View.GONE);
        }
    }

    /**
     * In vertical layout, the bottom margin is set to zero and the right margin is left as it was.
     * In horizontal layout, a hidden text sets the right margin to zero; otherwise the larger of
     * the two sizes picks the gap: 18 gives 3dp, 14 gives 2dp, 12 gives 1dp. Example: sizes 12 and
     * 18 give a maximum of 18, so the gap is dp_3.
     */
    private void configureTextViewMargins(ReminderInfoLyt lyt) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTextViewOne.getLayoutParams();
        if (lyt.isLayoutVertical()) {
            params.bottomMargin = 0;
        } else {
            if (lyt.isTextOneInvisible() || lyt.isTextTwoInvisible()) {
                params.rightMargin = 0;
            } else {
                int maxSize = Math.max(lyt.getTextOneSize(), lyt.getTextTwoSize());
                switch (maxSize) {
                    case DEFAULT_TEXT_SIZE:
                        params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_2);
                        break;
                    case 12:
                        params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_1);
                        break;
                    case 18:
                        params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_3);
                        break;
                }
            }
        }
        mTextViewOne.setLayoutParams(params);
    }
}
