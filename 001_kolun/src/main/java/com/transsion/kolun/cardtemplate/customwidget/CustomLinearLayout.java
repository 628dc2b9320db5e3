package com.transsion.kolun.cardtemplate.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * A grid cell: a LinearLayout that takes at most its share of the row, the row's width divided by
 * the number of cells set with setContainItemCount. A count of 0 leaves the width alone.
 */
public class CustomLinearLayout extends LinearLayout {

    private int mContainItemCount;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContainItemCount(int count) {
        mContainItemCount = count;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mContainItemCount > 0 && getParent() instanceof View) {
            View row = (View) getParent();
            int rowWidth = row.getMeasuredWidth() > 0
                    ? row.getMeasuredWidth() - row.getPaddingStart() - row.getPaddingEnd()
                    : MeasureSpec.getSize(widthMeasureSpec);
            int maxWidth = rowWidth / mContainItemCount;
            if (maxWidth > 0 && MeasureSpec.getSize(widthMeasureSpec) > maxWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
