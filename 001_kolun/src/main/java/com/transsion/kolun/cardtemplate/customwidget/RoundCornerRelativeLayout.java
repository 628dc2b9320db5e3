/*
 * A RelativeLayout that clips its own drawing to a rectangle whose four corner radii can be set
 * separately, can force its height to a fixed ratio of its width, and, once registered with a pack
 * and engine model, pushes layout and data to the engine's view model each time its window becomes
 * visible. Radii come from XML attributes at construction. Width and height are captured in
 * onLayout and used by onDraw, and the laid-out height is also written into the pack. Card id and
 * package name are read from the registered pack.
 */
package com.transsion.kolun.cardtemplate.customwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.base.CardResSource;
import com.transsion.kolun.cardtemplate.bean.pack.TemplateData;
import com.transsion.kolun.cardtemplate.engine.RenderEngine;
import com.transsion.kolun.cardtemplate.engine.template.viewmodel.CommonViewModel;
import com.transsion.kolun.cardtemplate.layout.pack.TemplateLyt;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;

/**
 * 自定义圆角ViewGroup
 */
public class RoundCornerRelativeLayout extends RelativeLayout {
    /** 卡片的宽度 **/
    private float mWidth;

    /** 卡片的高度 **/
    private float mHeight;

    /** 4个角的弧度，可单独设置，未设置则为mRadius的值 **/
    private int mLeftTopRadius,mRightTopRadius,mRightBottomRadius,mLeftBottomRadius;

    /** 四个角弧度的默认值 **/
    private int mRadius;

    /**
     * 根据ImageView规则布局生成的固定宽高比
     **/
    private float mHeightScale;

    /** 追溯数据 **/
    private Pack mMetaData;
    /**
     * Set together with mMetaData by registerVisibilityEvent; its view model receives the updates
     * made in onViewVisible.
     */
    private RenderEngine.EngineModel<CommonViewModel> mEngineModel;
    /**
     * Stays null until registerVisibilityEvent, so window visibility changes before registration
     * are ignored.
     */
    private IOnWindowVisibility mIVisibility;

    public RoundCornerRelativeLayout(Context context) {
        this(context,null);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context,attrs,defStyleAttr,0);
    }

    /**
     * The shorter constructors all chain here, so init reads the attributes on every construction
     * path.
     */
    public RoundCornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    /**
     * The shared radius defaults to 0 and each corner falls back to it, so setting only the shared
     * radius rounds all four corners equally. The TypedArray is recycled in finally even if a
     * lookup throws.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.SdkKolunCardRoundCornerView, 0, 0);
        try {
            mRadius = typedArray.getDimensionPixelOffset(
                    R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_corner_radius,
                    0);
            mLeftTopRadius = typedArray.getDimensionPixelOffset(
                    R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_left_top_corner_radius,
                    mRadius);
            mRightTopRadius = typedArray.getDimensionPixelOffset(
                    R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_right_top_corner_radius,
                    mRadius);
            mLeftBottomRadius = typedArray.getDimensionPixelOffset(
                    R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_left_bottom_corner_radius,
                    mRadius);
            mRightBottomRadius = typedArray.getDimensionPixelOffset(
                    R.styleable.SdkKolunCardRoundCornerView_sdk_koluncard_right_bottom_corner_radius,
                    mRadius);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * 设置ImageView显示固定的高度
     * @param imageNum 图片数量
     * @param proportionOfImage 单张图片显示的宽高比
     */
    public void setImageViewLayoutHeight(int imageNum,int proportionOfImage) {
        // Picks the height-to-width ratio that onMeasure applies: one image converts the given
        // proportion (0 is treated as 50), two use 9/16, three 1, four 4/3. Any other count keeps
        // the previous ratio, which is 0 until set and means no forced height.
        switch (imageNum) {
            case 1:
                proportionOfImage = proportionOfImage==0?50:proportionOfImage;
                mHeightScale = CustomViewUtils.convertProportionToHeightScale(proportionOfImage);
                break;
            case 2:
                mHeightScale = 9f/16f;
                break;
            case 3:
                mHeightScale = 16f/16f;
                break;
            case 4:
                mHeightScale = 4f/3f;
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        //动态设置卡片的宽高
        mWidth = getWidth();
        mHeight = getHeight();
        if (mMetaData != null) {
            mMetaData.setViewHeight(getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip comes before super.onDraw so the layout's own drawing stays inside the rounded
        // shape.
        canvas = CustomViewUtils.clipRoundCornerCanvas(canvas, mWidth, mHeight,
                mLeftTopRadius, mRightTopRadius,
                mRightBottomRadius, mLeftBottomRadius);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // With a ratio set, the incoming height spec is replaced by an exact height of width times
        // ratio, truncated; a 1080 px width with ratio 9/16 gives 607.5, measured as 607 px.
        if (mHeightScale>0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (w*mHeightScale),
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // VISIBLE goes to onViewVisible and GONE or INVISIBLE to onViewInVisible; any other value
        // does nothing.
        if (visibility == VISIBLE) {
            if (mIVisibility != null) {
                mIVisibility.onViewVisible();
            }
        } else if (visibility == GONE || visibility == INVISIBLE) {
            if (mIVisibility != null) {
                mIVisibility.onViewInVisible();
            }
        }
    }

    public void registerVisibilityEvent(Pack data,
            RenderEngine.EngineModel<CommonViewModel> engineModel) {
        // The pack and model are stored before the listener is enabled; callers should pass
        // non-null values, because onViewVisible uses both directly.
        mMetaData = data;
        mEngineModel = engineModel;
        mIVisibility = mIOnWindowVisibility;
    }

    private final IOnWindowVisibility mIOnWindowVisibility = new IOnWindowVisibility() {
        private boolean mIsCardVisible = false;

        @Override
        public void onViewVisible() {
            mIsCardVisible = true;

            // Layout is pushed before data, each only when present, and both calls pass the pack's
            // special state and the height last recorded in onLayout.
            TemplateLyt layout = mMetaData.getLayout();
            if (layout != null) {
                mEngineModel.getEngineViewModel().onLayoutUpdate(layout, RoundCornerRelativeLayout.this, mMetaData.getSpecialState(), mMetaData.getViewHeight());
            }
            TemplateData data = mMetaData.getData();
            if (data != null) {
                mEngineModel.getEngineViewModel().onDataUpdate(data, RoundCornerRelativeLayout.this, mMetaData.getSpecialState(), mMetaData.getViewHeight());
            }
        }

        @Override
        public void onViewInVisible() {
            mIsCardVisible = false;
        }
    };

    /**
     * 获取包名，不要随意修改
     */
    @Keep
    public String getAppPackage() {
        // Gives the empty string when the pack, its data or its resource source is missing,
        // otherwise the source's package name.
        String packageName = "";
        if (mMetaData != null) {
            TemplateData data = mMetaData.getData();
            if (data != null) {
                CardResSource r = data.getCardResSource();
                if (r != null) {
                    packageName = r.getPackageName();
                }
            }
        }
        return packageName;
    }

    /**
     * 获取卡片ID，不要随意修改
     */
    @Keep
    public String getCardId() {
        // Gives null before a pack has been registered, otherwise the pack's card id as text.
        if (mMetaData != null) {
            return String.valueOf(mMetaData.getCardId());
        }
        return null;
    }
}
