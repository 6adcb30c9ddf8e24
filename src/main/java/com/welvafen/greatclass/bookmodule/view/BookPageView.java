package com.welvafen.greatclass.bookmodule.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Page-turning reader of the landscape picture book.
 * <p>
 * A press on the right half turns forward, on the left half turns back. The turning page folds
 * flat along a vertical line: its back shows as a paper-coloured flap, with a shadow cast on the
 * page beneath. Releasing past a quarter of the width finishes the turn, otherwise the page falls
 * back; a plain tap turns a whole page. {@link PageChangedListener#pageChanged(int)} fires for
 * every page shown, the first one included.
 */
public class BookPageView extends View {

    public interface PageChangedListener {
        void pageChanged(int position);
    }

    private static final int NONE = 0, FORWARD = 1, BACKWARD = -1;

    private final List<Bitmap> pages = new ArrayList<>();
    private int current;
    private PageChangedListener listener;
    /** -1 until the page on show has been announced to the listener */
    private int announced = -1;

    private int direction = NONE;
    /** how far the upper page of the turn is turned over: 0 flat, 1 fully turned */
    private float turn;
    private float downX;
    private boolean moved;
    private ValueAnimator animator;
    private final int touchSlop;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint shadowPaint = new Paint();
    private final RectF dst = new RectF();

    public BookPageView(Context context) {
        this(context, null);
    }

    public BookPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The pages; may be called from any thread. Shows the first page. */
    public void setData(ArrayList<Bitmap> bitmaps) {
        final List<Bitmap> copy = bitmaps == null ? new ArrayList<Bitmap>() : new ArrayList<>(bitmaps);
        Runnable apply = new Runnable() {
            @Override
            public void run() {
                if (animator != null) {
                    animator.cancel();
                }
                pages.clear();
                pages.addAll(copy);
                current = 0;
                direction = NONE;
                announced = -1;
                invalidate();
                announce();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            apply.run();
        } else {
            mainHandler.post(apply);
        }
    }

    public void setOnPageChangedListener(PageChangedListener listener) {
        this.listener = listener;
        announce(); // pages may have arrived before the listener
    }

    public int getCurrentPage() {
        return current;
    }

    public Bitmap getBitmap(int page) {
        return page >= 0 && page < pages.size() ? pages.get(page) : null;
    }

    /** Width to load pages at: the view's, or the screen's before the first layout. */
    public float getViewWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    public float getViewHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    private void announce() {
        if (listener != null && !pages.isEmpty() && announced != current) {
            announced = current;
            listener.pageChanged(current);
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pages.isEmpty() || getWidth() == 0) {
            return false;
        }
        float w = getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null && animator.isRunning()) {
                    return false; // let the running turn finish
                }
                downX = event.getX();
                moved = false;
                if (downX >= w / 2 && current < pages.size() - 1) {
                    direction = FORWARD;
                    turn = 0f;
                } else if (downX < w / 2 && current > 0) {
                    direction = BACKWARD;
                    turn = 1f; // the previous page lies fully turned over the current one
                } else {
                    direction = NONE;
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!moved && Math.abs(dx) < touchSlop) {
                    return true;
                }
                moved = true;
                if (direction == FORWARD) {
                    turn = clamp(-dx / w);
                } else if (direction == BACKWARD) {
                    turn = 1f - clamp(dx / w);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (direction == FORWARD) {
                    finishTurn(!moved || turn > 0.25f ? 1f : 0f);
                } else if (direction == BACKWARD) {
                    finishTurn(!moved || turn < 0.75f ? 0f : 1f);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (direction == FORWARD) {
                    finishTurn(0f);
                } else if (direction == BACKWARD) {
                    finishTurn(1f);
                }
                return true;
            default:
                return true;
        }
    }

    private static float clamp(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }

    /** Animates the turn to 0 or 1 and, if the page changed, announces it. */
    private void finishTurn(final float target) {
        animator = ValueAnimator.ofFloat(turn, target);
        animator.setDuration((long) (300 * Math.abs(target - turn)) + 50);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                turn = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                if (direction == FORWARD && target == 1f) {
                    current++;
                } else if (direction == BACKWARD && target == 0f) {
                    current--;
                }
                direction = NONE;
                invalidate();
                announce();
            }
        });
        animator.start();
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        if (pages.isEmpty()) {
            return;
        }
        if (direction == NONE) {
            drawPage(canvas, current);
            return;
        }
        // the upper page is the one turning over the lower one
        int upper = direction == FORWARD ? current : current - 1;
        int lower = upper + 1;
        float w = getWidth();
        float h = getHeight();
        float fold = w * (1f - turn);          // where the page is folded
        float flapLeft = Math.max(0f, fold - w * turn); // the turned part lies left of the fold

        drawPage(canvas, lower);

        // the upper page, up to the fold
        canvas.save();
        canvas.clipRect(0, 0, fold, h);
        canvas.drawColor(Color.WHITE);
        drawPage(canvas, upper);
        canvas.restore();

        float shadow = Math.min(w / 12f, Math.max(1f, w * turn / 3f));
        // shadow cast on the lower page, right of the fold
        shadowPaint.setShader(new LinearGradient(fold, 0, fold + shadow, 0,
                0x66000000, 0x00000000, Shader.TileMode.CLAMP));
        canvas.drawRect(fold, 0, fold + shadow, h, shadowPaint);

        // back of the turned part: paper, darker towards the fold
        if (fold > flapLeft) {
            paint.setColor(0xFFF2EFE8);
            canvas.drawRect(flapLeft, 0, fold, h, paint);
            shadowPaint.setShader(new LinearGradient(fold - shadow, 0, fold, 0,
                    0x00000000, 0x44000000, Shader.TileMode.CLAMP));
            canvas.drawRect(Math.max(flapLeft, fold - shadow), 0, fold, h, shadowPaint);
            // a thin shadow where the flap lies on the upper page
            shadowPaint.setShader(new LinearGradient(flapLeft, 0, flapLeft - shadow / 2, 0,
                    0x44000000, 0x00000000, Shader.TileMode.CLAMP));
            canvas.drawRect(Math.max(0, flapLeft - shadow / 2), 0, flapLeft, h, shadowPaint);
        }
    }

    /** Draws a page fitted and centred in the view. */
    private void drawPage(Canvas canvas, int index) {
        Bitmap bitmap = getBitmap(index);
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float bw = bitmap.getWidth() * scale;
        float bh = bitmap.getHeight() * scale;
        float left = (getWidth() - bw) / 2f;
        float top = (getHeight() - bh) / 2f;
        dst.set(left, top, left + bw, top + bh);
        canvas.drawBitmap(bitmap, null, dst, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
