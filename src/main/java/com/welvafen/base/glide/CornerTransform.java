/*
 * Glide transformation that redraws a bitmap onto a same-sized ARGB_8888 bitmap from the pool with
 * rounded corners, then repaints chosen corners square. setExceptCorner stores the four flags that
 * transform reads. updateDiskCacheKey mixes the radius and flags into the key so that each
 * configuration is cached separately.
 */
package com.welvafen.base.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换，setExceptCorner 指定的角保持直角
 */
public class CornerTransform extends BitmapTransformation {

    private final float radius;
    private boolean exceptLeftTop, exceptRightTop, exceptLeftBottom, exceptRightBottom;

    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        exceptLeftTop = leftTop;
        exceptRightTop = rightTop;
        exceptLeftBottom = leftBottom;
        exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth(), height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The bitmap shader fills the rounded rect with the source pixels, clamping at the edges.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // 不要圆角的地方补成直角
        float w = Math.min(radius, width / 2f), h = Math.min(radius, height / 2f);
        // Each excepted corner is refilled with the same shader as a block of at most min(radius,
        // half the side). For example, radius 20 on a 100×30 bitmap gives 20×15 blocks, so
        // opposite corners never overlap.
        if (exceptLeftTop) canvas.drawRect(0, 0, w, h, paint);
        if (exceptRightTop) canvas.drawRect(width - w, 0, width, h, paint);
        if (exceptLeftBottom) canvas.drawRect(0, height - h, w, height, paint);
        if (exceptRightBottom) canvas.drawRect(width - w, height - h, width, height, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius and all four flags enter the key, so a change in any of them yields a
        // different cached entry.
        messageDigest.update(("CornerTransform" + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom)
                .getBytes(Charset.forName("UTF-8")));
    }
}
