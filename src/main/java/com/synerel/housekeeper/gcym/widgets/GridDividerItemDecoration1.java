/*
 * Gives every cell the same right and bottom gap of space pixels, whatever its column or row, and
 * paints those gaps in onDraw. For each visible child, the right strip extends space pixels below
 * the cell so the corner where the two strips meet is filled.
 */
package com.synerel.housekeeper.gcym.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Grid gaps of space px to the right of and below each cell, painted in color. */
public class GridDividerItemDecoration1 extends RecyclerView.ItemDecoration {
    private int space;
    private Paint paint;

    public GridDividerItemDecoration1(int space, int color) {
        this.space = space;
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, space, space);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strips are measured from the child's bounds widened by its margins.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            c.drawRect(right, top, right + space, bottom + space, paint);
            c.drawRect(left, bottom, right, bottom + space, paint);
        }
    }
}
