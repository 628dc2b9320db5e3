/*
 * Binds a mix-type card row: an icon or a label image on one side, a basic text area in the
 * middle, and on the other side two image buttons, a switch or a reminder info block. Layout
 * binding chooses which of those views show and anchors the text area between the left view and
 * the nearest visible right-side view using RelativeLayout rules. Content binding fills the text,
 * images, button click listeners and reminder text. The public overloads bind layout, then
 * content, then the content-area click listener; the list variant tags that click with the item
 * position.
 */
package com.transsion.kolun.cardtemplate.engine.view.mixtype;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.base.CardBitmap;
import com.transsion.kolun.cardtemplate.bean.content.image.LabelImage;
import com.transsion.kolun.cardtemplate.bean.content.mix.CardContentTypeMix;
import com.transsion.kolun.cardtemplate.bean.content.mix.OperationBtn;
import com.transsion.kolun.cardtemplate.bean.content.mix.ReminderInfo;
import com.transsion.kolun.cardtemplate.customwidget.RoundCornerImageView;
import com.transsion.kolun.cardtemplate.engine.RenderThreadHelper;
import com.transsion.kolun.cardtemplate.engine.view.basictext.BasicTextViewGroup;
import com.transsion.kolun.cardtemplate.engine.view.imagetext.LabelImageViewGroup;
import com.transsion.kolun.cardtemplate.layout.content.mix.BasicMixContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.mix.ReminderInfoLyt;

/**
 * Mix type view UI group.
 */
public class MixTypeViewGroup extends BasicTextViewGroup {

    /**
     * Positions sent with button click tracking: button one reports 0 and button two reports 1.
     */
    private static final int POSITION_BUTTON_ONE = 0;
    private static final int POSITION_BUTTON_TWO = 1;
    RoundCornerImageView mIconView;
    LabelImageViewGroup mLabelImageViewGroup;
    View mBasicTextArea;
    ImageView mImageBtnOne;
    ImageView mImageBtnTwo;
    Switch mSwitchView;
    ReminderInfoViewGroup mReminderInfoView;
    Context mContext;
    /**
     * Pixel bounds read once in the constructor; icon bounds are used when the icon shows, and
     * image bounds when the label image shows instead.
     */
    private int mIconDefaultMinWidth;
    private int mIconDefaultMaxWidth;
    private int mImageDefaultMinWidth;
    private int mImageDefaultMaxWidth;

    public MixTypeViewGroup(View rootView) {
        super(rootView);
        mContext = rootView.getContext();
        mLabelImageViewGroup = new LabelImageViewGroup(rootView);
        mIconView = rootView.findViewById(R.id.sdk_koluncard_mix_type_icon);
        mBasicTextArea = rootView.findViewById(R.id.sdk_koluncard_basic_text_area);
        mImageBtnOne = rootView.findViewById(R.id.sdk_koluncard_image_button_one);
        mImageBtnTwo = rootView.findViewById(R.id.sdk_koluncard_image_button_two);
        mSwitchView = rootView.findViewById(R.id.sdk_koluncard_content_switch);
        mReminderInfoView = new ReminderInfoViewGroup(rootView);
        configureImageViewRestriction(rootView.getContext());
    }

