/*
 * A text label drawn on a GradientDrawable background. Its per-corner radii, solid or dashed
 * stroke, fill color and fixed height come from the round-corner styleable XML attributes. The
 * attribute constructors read these once in init, which builds the drawable through
 * CustomViewUtils.drawBackgroundDrawable and installs it. After that, setBackgroundColor recolors
 * the same drawable instead of replacing it, so the corners and stroke survive a color change.
 */
package com.transsion.kolun.cardtemplate.customwidget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.transsion.kolun.cardtemplate.R;

/**
 * Description: 带圆角背景的卡片标签View
 */

public class CustomLabelView extends AppCompatTextView {
    private int mRadius = 0;
    private int mLeftTopRadius, mLeftBottomRadius;
    private int mRightTopRadius, mRightBottomRadius;

    private int mStrokeWidth, mStrokeColor, mDashWidth, mDashGap;

    private int mSizeHeight;
    private int mBackgroundColor;
    /**
     * Skips init, so a label created in code gets no rounded background and every shape field
     * stays 0.
     */
    public CustomLabelView(Context context) {
        super(context);
    }

    public CustomLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        Resources.Theme theme = context.getTheme();
        // Values are resolved from the XML attributes and the current theme with no default style.
        // The array is recycled in the finally block even if a read throws.
        TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.SdkKolunCardRoundCornerView, 0, 0);
        try {
            mRadius = ta.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_corner_radius, 0);
            // Each corner falls back to the shared corner_radius. Setting only corner_radius to
            // 8px rounds all four corners by 8px; also setting left_top to 0 squares just that
            // corner.
            mLeftTopRadius = ta.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_left_top_corner_radius, mRadius);
            mRightTopRadius = ta.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_right_top_corner_radius, mRadius);
            mLeftBottomRadius = ta.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_left_bottom_corner_radius, mRadius);
            mRightBottomRadius = ta.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_right_bottom_corner_radius, mRadius);
            mStrokeWidth = ta.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_layout_stroke_width, 0);
            mStrokeColor  = ta.getColor(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_layout_stroke_color, 0);
            mDashWidth = ta.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_layout_stroke_dash_width, 0);
            mDashGap = ta.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_layout_stroke_dash_gap, 0);
            mSizeHeight = ta.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_layout_size_height, 0);

            mBackgroundColor = ta.getColor(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_background_color, 0);
            // Must run after every field above is read, because initBackground copies their
            // current values into the drawable. Later changes to those fields do not reach it.
            initBackground();
        } finally {
            ta.recycle();
        }
    }

    @Override
    public void setBackgroundColor(@IdRes int backgroundColor) {
        // The color is kept in the field even when the background is no longer a GradientDrawable,
        // for example after setBackground was given another drawable. Super is not called because
        // the View version would swap the rounded drawable for a plain color drawable.
        mBackgroundColor = backgroundColor;
        if (getBackground() instanceof GradientDrawable) {
            GradientDrawable backgroundDrawable = (GradientDrawable) getBackground();
            backgroundDrawable.setColor(mBackgroundColor);
        }
    }

    private void initBackground() {
        int shape = GradientDrawable.RECTANGLE;
        float[] radius = new float[8];
        // GradientDrawable takes an x/y radius pair per corner in the order top-left, top-right,
        // bottom-right, bottom-left, so each corner fills two slots.
        radius[0] = radius[1] = mLeftTopRadius;
        radius[2] = radius[3] = mRightTopRadius;
        radius[4] = radius[5] = mRightBottomRadius;
        radius[6] = radius[7] = mLeftBottomRadius;

        // getWidth() is still 0 because the view has not been laid out inside its constructor.
        // Only mSizeHeight gives the drawable a non-zero intrinsic size.
        GradientDrawable gradientDrawable = CustomViewUtils.drawBackgroundDrawable(getWidth(), mSizeHeight, shape, mBackgroundColor, radius, mStrokeWidth, mStrokeColor, mDashWidth, mDashGap);
        setBackground(gradientDrawable);
    }
}
