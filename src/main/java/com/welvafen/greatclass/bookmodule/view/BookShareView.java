package com.welvafen.greatclass.bookmodule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The picture shared from a reader: the current page, and under it a strip with the user's head
 * and name. It draws itself (fitted into the view) and renders the same picture at the page's own
 * size in {@link #viewToBitmap()}, so sharing works even after the view was hidden.
 */
public class BookShareView extends View {

    private Bitmap content;
    private Bitmap head;
    private String name = "";
    private String contentUrl;
    private String headUrl;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();

    public BookShareView(Context context) {
        this(context, null);
    }

    public BookShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The user's head picture (loaded, cropped to a circle). */
    public void setHead(String url) {
        headUrl = url;
        head = null;
        invalidate();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String requested = url;
        Glide.with(getContext()).asBitmap().load(url).circleCrop().into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (requested.equals(headUrl)) {
                    head = resource;
                    invalidate();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
        invalidate();
    }

    /** The page to share, already in memory (landscape reader). */
    public void setContent(Bitmap bitmap) {
        contentUrl = null;
        content = bitmap;
        invalidate();
    }

    /** The page to share, by its image address (vertical reader); null until it has loaded. */
    public void setContent(String url) {
        contentUrl = url;
        content = null;
        invalidate();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String requested = url;
        Glide.with(getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (requested.equals(contentUrl)) {
                    content = resource;
                    invalidate();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** The picture to share, at the page's size; null while there is no page. */
    public Bitmap viewToBitmap() {
        if (content == null || content.isRecycled()) {
            return null;
        }
        int width = content.getWidth();
        int height = content.getHeight() + stripHeight(width);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawShare(new Canvas(bitmap), width);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (content == null || content.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int width = content.getWidth();
        int height = content.getHeight() + stripHeight(width);
        float scale = Math.min((float) getWidth() / width, (float) getHeight() / height);
        canvas.save();
        canvas.translate((getWidth() - width * scale) / 2f, (getHeight() - height * scale) / 2f);
        canvas.scale(scale, scale);
        drawShare(canvas, width);
        canvas.restore();
    }

    private static int stripHeight(int width) {
        return Math.max(48, width / 7);
    }

    /** Draws page + strip at the page's natural size. */
    private void drawShare(Canvas canvas, int width) {
        int pageHeight = content.getHeight();
        int strip = stripHeight(width);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(content, 0, 0, paint);

        float diameter = strip * 0.7f;
        float left = strip * 0.25f;
        float top = pageHeight + (strip - diameter) / 2f;
        rect.set(left, top, left + diameter, top + diameter);
        if (head != null && !head.isRecycled()) {
            canvas.drawBitmap(head, null, rect, paint);
        } else {
            paint.setColor(Color.LTGRAY);
            canvas.drawOval(rect, paint);
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(strip * 0.32f);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = pageHeight + strip / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(name, rect.right + strip * 0.25f, baseline, paint);
    }
}
