/*
 * Spaces the rows of a RecyclerView and can draw a separator line between them. getItemOffsets
 * reserves half the spacing above every item except the first. It reserves half the spacing plus
 * the divider thickness below every item except the last, so two neighbours end up roughly spacing
 * plus thickness apart. When dividers are on, onDraw paints each line inside that reserved gap,
 * beneath the item views. Spacing and thickness are fixed at construction.
 */
package com.transsion.kolun.cardtemplate.engine.template;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.kolun.cardtemplate.R;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Treated as pixels: it is added straight to view coordinates and halved with integer
     * division, so an odd value such as 15 gives halves of 7.
     */
    private final int mSpacing;
    private final Context mContext;
    private int mOrientation = RecyclerView.VERTICAL;

    // Divider
    private final boolean mHasDivider;
    /**
     * Line thickness in pixels, read from the dp_1 dimension; it is also added to the bottom
     * offsets so the line has room.
     */
    private float dividerHeight;

    public SpacingItemDecoration(Context context,int spacingDp, boolean hasDivider) {
        mSpacing = spacingDp;
        mContext = context;
        mHasDivider = hasDivider;
        dividerHeight = context.getResources().getDimension(R.dimen.dp_1);
    }

    /**
     * Builds a drawable whose shape draws one horizontal line of width length and dividerHeight
     * thickness in the separator color. The width is fixed when the drawable is built.
     */
    private Drawable drawDivider(Context context, float width){
        Drawable drawable = new ShapeDrawable(new Shape() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setColor(mContext.getColor(R.color.sdk_koluncard_separator_color));
                paint.setStrokeWidth(dividerHeight);
                canvas.drawLine(0,dividerHeight/2,width,dividerHeight/2,paint);
            }
        });
        return drawable;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mHasDivider){
            drawWithDivider(c,parent);
        }
    }

    @Override
    public void getItemOffsets(
            @NonNull Rect outRect,
            @NonNull View view,
            @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        // Position and item count
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        if (position == 0) {
            // On top of list.
            outRect.top = 0;
            // Example: spacing 16 and thickness 3.0 give a bottom offset of (int)(8 + 3.0) = 11
            // and a top of 8 on the next item. A one-item list takes this branch, since position 0
            // is tested before the last position.
            outRect.bottom = (int) (mSpacing/2+dividerHeight);
        } else if (position == itemCount - 1) {
            // On bottom of list.
            outRect.bottom = 0;
            outRect.top = mSpacing/2;
        }else {
            outRect.bottom = (int) (mSpacing/2+dividerHeight);
            outRect.top = mSpacing/2;
        }

    }

    private void drawWithDivider(Canvas c, RecyclerView parent){
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // Stops one short, so no line is drawn under the last attached child. A new drawable is
        // built for each child, sized to that child's width.
        for (int i = 0; i < childCount-1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            Drawable divider = drawDivider(mContext,child.getWidth());

            // child.getBottom() excludes the decoration offset, so adding half the spacing lands
            // on the thickness reserved in getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin +mSpacing/2;
            final int bottom = top + divider.getIntrinsicHeight() + mSpacing;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

}
