/*
 * Builds ListPopupWindow menus that list the labels of KolunCard.CardPopupMenu items. The width is
 * a fraction of the screen, and the menu can optionally be shifted horizontally by adsorb. Showing
 * a menu records it in a static weak reference, which lets closeAllPopMenu dismiss the most
 * recently shown one from anywhere. The adapter gives each row a rounded background that depends
 * on its position in the list.
 */
package com.transsion.kolun.koluncard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.ListPopupWindow;

import com.transsion.kolun.cardtemplate.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Pop menu
 */
public class PopMenuHelper {
    /**
     * Tracks only the most recently shown menu. The reference is weak, so it does not keep the
     * popup or its context alive.
     */
    private static WeakReference<CardPopupMenu> sTempLauPopMenu;

    /**
     * No click listener is set, and adsorb is turned on through the next overload.
     */
    public static CardPopupMenu create(Context context, View anchorV, ArrayList<KolunCard.CardPopupMenu> popupMenuItem) {
        return create(context, anchorV, popupMenuItem, null, R.attr.listPopupWindowStyle);
    }

    public static CardPopupMenu create(Context context, View anchorV, ArrayList<KolunCard.CardPopupMenu> popupMenuItem,
                                       AdapterView.OnItemClickListener onItemClickListener, int attr) {
        return create(context, anchorV, popupMenuItem, true, onItemClickListener, attr);
    }

    public static CardPopupMenu create(Context context, View anchorV, ArrayList<KolunCard.CardPopupMenu> popupMenuItem, boolean adsorb,
                                       AdapterView.OnItemClickListener onItemClickListener, int attr) {
        CardPopupMenu dropDownMenu = new CardPopupMenu(context, null, attr);
        // The anchor must be set before adsorb runs, because adsorb reads it through
        // getAnchorView.
        dropDownMenu.setAnchorView(anchorV);
        Adapter adapter = new Adapter(context, popupMenuItem);
        dropDownMenu.setAdapter(adapter);
        boolean isLand = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The width is the screen width divided by 2 in portrait or 3 in landscape, e.g. 1080 px
        // in portrait gives 540. It is set before adsorb, which uses getWidth in its right-half
        // branch.
        int div = isLand ? 3 : 2;
        dropDownMenu.setWidth(anchorV.getContext().getResources().getDisplayMetrics().widthPixels / div);
        dropDownMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownMenu.setBackgroundDrawable(AppCompatResources.getDrawable(
                context,
                R.drawable.os_popup_background));
        dropDownMenu.setModal(true);
        dropDownMenu.setOnItemClickListener(onItemClickListener);
        // Lets the popup sit over an open keyboard instead of resizing or moving because of it.
        dropDownMenu.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        if (adsorb) {
            dropDownMenu.adsorb(context);
        }
        return dropDownMenu;
    }

    public static class CardPopupMenu extends ListPopupWindow {

        public CardPopupMenu(@NonNull Context context) {
            this(context, null, R.attr.listPopupWindowStyle);
        }

        public CardPopupMenu(@NonNull Context context, int styleRes) {
            this(context, null, 0, styleRes);
        }

        public CardPopupMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, R.attr.listPopupWindowStyle);
        }

        public CardPopupMenu(@NonNull Context context, @Nullable AttributeSet attrs,
                             @AttrRes int defStyleAttr) {
            this(context, attrs, defStyleAttr, 0);
        }

        public CardPopupMenu(@NonNull Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * location[0] is the anchor's left edge on screen. With margin 24, lrMargin 8 and an
         * anchor at x 100 in a 1080 px screen, the left branch sets the offset to -(100-24+8) =
         * -84. An anchor at x 700 with width 540 takes the right branch: -(1080-24-540-8) = -508.
         * A menu with no anchor is left unchanged.
         */
        public CardPopupMenu adsorb(Context context) {
            View anchorV = getAnchorView();
            if (anchorV != null) {
                int[] location = new int[2];
                anchorV.getLocationOnScreen(location);
                int widthPixels = anchorV.getContext().getResources().getDisplayMetrics().widthPixels;
                int margin = context.getResources().getDimensionPixelOffset(R.dimen.popup_item_padding);
                int lrMargin = context.getResources().getDimensionPixelOffset(R.dimen.popup_item_padding_lr);
                // align to the nearer screen edge
                if (location[0] <= widthPixels / 2) {
                    setHorizontalOffset(-(location[0] - margin + lrMargin));
                } else {
                    setHorizontalOffset(-(widthPixels - margin - getWidth() - lrMargin));
                }
            }
            return this;
        }

        @Override
        public void show() {
            super.show();
            // Recorded only after super.show, so a menu that is never shown is not tracked.
            sTempLauPopMenu = new WeakReference<>(this);
        }
    }


    private static class Adapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<KolunCard.CardPopupMenu> mItemList;
        private int mListSize;

        public Adapter(Context context, ArrayList<KolunCard.CardPopupMenu> list) {
            mInflater = LayoutInflater.from(context);
            mItemList = list;
            // The size is taken once here. getCount follows the live list, but the first/last
            // background choice uses this original size.
            mListSize = list.size();
        }

        @Override
        public int getCount() {
            return mItemList.size();
        }

        @Override
        public String getItem(int position) {
            // Only the label of each item is shown or returned.
            return mItemList.get(position).label;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.card_menu_item_layout, null);
                holder = new ViewHolder();
                holder.textview = convertView.findViewById(R.id.menu_item);
                // Saved once at inflation, so a recycled row that earlier got a top or bottom
                // shape can be restored when it lands in the middle.
                holder.defaultBackground = holder.textview.getBackground();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A single item gets all corners rounded; the first and last items get the top and
            // bottom shapes. Middle rows get back the background they were inflated with.
            if (mListSize == 1) {
                //first only one
                holder.textview.setBackgroundResource(R.drawable.shape_popup_menu_radius);
            } else if (position == 0) {
                //first
                holder.textview.setBackgroundResource(R.drawable.shape_popup_menu_radius_top);
            } else if (position == (mListSize - 1)) {
                //last
                holder.textview.setBackgroundResource(R.drawable.shape_popup_menu_radius_bottom);
            } else {
                holder.textview.setBackground(holder.defaultBackground);
            }
            holder.textview.setText(mItemList.get(position).label);
            return convertView;
        }

        private static class ViewHolder {
            TextView textview;
            Drawable defaultBackground;
        }
    }

    /**
     * Returns true only when the tracked menu is still showing and dismiss succeeds. The weak
     * reference is cleared only when no showing menu was found.
     */
    public static boolean closeAllPopMenu() {
        if (sTempLauPopMenu != null) {
            final CardPopupMenu eachPopupMenu = sTempLauPopMenu.get();
            if (eachPopupMenu != null && eachPopupMenu.isShowing()) {
                try {
                    eachPopupMenu.dismiss();
                    return true;
                } catch (Exception e) {
                    Log.e("", "PopMenuHelper Exception:" + e);
                    return false;
                }
            }
        }
        sTempLauPopMenu = null;
        return false;
    }
}
