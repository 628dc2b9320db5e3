/*
 * Switches a card's main, primary and secondary info views between two text orders inside their
 * RelativeLayout, by swapping ALIGN_PARENT_TOP and BELOW rules and adjusting bottom margins. With
 * defaultTextOrder true the main info sits at the top and the primary info sits below it. With
 * false the primary info sits at the top and the main info sits below the primary text layout,
 * with the secondary info below the main info. Within each first-place/second-place pair the two
 * methods act on opposite flag values, so only one of them changes anything. Every positioning
 * method casts the layout params to RelativeLayout.LayoutParams, so the view must be a
 * RelativeLayout child.
 */
package com.transsion.kolun.cardtemplate.engine.template;

import static android.widget.RelativeLayout.ALIGN_PARENT_TOP;
import static android.widget.RelativeLayout.BELOW;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.transsion.kolun.cardtemplate.R;

public class TemplateUtils {
    private static final String TAG = "TemplateUtils";

    /**
     * Re-running with the other order is allowed because each branch removes the rule the opposite
     * branch adds before adding its own.
     */
    public static void setMainInfoPosition(View primaryInfoView, boolean defaultTextOrder,
            boolean isDigital, boolean isSecondaryInfoVisible) {
        changeMainInfoToFirstPlace(primaryInfoView, defaultTextOrder, isDigital);
        changeMainInfoToSecondPlace(primaryInfoView, defaultTextOrder, isSecondaryInfoVisible);
    }

    public static void changeMainInfoToSecondPlace(View primaryInfoLayout,
            boolean defaultTextOrder, boolean isSecondaryInfoVisible) {
        if(!defaultTextOrder){
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) primaryInfoLayout.getLayoutParams();
            // Dropping ALIGN_PARENT_TOP first keeps the view from holding both a top alignment and
            // a BELOW anchor at once.
            layoutParams.removeRule(ALIGN_PARENT_TOP);
            layoutParams.addRule(BELOW, R.id.sdk_koluncard_primary_info_text_layout);
            if (isSecondaryInfoVisible) {
                layoutParams.bottomMargin= primaryInfoLayout.getContext().getResources().getDimensionPixelSize(R.dimen.dp_6);
            }else {
                layoutParams.bottomMargin= 0;
            }
            // Setting the params back makes the view request a new layout, so the changed rules
            // take effect.
            primaryInfoLayout.setLayoutParams(layoutParams);
        }
    }

    public static void changeMainInfoToFirstPlace(View primaryInfoLayout, boolean defaultTextOrder, boolean isShowingDigitalMainInfo) {
        if (defaultTextOrder){
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) primaryInfoLayout.getLayoutParams();
            layoutParams.removeRule(BELOW);
            layoutParams.addRule(ALIGN_PARENT_TOP);
            // Digital main info gets the dp_4 bottom margin and text main info gets dp_6.
            if(isShowingDigitalMainInfo){
                layoutParams.bottomMargin= primaryInfoLayout.getContext().getResources().getDimensionPixelSize(R.dimen.dp_4);
            }else {
                layoutParams.bottomMargin= primaryInfoLayout.getContext().getResources().getDimensionPixelSize(R.dimen.dp_6);
            }
            primaryInfoLayout.setLayoutParams(layoutParams);
        }
    }

    public static void setPrimaryInfoPosition(View primaryInfoView, boolean defaultTextOrder,
            boolean isShowingDigitalMainInfo,
            boolean isSecondaryInfoVisible) {
        // No digital flag is needed for first place: at the top the primary info has no anchor,
        // and all its margins are cleared.
        changePrimaryInfoToFirstPlace(primaryInfoView, defaultTextOrder);
        changePrimaryInfoToSecondPlace(primaryInfoView, defaultTextOrder,
                isShowingDigitalMainInfo, isSecondaryInfoVisible);
    }

    public static void changePrimaryInfoToFirstPlace(View primaryInfoView, boolean defaultTextOrder) {
        if (!defaultTextOrder){
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) primaryInfoView.getLayoutParams();
            layoutParams.removeRule(BELOW);
            Log.d("Position","change primary");
            layoutParams.addRule(ALIGN_PARENT_TOP);
            layoutParams.setMargins(0,0,0,0);
            primaryInfoView.setLayoutParams(layoutParams);
        }
    }

    public static void changePrimaryInfoToSecondPlace(View primaryInfoView,
            boolean defaultTextOrder, boolean isShowingDigitalMainInfo, boolean isSecondaryInfoVisible) {
        if (defaultTextOrder) {
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) primaryInfoView.getLayoutParams();
            layoutParams.removeRule(ALIGN_PARENT_TOP);
            // The anchor depends on which main info view is showing, so this must run again
            // whenever the main info switches between digital and text.
            if (isShowingDigitalMainInfo) {
                layoutParams.addRule(BELOW, R.id.sdk_koluncard_main_info_layout);
            }else {
                layoutParams.addRule(BELOW, R.id.sdk_koluncard_text_main_info_view);
            }
            if (isSecondaryInfoVisible) {
                layoutParams.bottomMargin= primaryInfoView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_2);
            }else {
                layoutParams.bottomMargin= 0;
            }
            primaryInfoView.setLayoutParams(layoutParams);
        }
    }

    public static void changeSecondaryInfoPlace(View secondaryInfoView, boolean defaultTextOrder, boolean isShowingDigitalMainInfo) {
        // In the default order the secondary info keeps whatever rules it already has.
        if (!defaultTextOrder) {
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) secondaryInfoView.getLayoutParams();
            layoutParams.removeRule(BELOW);
            if (isShowingDigitalMainInfo) {
                layoutParams.addRule(BELOW, R.id.sdk_koluncard_main_info_layout);
            }else {
                layoutParams.addRule(BELOW, R.id.sdk_koluncard_text_main_info_view);
            }
            secondaryInfoView.setLayoutParams(layoutParams);
        }
    }

    public static void setIconSize(View iconView, boolean isGeneralIcon) {
        ViewGroup.LayoutParams layoutParams= iconView.getLayoutParams();
        if (isGeneralIcon) {
            // getDimension returns float pixels and the cast truncates them. The chosen size is
            // applied to both width and height.
            layoutParams.width = (int) iconView.getResources().getDimension(R.dimen.dp_24);
            layoutParams.height = (int) iconView.getResources().getDimension(R.dimen.dp_24);
        }else {
            layoutParams.width = (int) iconView.getResources().getDimension(R.dimen.dp_40);
            layoutParams.height = (int) iconView.getResources().getDimension(R.dimen.dp_40);
        }
        iconView.setLayoutParams(layoutParams);
    }
}
