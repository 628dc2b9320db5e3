/*
 * Static drawing helpers for the rounded card widgets, holding no state. Two helpers clip a
 * canvas, one to a rounded rectangle and one to an inscribed circle. A third builds the stroked,
 * rounded GradientDrawable used as a background. A fourth turns an image-proportion code into a
 * height-to-width factor.
 */
package com.transsion.kolun.cardtemplate.customwidget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;

/**
 * Description: 自定义组件工具类
 */

public class CustomViewUtils {
    private static final String TAG = "CustomViewUtils";

    /**
     * 剪切圆角canvas
     *
     * @param canvas
     * @param width
     * @param height
     * @param radiusLT 左上角圆角半径
     * @param radiusRT 右上角圆角半径
     * @param radiusRB 右下角圆角半径
     * @param radiusLB 左下角圆角半径
     */
    public static Canvas clipRoundCornerCanvas(Canvas canvas, float width, float height,
                                               int radiusLT, int radiusRT, int radiusRB, int radiusLB) {

        //左右上下的最大圆角半径
        int radiusLeftMax = Math.max(radiusLT, radiusLB);
        int radiusRightMax = Math.max(radiusRT, radiusRB);
        int radiusTopMax = Math.max(radiusLT, radiusRT);
        int radiusBottomMax = Math.max(radiusLB, radiusRB);

        //宽高方向的总圆角半径
        int radiusWidthMax = radiusLeftMax + radiusRightMax;
        // Per-side maxima are summed because the two corners on one edge must fit side by side.
        // For example, LT=10, RT=20, LB=20, RB=10 needs 20+20=40 across and 20+20=40 down.
        int radiusHeightMax = radiusTopMax + radiusBottomMax;
        // The draw filter is set before the size check, so anti-aliasing and bitmap filtering
        // apply even when the canvas comes back unclipped.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // When the corners do not fit, such as a width of 25 against the 40 above, the canvas is
        // returned with no clip at all rather than with smaller corners.
        if (width < radiusWidthMax || height < radiusHeightMax) {

            return canvas;
        }

        //绘制圆角路径
        Path path = new Path();
        // The path runs clockwise from the top-left. Each quadTo uses the rectangle's true corner
        // as its control point, bending the edge into a curve that approximates a quarter circle
        // of that corner's radius.
        path.moveTo(radiusLT, 0);
        path.lineTo(width - radiusRT, 0);
        path.quadTo(width, 0, width, radiusRT);
        path.lineTo(width, height - radiusRB);
        path.quadTo(width, height, width - radiusRB, height);
        path.lineTo(radiusLB, height);
        path.quadTo(0, height, 0, height - radiusLB);
        path.lineTo(0, radiusLT);
        path.quadTo(0, 0, radiusLT, 0);
        // The clip stays in effect for everything drawn afterwards until the caller restores the
        // canvas state.
        canvas.clipPath(path);

        path.close();

        return canvas;
    }

    /**
     * 剪切圆形canvas
     *
     * @param canvas
     * @param size
     */
    public static void clipCircleCanvas(Canvas canvas, float size) {
        Path path = new Path();
        // The circle is inscribed in the size-by-size square anchored at the canvas origin, so a
        // size of 100 clips to radius 50 centred at (50, 50).
        float radius = size / 2;
        path.addCircle(radius, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        path.close();
    }

    public static GradientDrawable drawBackgroundDrawable(int width, int height, int shape, int bgColor,
                                                         float[] radius, int strokeWidth, @ColorInt int strokeColor, float dashWidth, float dashGap) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(shape);
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setCornerRadii(radius);
        // A dashWidth of 0 draws a solid stroke. With the default attribute value of 0, the stroke
        // color is fully transparent, so no border shows.
        gradientDrawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        // Sets only the intrinsic size the drawable reports; the bounds it is drawn in still come
        // from the view it backs.
        gradientDrawable.setSize(width, height);

        return gradientDrawable;
    }

    /**
     * These are the only codes convertProportionToHeightScale recognises; any other int maps to 0.
     */
    public interface ImageProportion {
        int P_1_1 = 17; //1:1
        int P_3_2 = 50; //3:2
        int P_6_8 = 104; //6:8
        int P_16_5 = 245; //16:5
        int P_16_7 = 247;
        int P_16_9 = 249;
    }

    //根据图片比例，转换为高度相对宽度的缩放值
    public static float convertProportionToHeightScale(int proportion) {
        // The result is height divided by width. For a width of 320 this yields 180 for P_16_9
        // (9/16), about 213 for P_3_2 (1/1.5) and about 427 for P_6_8 (1/0.75). An unknown code
        // leaves 0, giving zero height.
        float convertProportion = 0;
        switch (proportion) {
            case ImageProportion.P_1_1:
                convertProportion = 1;
                break;
            case ImageProportion.P_3_2:
                convertProportion = 1 / 1.5f;
                break;
            case ImageProportion.P_6_8:
                convertProportion = 1 / 0.75f;
                break;
            case ImageProportion.P_16_5:
                convertProportion = 1 / 3.2f;
                break;
            case ImageProportion.P_16_7:
                convertProportion = 7 / 16f;
                break;
            case ImageProportion.P_16_9:
                convertProportion = 9 / 16f;
                break;
        }

        return convertProportion;
    }
}
