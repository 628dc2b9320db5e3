/*
 * Provides static helpers for card templates. They highlight part of a string, fetch card bitmaps
 * through an image binder obtained from KolunBridge, pick text and button colors, and turn
 * drawables and bitmaps into plain or corner-rounded bitmaps. Text colors come from a four-entry
 * client palette set by setClientTextColorResList, or else from the XOS or HIOS resource list
 * chosen by CommonUtils.isBrandXos(). Button colors follow the same pattern with a three-entry
 * client palette and three per-brand resource sets. The client palettes are public static fields,
 * so setting one changes every later lookup in the process.
 */
package com.transsion.kolun.cardtemplate.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsion.kolun.cardtemplate.IImageInterface;
import com.transsion.kolun.cardtemplate.KolunBridge;
import com.transsion.kolun.cardtemplate.R;
import com.transsion.kolun.cardtemplate.bean.base.CardBitmap;
import com.transsion.kolun.cardtemplate.transport.CardBitmapCache;

public class UIUtils
{
    private static final String TAG = "UIUtils";

    /**
     * Client palettes stay null until a setter gets a valid array. The getters return these same
     * arrays, so a caller that changes a returned array changes later lookups.
     */
    public static int[] sClientTextColorResList = null;
    public static int[] sClientButtonTextColorResList = null;

    /**
     * Text palettes hold four colors and button palettes three (pressed, normal, disabled). The
     * index constants pick slots in the text palette, and several roles share slot 0.
     */
    public static final int DEFAULT_TEXT_COLOR_LENGTH = 4;
    private static final int DEFAULT_BUTTON_TEXT_COLOR_LENGTH = 3;
    public static final int DEFAULT_MAIN_TEXT_COLOR_INDEX = 0;
    public static final int DEFAULT_PRIMARY_TEXT_COLOR_INDEX = 0;
    public static final int DEFAULT_SECONDARY_TEXT_COLOR_INDEX = 2;
    public static final int DEFAULT_TITLE_TEXT_COLOR_INDEX = 0;
    public static final int DEFAULT_REMINDER_TEXT_COLOR_INDEX = 0;
    public static final int DEFAULT_BRAND_TEXT_COLOR_INDEX = 3;

