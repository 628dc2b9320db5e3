/*
 * A LinearLayout that renders a card. XML attributes fix a rounded, optionally stroked
 * GradientDrawable background, and an optional bitmap is drawn into the bottom-right corner
 * beneath the children. Once registerVisibilityEvent supplies a Pack and an engine model, each
 * time the window becomes visible the inner listener pushes the Pack's layout and then its data to
 * the engine's view model, with this view as target. onLayout writes the measured height back into
 * the same Pack, so those updates receive the latest height. getAppPackage and getCardId read
 * identifiers from that Pack.
 */
package com.transsion.kolun.cardtemplate.customwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.Keep;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.base.CardResSource;
import com.transsion.kolun.cardtemplate.bean.pack.TemplateData;
import com.transsion.kolun.cardtemplate.engine.RenderEngine;
import com.transsion.kolun.cardtemplate.engine.template.viewmodel.CommonViewModel;
import com.transsion.kolun.cardtemplate.layout.pack.TemplateLyt;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;
import com.transsion.kolun.cardtemplate.utils.UIUtils;

/**
 * @Description:  圆角的liner layout
 */

public class RoundCornerLinearLayout extends LinearLayout {
    //左上角的圆角半径
    private final int mLeftTopRadius;
    //右上角的圆角半径
    private final int mRightTopRadius;
    //右下角的圆角半径
    private final int mRightBottomRadius;
    //左下角的圆角半径
    private final int mLeftBottomRadius;
    //四个角的圆角半径
    private final int mRadius;
    //边框的宽
    private final int mStrokeWidth;
    //边框的颜色
    private final int mStrokeColor;
    //边框只显示虚线的长度
    private final int mDashWidth;
    //边框显示虚线间隔的长度
    private final int mDashGap;
    //固定高
    private final int mSizeHeight;
    //背景颜色
    private int mBackgroundColor;
    //背景图bitmap
    private Bitmap mBackgroundBitmap;
    //背景图是否显示
    private boolean mIsBackgroundBitmapVisible;
    //组件宽度
    private int mWidth;

    //组件高度
    private int mHeight;

    /**
     * Null until registerVisibilityEvent, so window-visibility changes before registration reach
     * no listener.
     */
    private IOnWindowVisibility mIVisibility;

    /**
     * Shared by the listener, onLayout and the getters. It is the source of the layout, data,
     * special state, height and card id.
     */
    private Pack mMetaData;

    private RenderEngine.EngineModel<CommonViewModel> mEngineModel;


    public RoundCornerLinearLayout(Context context) {
        this(context, null);
    }

