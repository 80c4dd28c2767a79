/*
 * Draws the indicator row for a rollviewpager banner. initView sets the page count and puts the
 * focus back on page 0, setCurrent moves the focus, and both redraw. onMeasure sets the height to
 * the taller drawable plus a gap above and below, and the width follows the parent's spec. onDraw
 * centres the row horizontally and centres each icon vertically, drawing nothing when the count is
 * 0 or less.
 */
package com.synerel.housekeeper.gcym.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.jude.rollviewpager.HintView;

/**
 * Banner hint: a centred row of icons, the current page's drawn with the focus drawable and the
 * others with the normal one, each at its own size.
 */
public class BannerIconHintView extends View implements HintView {

    private final Drawable focusDrawable;
    private final Drawable normalDrawable;
    /**
     * This is 6dp in pixels, for example 18 px at density 3. It is the space between icons and
     * also the margin above and below the row.
     */
    private final int gap;
    private int length;
    private int current;

    public BannerIconHintView(Context context, int focusResId, int normalResId) {
        super(context);
        focusDrawable = ContextCompat.getDrawable(context, focusResId);
        normalDrawable = ContextCompat.getDrawable(context, normalResId);
        gap = (int) (6 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void initView(int length) {
        this.length = length;
        this.current = 0;
        invalidate();
    }

    @Override
    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With drawables 20 and 12 px high and an 18 px gap, the requested height is 20 + 36 = 56
        // px; resolveSize keeps that unless the parent's spec is smaller or exact.
        int height = Math.max(focusDrawable.getIntrinsicHeight(), normalDrawable.getIntrinsicHeight()) + 2 * gap;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (length <= 0) {
            return;
        }
        // With 3 pages, a focus icon 30 px wide, normal icons 10 px wide and an 18 px gap, the
        // total is 30 + 2*10 + 2*18 = 86; on a 200 px wide view, x starts at 57. If current is
        // outside 0..length-1, no icon gets the focus drawable.
        int total = focusDrawable.getIntrinsicWidth() + (length - 1) * normalDrawable.getIntrinsicWidth()
                + (length - 1) * gap;
        int x = (getWidth() - total) / 2;
        for (int i = 0; i < length; i++) {
            Drawable icon = i == current ? focusDrawable : normalDrawable;
            int top = (getHeight() - icon.getIntrinsicHeight()) / 2;
            icon.setBounds(x, top, x + icon.getIntrinsicWidth(), top + icon.getIntrinsicHeight());
            icon.draw(canvas);
            x += icon.getIntrinsicWidth() + gap;
        }
    }
}