    /**
     * Colors the first occurrence of target with highLightColor and the rest with
     * mDefaultTextColor; if target is absent, no spans are added. Example: target "5" in "Due in 5
     * days" gives start 7 and end 8, so the spans are default 0..7, highlight 7..8 and default
     * 8..13.
     */
    public static SpannableString getColoredString(@NonNull String target, @NonNull String cardRemindContent,
                                                   @ColorInt int mDefaultTextColor, @NonNull int highLightColor) {
        SpannableString spannableString = new SpannableString(cardRemindContent);
        if (cardRemindContent.contains(target)) {
            int start = cardRemindContent.indexOf(target);
            int end = start + target.length();
            spannableString.setSpan(new ForegroundColorSpan(highLightColor),
                    start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The leading and trailing spans are added only when they are non-empty, so a target
            // at either edge gets just two spans.
            if (start > 0) {
                spannableString.setSpan(new ForegroundColorSpan(mDefaultTextColor), 0,
                        start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (cardRemindContent.length() > end) {
                spannableString.setSpan(new ForegroundColorSpan(mDefaultTextColor), end,
                        cardRemindContent.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Hands the lookup to CardBitmapCache together with the image interface found for this
     * context's package, which may be null.
     */
    public static Bitmap getBitmap(CardBitmap cardBitmap, Context context, String packageName) {
        return CardBitmapCache.getBitmap(context, cardBitmap, getIImageInterface(context), packageName);
    }

    @Nullable
    private static IImageInterface getIImageInterface(Context context) {
        Bundle bundle = KolunBridge.getInstance().getInterface(context.getPackageName(),
                "template_image_interface");
        if (bundle != null) {
            IBinder iBinder = bundle.getBinder("template_image_interface");
            IImageInterface iCardInterface = IImageInterface.Stub.asInterface(iBinder);
            if (iCardInterface == null) {
                Log.d(TAG, "getIImageInterface iCardInterface == null");
            }
            return iCardInterface;
        } else {
            return null;
        }
    }

    /**
     * Bit flags for toRoundBitmap's cornerOptions, combined with bitwise OR; for example TOP is 1
     * | 2 = 3 and ALL is 15.
     */
    public interface Corner {
        int NONE = 0;
        int TOP_LEFT = 1;
        int TOP_RIGHT = 1 << 1;
        int BOTTOM_LEFT = 1 << 2;
        int BOTTOM_RIGHT = 1 << 3;
        int ALL = TOP_LEFT | TOP_RIGHT | BOTTOM_LEFT | BOTTOM_RIGHT;

        int TOP = TOP_LEFT | TOP_RIGHT;
        int BOTTOM = BOTTOM_LEFT | BOTTOM_RIGHT;
        int LEFT = TOP_LEFT | BOTTOM_LEFT;
        int RIGHT = TOP_RIGHT | BOTTOM_RIGHT;
    }

    /**
     * The palette is replaced only when exactly four strings are given and all of them parse. The
     * new array is assigned after the loop, so a parse failure, which is logged, leaves the
     * previous palette in place. A null or wrong-length array is ignored.
     */
    public static void setClientTextColorResList(String[] textColorResList) {
        try {
            if (textColorResList != null && textColorResList.length == DEFAULT_TEXT_COLOR_LENGTH) {
                int[] colors = new int[DEFAULT_TEXT_COLOR_LENGTH];
                for (int i = 0; i < textColorResList.length; i++) {
                    colors[i] = Color.parseColor(textColorResList[i]);
                }
                sClientTextColorResList = colors;
            }
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "setClientTextColorResList parse color failed: " + e);
        }
    }

    public static int[] getClientTextColorResList() {
        return sClientTextColorResList;
    }

    /**
     * Works like the text setter but takes three colors, in pressed, normal, disabled order to
     * line up with getButtonTextColorStates.
     */
    public static void setClientButtonTextColorResList(String[] textColorResList) {
        try {
            if (textColorResList != null && textColorResList.length == DEFAULT_BUTTON_TEXT_COLOR_LENGTH) {
                int[] colors = new int[DEFAULT_BUTTON_TEXT_COLOR_LENGTH];
                for (int i = 0; i < textColorResList.length; i++) {
                    colors[i] = Color.parseColor(textColorResList[i]);
                }
                sClientButtonTextColorResList = colors;
            }
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "setClientButtonTextColorResList parse color failed: " + e);
        }
    }

    public static int[] getClientButtonTextColorResList() {
        return sClientButtonTextColorResList;
    }

    /**
     * Built-in text palettes used when no client palette is set; their slots match the
     * DEFAULT_*_INDEX constants.
     */
    public static final Integer[] XOS_TEXT_COLOR_RES_LIST = new Integer[] {
            R.color.sdk_koluncard_xos_default_text_color_1,
            R.color.sdk_koluncard_xos_default_text_color_2,
            R.color.sdk_koluncard_xos_default_text_color_3,
            R.color.sdk_koluncard_xos_default_text_color_4,
    };

    public static final Integer[] HIOS_TEXT_COLOR_RES_LIST = new Integer[] {
            R.color.sdk_koluncard_hios_default_text_color_1,
            R.color.sdk_koluncard_hios_default_text_color_2,
            R.color.sdk_koluncard_hios_default_text_color_3,
            R.color.sdk_koluncard_hios_default_text_color_4,
    };

    /**
     * Falls back to defaultIndex when index is out of range, and relies on the caller to have
     * clamped defaultIndex to 0..3.
     */
    @ColorInt
    private static int getXosTextColorByIndex(Context context, int index, int defaultIndex) {
        if (index >= 0 && index < XOS_TEXT_COLOR_RES_LIST.length) {
            return context.getColor(XOS_TEXT_COLOR_RES_LIST[index]);
        } else {
            return context.getColor(XOS_TEXT_COLOR_RES_LIST[defaultIndex]);
        }
    }

    @ColorInt
    private static int getHiosTextColorByIndex(Context context, int index, int defaultIndex) {
        if (index >= 0 && index < HIOS_TEXT_COLOR_RES_LIST.length) {
            return context.getColor(HIOS_TEXT_COLOR_RES_LIST[index]);
        } else {
            return context.getColor(HIOS_TEXT_COLOR_RES_LIST[defaultIndex]);
        }
    }

    /**
     * Uses index as its own fallback, so an out-of-range value such as 7 is clamped to 0 and gives
     * the slot 0 color.
     */
    @ColorInt
    public static int getTextColorByIndex(Context context, int index) {
        return UIUtils.getTextColorByIndex(context, index, index);
    }

    @ColorInt
    public static int getTextColorByIndex(Context context, int index, int defaultIndex) {
        int[] clientTextColorResList = UIUtils.getClientTextColorResList();
        // Clamping keeps the fallback lookup inside the four-entry arrays, whatever the caller
        // passes.
        defaultIndex = (defaultIndex >= 0 && defaultIndex < DEFAULT_TEXT_COLOR_LENGTH)
                ? defaultIndex : 0;
        if (clientTextColorResList != null && clientTextColorResList.length == DEFAULT_TEXT_COLOR_LENGTH) {
            if (index >= 0 && index < clientTextColorResList.length) {
                return clientTextColorResList[index];
            } else {
                return clientTextColorResList[defaultIndex];
            }
        } else {
            // With no client palette, the brand decides which resource palette is used.
            if (CommonUtils.isBrandXos()) {
                return getXosTextColorByIndex(context, index, defaultIndex);
            } else {
                return getHiosTextColorByIndex(context, index, defaultIndex);
            }
        }
    }

    /**
     * Builds a state list from three brand color resources in the order pressed, normal, disabled,
     * resolved with no theme.
     */
    public static ColorStateList getHiosButtonTextColorStateList(Context context) {
        int[] colors  = new int[] {
                context.getResources().getColor(R.color.sdk_koluncard_hios_button_text_color_pressed, null),
                context.getResources().getColor(R.color.sdk_koluncard_hios_button_text_color_normal, null),
                context.getResources().getColor(R.color.sdk_koluncard_hios_button_text_color_disable, null)
        };
        return new ColorStateList(getButtonTextColorStates(), colors);
    }

    public static ColorStateList getXos86ButtonTextColorStateList(Context context) {
        int[] colors  = new int[] {
                context.getResources().getColor(R.color.sdk_koluncard_xos_8_6_button_text_color_pressed, null),
                context.getResources().getColor(R.color.sdk_koluncard_xos_8_6_button_text_color_normal, null),
                context.getResources().getColor(R.color.sdk_koluncard_xos_8_6_button_text_color_disable, null)
        };
        return new ColorStateList(getButtonTextColorStates(), colors);
    }

    public static ColorStateList getXos12ButtonTextColorStateList(Context context) {
        int[] colors  = new int[] {
                context.getResources().getColor(R.color.sdk_koluncard_xos_12_0_button_text_color_pressed, null),
                context.getResources().getColor(R.color.sdk_koluncard_xos_12_0_button_text_color_normal, null),
                context.getResources().getColor(R.color.sdk_koluncard_xos_12_0_button_text_color_disable, null)
        };
        return new ColorStateList(getButtonTextColorStates(), colors);
    }

    /**
     * ColorStateList uses the first row that matches, so a pressed view gets the pressed color
     * before the enabled row is checked, and a view that is neither pressed nor enabled falls to
     * the third row. Each color array must follow this same order.
     */
    private static int[][] getButtonTextColorStates() {
        return new int[][] {
                {android.R.attr.state_pressed},
                {android.R.attr.state_enabled},
                {-android.R.attr.state_enabled}
        };
    }

    /**
     * A valid client palette wins. Otherwise XOS on version 12.0 uses the 12.0 set, other XOS
     * versions use the 8.6 set, and every other brand uses HIOS.
     */
    public static ColorStateList getButtonTextColorStateList(Context context) {
        int[] clientButtonColors = getClientButtonTextColorResList();
        if (clientButtonColors != null && clientButtonColors.length == DEFAULT_BUTTON_TEXT_COLOR_LENGTH) {
            return new ColorStateList(getButtonTextColorStates(), clientButtonColors);
        } else {
            if (CommonUtils.isBrandXos()) {
                if (CommonUtils.isOSVersion12_0()) {
                    return getXos12ButtonTextColorStateList(context);
                } else {
                    return getXos86ButtonTextColorStateList(context);
                }
            } else {
                return getHiosButtonTextColorStateList(context);
            }
        }
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap. A drawable with no
     * intrinsic size reports -1, and createBitmap then throws.
     */
    public static Bitmap decodeVectorDrawable(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Sets anti-aliasing and bitmap filtering for every draw on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Draws an opaque rounded-rectangle mask, squares off the corners that should stay sharp, then
     * draws the original through SRC_IN so it keeps only the masked pixels. Returns an ARGB_4444
     * bitmap of the same size; on any exception it logs and returns the original. Example: TOP (3)
     * becomes 12 after the XOR, so both bottom corners are filled square and only the top corners
     * stay round.
     */
    public static Bitmap toRoundBitmap(Bitmap originalBitmap, int cornerRadius, int cornerOptions) {
        try {
            int width = originalBitmap.getWidth();
            int height = originalBitmap.getHeight();
            Bitmap roundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(roundBitmap);
            // Clears to full transparency so that pixels outside the mask stay empty after SRC_IN.
            canvas.drawARGB(0, 0, 0, 0);
            Rect src = new Rect(0, 0, width, height);
            RectF dst = new RectF(src);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            RectF rr = new RectF(src);
            canvas.drawRoundRect(rr, cornerRadius, cornerRadius, paint);
            // Square off the corners that should not be rounded
            cornerOptions = Corner.ALL ^ cornerOptions;
            if ((cornerOptions & Corner.TOP_LEFT) != Corner.NONE) {
                // A square of side cornerRadius exactly covers the rounded arc in that corner.
                canvas.drawRect(new Rect(0, 0, cornerRadius, cornerRadius), paint);
            }
            if ((cornerOptions & Corner.TOP_RIGHT) != Corner.NONE) {
                canvas.drawRect(new Rect(width - cornerRadius, 0, width, cornerRadius), paint);
            }
            if ((cornerOptions & Corner.BOTTOM_LEFT) != Corner.NONE) {
                canvas.drawRect(new Rect(0, height - cornerRadius, cornerRadius, height), paint);
            }
            if ((cornerOptions & Corner.BOTTOM_RIGHT) != Corner.NONE) {
                canvas.drawRect(new Rect(width - cornerRadius, height - cornerRadius, width, height), paint);
            }
            // SRC_IN keeps bitmap pixels only where the mask is opaque, which gives the rounded
            // shape.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(originalBitmap, src, dst, paint);
            return roundBitmap;
        } catch (Exception e) {
            Log.e(TAG, "toBottomRightRoundBitmap error : " + e);
            return originalBitmap;
        }
    }
}
