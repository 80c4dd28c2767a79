/*
 * Reserves span pixels around grid cells in getItemOffsets and paints those same gaps in onDraw.
 * For each visible child, onDraw asks getItemOffsets again and fills the bottom, left and right
 * strips. The Builder reads colour and size from resources and carries the three visibility flags,
 * each true by default. Column and row come from the adapter position and GridLayoutManager's span
 * count, which is taken as 1 for any other layout manager.
 */
package com.synerel.housekeeper.gcym.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines of one colour between the cells of a grid: below each row (the last row's line only if
 * asked) and between the columns (the outer left and right lines only if asked).
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int span;
    private boolean showLastLine;
    private boolean showFirstVerticalLine;
    private boolean showLastVerticalLine;

    private GridDividerItemDecoration(Builder builder) {
        paint = new Paint();
        paint.setColor(builder.color);
        span = builder.span;
        showLastLine = builder.showLastLine;
        showFirstVerticalLine = builder.showFirstVerticalLine;
        showLastVerticalLine = builder.showLastVerticalLine;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = getSpanCount(parent);
        // An adapter must be set here, because its item count decides which row is the last.
        int count = parent.getAdapter().getItemCount();
        int column = position % spanCount;
        // Rows and columns are counted as if each item takes one span. With 3 columns and 7 items,
        // position 6 is in row 2, the same row as (7 - 1) / 3 = 2, so it is the last row.
        // Positions 4 and 5 are in row 1 and still get a bottom line, even though their cells
        // below are empty.
        boolean lastRow = position / spanCount == (count - 1) / spanCount;
        // Only the first column can get a left gap, and only when showFirstVerticalLine is set.
        outRect.left = column == 0 && showFirstVerticalLine ? span : 0;
        // Every column except the last gets a right gap, and the last gets one too when
        // showLastVerticalLine is set. With spanCount 1, column 0 is both the first and the last
        // column.
        outRect.right = column < spanCount - 1 || showLastVerticalLine ? span : 0;
        outRect.bottom = !lastRow || showLastLine ? span : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Calling getItemOffsets again makes the painted strips match the reserved space
            // exactly.
            getItemOffsets(offsets, child, parent, state);
            int left = child.getLeft() - offsets.left;
            int right = child.getRight() + offsets.right;
            // The bottom strip runs from the left gap's edge to the right gap's edge, so the
            // corners where strips meet are filled. The two side strips cover only the cell's
            // height.
            c.drawRect(left, child.getBottom(), right, child.getBottom() + offsets.bottom, paint);
            c.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
        }
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    public static class Builder {
        private Context context;
        private int color;
        private int span;
        private boolean showLastLine = true;
        private boolean showFirstVerticalLine = true;
        private boolean showLastVerticalLine = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColorResource(int colorRes) {
            // Without this call the colour stays 0, which is fully transparent.
            color = context.getResources().getColor(colorRes);
            return this;
        }

        public Builder setHorizontalSpan(int dimenRes) {
            // getDimensionPixelSize rounds to whole pixels, and a non-zero size becomes at least 1
            // px. Without this call the gap is 0 px.
            span = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setShowLastLine(boolean show) {
            showLastLine = show;
            return this;
        }

        public Builder setShowFirstVerticalLine(boolean show) {
            showFirstVerticalLine = show;
            return this;
        }

        public Builder setShowLastVerticalLine(boolean show) {
            showLastVerticalLine = show;
            return this;
        }

        public GridDividerItemDecoration build() {
            return new GridDividerItemDecoration(this);
        }
    }
}
