/*
 * A text view that sets its color from an index resolved by UIUtils.getTextColorByIndex and keeps
 * its line limit between one and three lines.
 */
package com.transsion.kolun.cardtemplate.customwidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.transsion.kolun.cardtemplate.utils.UIUtils;

/**
 * @Description: 基础text view
 */
public class BasicTextView extends AppCompatTextView {
    private static final int MAX_LINES = 3;
    private static final int MIN_LINES = 1;

    public BasicTextView(@NonNull Context context) {
        super(context);
    }

    public BasicTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The resolved color comes from UIUtils using both color and defaultColor. A resolved value of
     * 0 skips setTextColor, so the view keeps its current color.
     */
    public void setBasicTextColor(int color, int defaultColor) {
        int textColor = UIUtils.getTextColorByIndex(getContext(), color, defaultColor);
        if (textColor != 0) {
            setTextColor(textColor);
        }
    }

    /**
     * Behaves like the two-argument form, with color also passed as its own default.
     */
    public void setBasicTextColor(int color) {
        int textColor = UIUtils.getTextColorByIndex(getContext(), color, color);
        if (textColor != 0) {
            setTextColor(textColor);
        }
    }

    @Override
    public void setMaxLines(int maxline) {
        // Out-of-range values are clamped, not rejected: 0 or -2 become 1, 5 becomes 3, and values
        // from 1 to 3 pass through unchanged.
        if (maxline < MIN_LINES || maxline > MAX_LINES) {
            maxline = (maxline < MIN_LINES) ? MIN_LINES : MAX_LINES;
        }
        super.setMaxLines(maxline);
    }
}
