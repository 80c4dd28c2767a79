/*
 * Uses the same pooled, shader-based drawing as full rounding, but paints two overlapping shapes
 * so only the top corners come out rounded. cornerType enters only the cache id.
 */
package com.synerel.housekeeper.gcym.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the corners named by the corner type with the given radius in pixels.
 */
public class ImgRoundTransform extends BitmapTransformation {

    /**
     * TOP is the only value, and transform draws the top-rounded shape whatever is passed.
     */
    public enum CornerType {
        TOP
    }

    private int radius;
    private CornerType cornerType;

    public ImgRoundTransform(Context context, int radius, CornerType cornerType) {
        super(context);
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // TOP: a rounded rect for the upper part, square below it
        canvas.drawRoundRect(new RectF(0, 0, width, Math.min(height, 2 * radius)), radius, radius, paint);
        // Starting at radius, this rectangle covers the lower rounded corners of the first shape:
        // width 100, height 80 and radius 10 give a round rect over 0 to 20 and a square rect over
        // 10 to 80.
        canvas.drawRect(new RectF(0, Math.min(height, radius), width, height), paint);
        return result;
    }

    @Override
    public String getId() {
        // radius and cornerType both enter the id, so differing settings cache separately.
        return getClass().getName() + radius + cornerType;
    }
}
