/*
 * Image view that clips its drawing to rounded corners, or to a circle when it is square, and can
 * size itself from a bitmap's width and a proportion. Radii and the circle flag come from layout
 * attributes at construction. configureScaledImageView must run before setImageBitmap, which
 * computes the size that onMeasure then forces as exact specs. onLayout stores the real size that
 * onDraw clips to.
 */
package com.transsion.kolun.cardtemplate.customwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.transsion.kolun.cardtemplate.R;

public class RoundCornerImageView extends AppCompatImageView {

    private int mImageProportion;

    private int mMaxWidth;

    private int mMinWidth;

    private int mWidth;

    private int mHeight;

    /**
     * General radius; each corner radius falls back to it when its own attribute is absent.
     */
    private int mRadius = 0;
    private int mLeftTopRadius;
    private int mLeftBottomRadius;
    private int mRightTopRadius;
    private int mRightBottomRadius;

    private boolean mIsCircle;


    public RoundCornerImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundCornerImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.SdkKolunCardRoundCornerView, 0, 0);
        // The attribute array is recycled in finally, so it is released even if a read throws; a
        // placeholder drawable built from a color resource is set there too.
        try {
            mRadius = typedArray.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_corner_radius, 0);
            mLeftTopRadius = typedArray.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_left_top_corner_radius, mRadius);
            mRightTopRadius = typedArray.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_right_top_corner_radius, mRadius);
            mLeftBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_left_bottom_corner_radius, mRadius);
            mRightBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_right_bottom_corner_radius, mRadius);
            mIsCircle = typedArray.getBoolean(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_is_circle, false);
        } finally {
            typedArray.recycle();
            setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.color.sdk_koluncard_default_image_bg_color, null));
        }

    }


    /**
     * Negative arguments are clamped to zero, and a zero proportion turns scaling off.
     */
    public void configureScaledImageView(int proportion, int minWidth, int maxWidth) {
        mImageProportion = Math.max(proportion, 0);
        mMaxWidth = Math.max(maxWidth, 0);
        mMinWidth = Math.max(minWidth, 0);
    }

    private void scaleImageView(Bitmap bitmap) {
        if (mImageProportion > 0 && bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            // The bitmap width is held between the minimum and maximum, e.g. min 100 and max 300
            // give 300 for a 500 px bitmap and 100 for a 50 px one.
            mWidth = bitmapWidth < mMinWidth ? mMinWidth : Math.min(bitmapWidth, mMaxWidth);
            float heightScale = CustomViewUtils.convertProportionToHeightScale(mImageProportion);
            // A non-positive scale leaves the previous height unchanged.
            if (heightScale > 0) {
                mHeight = (int) (mWidth * heightScale);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When no size is known yet, the minimum width is used for both sides, giving a square
        // placeholder.
        mWidth = mWidth > 0 ? mWidth : mMinWidth;
        mHeight = mHeight > 0 ? mHeight : mMinWidth;
        if (mWidth > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        }

        if (mHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The laid-out size replaces the computed one, so clipping matches the real bounds.
        mWidth = getWidth();
        mHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A circle is drawn only when the view is square; otherwise the corner radii apply.
        if (mIsCircle && mWidth == mHeight) {
            CustomViewUtils.clipCircleCanvas(canvas, mWidth);
        } else {
            CustomViewUtils.clipRoundCornerCanvas(canvas
                    , mWidth, mHeight
                    , mLeftTopRadius, mRightTopRadius, mRightBottomRadius, mLeftBottomRadius);
        }
        // The canvas is clipped before the image draws, so the image is confined to the rounded
        // shape.
        super.onDraw(canvas);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Sizing runs before the bitmap is set, so the next measure pass sees the new width and
        // height.
        scaleImageView(bm);
        super.setImageBitmap(bm);
    }
}