    /**
     * Turns dimension resources into pixel sizes for the current display density, so the bounds
     * follow the device scale.
     */
    private void configureImageViewRestriction(Context context) {
        mImageDefaultMinWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_48);
        mImageDefaultMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_62);
        mIconDefaultMinWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_18);
        mIconDefaultMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_28);
    }

    /**
     * Binds view data as well as the dynamic layout identification fields.
     *
     * @param content mix type view data
     * @param lyt     dynamic identification field
     */
    public void onBindViews(CardContentTypeMix content, BasicMixContentLyt lyt) {
        // Visibility and anchoring from lyt are applied first, then content is filled, then the
        // content-area listener replaces any earlier one.
        onBindViews(lyt);
        onBindContentViews(content);
        setContentClickAction(content);
    }

    /**
     * List card use this method to bind view data as well as the dynamic layout identification fields
     *
     * @param content   mix type view data
     * @param lyt       dynamic identification field
     * @param itemIndex position initial position zero
     */
    public void onBindViews(CardContentTypeMix content, BasicMixContentLyt lyt, int itemIndex) {
        // Same order as the two-argument overload, but clicks carry itemIndex under the
        // "list_card_hot_zone" tag.
        onBindViews(lyt);
        onBindContentViews(content);
        setListContentClickAction(content, itemIndex);
    }


    /**
     * Bind view data and the content click action
     *
     * @param content content data
     */
    public void onBindViews(CardContentTypeMix content) {
        // No layout binding here, so visibility and anchor rules from an earlier onBindViews(lyt)
        // call stay in effect.
        onBindContentViews(content);
        setContentClickAction(content);
    }


    @SuppressLint("WrongConstant")
    private void onBindContentViews(CardContentTypeMix content) {
        if (content != null) {
            super.onBindViews(content, false);
            LabelImage image = content.getLabelImage();
            // The label image group is bound even for a null image; the icon view gets the same
            // bitmap only when an image exists, so whichever of the two views the layout shows has
            // the picture.
            mLabelImageViewGroup.onBindViews(image);
            if (image != null) {
                RenderThreadHelper.setRemoteImage(image.getBitmap(), mIconView);
            }
            OperationBtn btnOne = content.getOperationBtnOne();
            OperationBtn btnTwo = content.getOperationBtnTwo();
            content.getOperationSwitch();
            ReminderInfo reminderInfo = content.getReminderInfo();
            // With a null button, the listener and image from an earlier bind stay on that view.
            if (btnOne != null) {
                mImageBtnOne.setOnClickListener(v -> RenderThreadHelper.sendActionAndTracking(mImageBtnOne, btnOne.getAction(), "content_area_button", POSITION_BUTTON_ONE));
                CardBitmap bitmap = btnOne.getButtonImage();
                if (bitmap != null) {
                    RenderThreadHelper.setRemoteImage(bitmap, mImageBtnOne);
                }
            }
            if (btnTwo != null) {
                mImageBtnTwo.setOnClickListener(v -> RenderThreadHelper.sendActionAndTracking(mImageBtnTwo, btnTwo.getAction(), "content_area_button", POSITION_BUTTON_TWO));
                CardBitmap bitmap = btnTwo.getButtonImage();
                if (bitmap != null) {
                    RenderThreadHelper.setRemoteImage(bitmap, mImageBtnTwo);
                }
            }

            // Only the reminder text and colors are set here; whether the block shows is decided
            // by layout binding.
            if (reminderInfo != null) {
                mReminderInfoView.onBindViews(reminderInfo);
            }
        }
    }

    /**
     * Replaces any listener set by setContentClickAction and sends the content action tagged with
     * the list position.
     */
    private void setListContentClickAction(CardContentTypeMix content, int position) {
        if (mContentView != null && content != null) {
            mContentView.setOnClickListener(v -> RenderThreadHelper.sendActionAndTracking(mContentView, content.getContentAction(), "list_card_hot_zone", position));
        }
    }

    /**
     * mContentView comes from the base class; nothing is set when it or the content is null.
     */
    private void setContentClickAction(CardContentTypeMix content) {
        if (mContentView != null && content != null) {
            mContentView.setOnClickListener(v -> RenderThreadHelper.sendActionAndTracking(mContentView, content.getContentAction(), "content_area_hot_area_cl"));
        }
    }

    @SuppressLint("WrongConstant")
    public void onBindViews(BasicMixContentLyt lyt) {
        if (lyt != null) {
            super.onBindViews(lyt);
            boolean btnOneInvisible = lyt.isOperationalBtnOneInvisible();
            boolean btnTwoInvisible = lyt.isOperationalBtnTwoInvisible();
            boolean btnSwitchInvisible = lyt.isOperationSwitchInvisible();
            // The returned id is the visible right-side view nearest the text area, used below as
            // its LEFT_OF anchor.
            int closePartId = configureOperationAreaLyt(btnOneInvisible, btnTwoInvisible, btnSwitchInvisible, lyt.getReminderInfoLyt());
            // A hidden icon means the centered label image takes its place, scaled between the
            // image bounds, and the text sits right of mix_label_image; otherwise the icon uses
            // the smaller icon bounds and the label image is hidden.
            if (lyt.isIconInvisible()) {
                mIconView.setVisibility(View.GONE);
                mLabelImageViewGroup.restrictImageScale(Gravity.CENTER, mImageDefaultMinWidth, mImageDefaultMaxWidth);
                mLabelImageViewGroup.onBindViews(lyt.getLabelImageLyt(), false);
                setBasicTextLayout(mBasicTextArea, R.id.mix_label_image, closePartId);
            } else {
                mIconView.setVisibility(View.VISIBLE);
                mIconView.configureScaledImageView(Gravity.CENTER, mIconDefaultMinWidth, mIconDefaultMaxWidth);
                mLabelImageViewGroup.setViewInvisible();
                setBasicTextLayout(mBasicTextArea, R.id.sdk_koluncard_mix_type_icon, closePartId);
            }
        }
    }


    @SuppressLint("WrongConstant")
    private int configureOperationAreaLyt(boolean isButtonOneInvisible, boolean isButtonTwoInvisible, boolean isSwitchInvisible, ReminderInfoLyt lyt) {
        int closePartId;
        View closeSiblingView;
        if (isButtonTwoInvisible) {
            mImageBtnOne.setVisibility(View.GONE);
            mImageBtnTwo.setVisibility(View.GONE);
            if (isSwitchInvisible) {
                closeSiblingView = mReminderInfoView.mLayoutView;
                mSwitchView.setVisibility(View.GONE);
                mReminderInfoView.onBindViews(lyt);
            } else {
                closeSiblingView = mSwitchView;
                mSwitchView.setVisibility(View.VISIBLE);
            }
        } else {
            if (isButtonOneInvisible) {
                closeSiblingView = mImageBtnTwo;
                mImageBtnOne.setVisibility(View.GONE);
            } else {
                closeSiblingView = mImageBtnOne;
                mImageBtnOne.setVisibility(View.VISIBLE);
            }
            mImageBtnTwo.setVisibility(View.VISIBLE);
        }
        // Only the chosen anchor view gets the 28dp start margin that spaces it from the text
        // area.
        setRightAreaLayout(closeSiblingView);
        closePartId = closeSiblingView.getId();
        return closePartId;
    }

    /**
     * addRule overwrites an earlier rule of the same verb, so rebinding with other anchors
     * replaces both rules; the cast requires the view's parent to be a RelativeLayout.
     */
    private void setBasicTextLayout(View basicTextView, int leftChildId, int rightChildId) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) basicTextView.getLayoutParams();
        params.addRule(RelativeLayout.RIGHT_OF, leftChildId);
        params.addRule(RelativeLayout.LEFT_OF, rightChildId);
        basicTextView.setLayoutParams(params);
    }

    private void setRightAreaLayout(View closeSiblingView) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeSiblingView.getLayoutParams();
        params.setMarginStart(mContext.getResources().getDimensionPixelSize(R.dimen.dp_28));
        closeSiblingView.setLayoutParams(params);
    }
}