    public RoundCornerLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every other constructor delegates here, so attributes are read once. mRadius is read before
     * the corner radii because each corner uses it as its default: corner_radius 12px with only
     * right_bottom set to 0 leaves three corners at 12px.
     */
    public RoundCornerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SdkKolunCardRoundCornerView);
        mRadius = ta.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_corner_radius, 0);
        mBackgroundColor = ta.getColor(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_background_color, 0);

        mLeftTopRadius = ta.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_left_top_corner_radius, mRadius);
        mRightTopRadius = ta.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_right_top_corner_radius, mRadius);
        mRightBottomRadius = ta.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_right_bottom_corner_radius, mRadius);
        mLeftBottomRadius = ta.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_left_bottom_corner_radius, mRadius);
        mStrokeWidth = ta.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_layout_stroke_width, 0);
        mStrokeColor  = ta.getColor(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_layout_stroke_color, 0);
        mDashWidth = ta.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_layout_stroke_dash_width, 0);
        mDashGap = ta.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_layout_stroke_dash_gap, 0);

        mSizeHeight = ta.getDimensionPixelOffset(R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_layout_size_height, 0);

        // Recycled before initBackground, which uses only the copied fields and not the
        // TypedArray.
        ta.recycle();
        initBackground();
    }



    /**
     * 设置背景色
     *
     * @param backgroundColor
     */
    @Override
    public void setBackgroundColor(@IdRes int backgroundColor) {
        // Recolors the existing GradientDrawable, keeping corners and stroke. Super is skipped
        // because the View version would replace the background with a plain color drawable. This
        // also drops any gradient from setGradientBackgroundColors, since setColor switches the
        // drawable back to a single color.
        mBackgroundColor = backgroundColor;
        if (getBackground() instanceof GradientDrawable) {
            GradientDrawable backgroundDrawable = (GradientDrawable) getBackground();
            backgroundDrawable.setColor(mBackgroundColor);
        }
    }

    /**
     * 初始化背景
     */
    private void initBackground() {
        int shape = GradientDrawable.RECTANGLE;
        float[] radius = new float[8];
        radius[0] = radius[1] = mLeftTopRadius;
        radius[2] = radius[3] = mRightTopRadius;
        radius[4] = radius[5] = mRightBottomRadius;
        radius[6] = radius[7] = mLeftBottomRadius;

        // getWidth() is 0 inside the constructor, so only mSizeHeight gives the drawable an
        // intrinsic size. The radius array holds x/y pairs in top-left, top-right, bottom-right,
        // bottom-left order.
        GradientDrawable gradientDrawable = CustomViewUtils.drawBackgroundDrawable(getWidth(), mSizeHeight, shape, mBackgroundColor, radius, mStrokeWidth, mStrokeColor, mDashWidth, mDashGap);
        setBackground(gradientDrawable);
    }

    /**
     * 设置渐变背景色，颜色数组里必须有3个颜色
     *
     * @param gradientBackgroundColors 颜色数组
     */
    public void setGradientBackgroundColors(@ColorInt int[] gradientBackgroundColors) {
        if (getBackground() instanceof GradientDrawable) {
            // Arrays of any other length are ignored without error, and the current fill stays as
            // it is.
            if (gradientBackgroundColors.length == 3) {
                GradientDrawable backgroundDrawable = (GradientDrawable) getBackground();
                backgroundDrawable.setColors(gradientBackgroundColors);
            }
        }
    }

    /**
     * 设置背景图bitmap
     *
     * @param backgroundBitmap
     */
    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        // The bitmap is only stored and no redraw is requested. Until it is set, a visible
        // background bitmap draws nothing.
        mBackgroundBitmap = backgroundBitmap;
    }

    /**
     * 设置背景图是否可见
     *
     * @param isVisible
     */
    public void setBackgroundBitmapVisible(boolean isVisible) {
        // Read only in drawBackgroundBitmap, which draws only when this is true and a bitmap has
        // been set.
        mIsBackgroundBitmapVisible = isVisible;
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // VISIBLE maps to onViewVisible, and both GONE and INVISIBLE map to onViewInVisible.
        if (visibility == VISIBLE) {
            if (mIVisibility != null) {
                mIVisibility.onViewVisible();
            }
        } else if (visibility == GONE || visibility == INVISIBLE) {
            if (mIVisibility != null){
                mIVisibility.onViewInVisible();
            }
        }
    }


    /**
     * metaData and engineModel must be non-null, because onViewVisible dereferences both without
     * checks. The listener is attached last, after the fields it reads. Calling again replaces the
     * Pack and model used by later events.
     */
    public void registerVisibilityEvent(Pack metaData,RenderEngine.EngineModel<CommonViewModel> engineModel) {
        mMetaData = metaData;
        mEngineModel = engineModel;
        mIVisibility = mIOnWindowVisibility;
    }


    /**
     * The listener reads mMetaData and mEngineModel when called, not when created, so it uses the
     * values from the latest registerVisibilityEvent.
     */
    private final IOnWindowVisibility mIOnWindowVisibility = new IOnWindowVisibility() {


        private boolean mIsCardVisible = false;

        @Override
        public void onViewVisible() {
            mIsCardVisible = true;
            // 全量刷新，同步更新布局和数据
            TemplateLyt layout = mMetaData.getLayout();
            // Layout is pushed before data, each only when the Pack holds one. Both calls pass
            // this view, the Pack's special state and the height that onLayout last stored in it.
            if (layout != null) {
                mEngineModel.getEngineViewModel().onLayoutUpdate(layout, RoundCornerLinearLayout.this, mMetaData.getSpecialState(),mMetaData.getViewHeight());
            }

            TemplateData data = mMetaData.getData();
            if (data != null) {
                mEngineModel.getEngineViewModel().onDataUpdate(data, RoundCornerLinearLayout.this, mMetaData.getSpecialState(),mMetaData.getViewHeight());
            }
        }


        @Override
        public void onViewInVisible() {

            mIsCardVisible = false;

        }
    };


    @Keep
    public String getAppPackage() {
        // Falls back to an empty string, never null, when no Pack is registered or its data or
        // resource source is missing.
        String appPackage = "";
        if (mMetaData != null) {
            TemplateData templateData = mMetaData.getData();
            if (templateData != null) {
                CardResSource cardResSource = templateData.getCardResSource();
                if (cardResSource != null) {
                    appPackage = cardResSource.getPackageName();
                }
            }
        }
        return appPackage;
    }

    @Keep
    public String getCardId() {
        // Unlike getAppPackage, this returns null until registerVisibilityEvent has supplied a
        // Pack.
        String cardId = null;
        if (mMetaData != null) {
            cardId = String.valueOf(mMetaData.getCardId());
        }
        return cardId;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after children are positioned. The new height goes into the Pack so the next
        // onLayoutUpdate or onDataUpdate from the listener receives it.
        super.onLayout(changed, left, top, right, bottom);
        mWidth = getWidth();
        mHeight = getHeight();
        if (mMetaData != null){
            mMetaData.setViewHeight(mHeight);
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        // The View background drawable is drawn before onDraw and children after it, so the bitmap
        // sits above the rounded background and below every child view.
        drawBackgroundBitmap(canvas);
        super.onDraw(canvas);
    }

    /**
     * 绘制背景图
     *
     * @param canvas
     */
    private void drawBackgroundBitmap(Canvas canvas) {
        if (mIsBackgroundBitmapVisible && mBackgroundBitmap != null) {
            // The source is the bitmap's top-left area, at most the dp_94 dimension wide and the
            // canvas height tall, placed at the canvas's bottom-right. With that dimension at
            // D=250, a 300x200 bitmap on a 400x150 canvas gives src (0,0,250,150), leftTemp 150,
            // topTemp 0 and dst (150,0,400,150).
            int dp = getResources().getDimensionPixelSize(R.dimen.dp_94);
            int left = Math.min(mBackgroundBitmap.getWidth(), dp);
            int top = Math.min(mBackgroundBitmap.getHeight(), canvas.getHeight());
            Rect src = new Rect(0, 0, left, top);
            int right = canvas.getWidth();
            int leftTemp = right - left;
            int bottom = canvas.getHeight();
            int topTemp = bottom - top;
            // When the canvas is narrower than the source width, leftTemp goes negative and the
            // clamp makes dst narrower than src, so the bitmap is squeezed to fit. topTemp is
            // never negative because top is capped at the canvas height.
            RectF dst = new RectF(Math.max(leftTemp, 0), Math.max(topTemp, 0), right, bottom);
            Paint mPaint = new Paint();
            mPaint.setStyle(Paint.Style.FILL);

            // The unclamped offsets pick the corner flag passed to UIUtils.toRoundBitmap together
            // with mRadius. The result replaces mBackgroundBitmap, so each later draw starts from
            // the already processed bitmap.
            int bitmapRoundCorners = getBitmapRoundCorners(leftTemp, topTemp);
            mBackgroundBitmap = UIUtils.toRoundBitmap(mBackgroundBitmap, mRadius, bitmapRoundCorners);

            canvas.drawBitmap(mBackgroundBitmap, src, dst, mPaint);
        }
    }

    /**
     * 拿到背景图片圆角方向
     *
     * @param left
     * @param top
     * @return 圆角方向的标志位
     */
    private int getBitmapRoundCorners(int left, int top) {
        int corner;
        // An offset of 0 or less means dst spans the canvas in that direction. Both spanning gives
        // 15, only width gives 12, only height gives 10, and neither gives 8; the example above,
        // (150, 0), returns 10.
        if (left <= 0) {
            if (top <= 0) {
                corner = 15;
            } else {
                corner = 12;
            }
        } else {
            if (top <= 0) {
                corner = 10;
            } else {
                corner = 8;
            }
        }

        return corner;
    }
}
