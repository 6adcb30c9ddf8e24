/*
 * Draws a rounded badge filled with one of four pastel colors, chosen at random, with black text
 * on top. The color is picked once per instance in init, so it stays the same across redraws but
 * can differ between views. setText only stores the string, so it must be called before the first
 * draw, and later changes need an invalidate.
 */
package com.welvafen.greatclass.mine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.mine.R;

import java.util.Random;

public class CircleNameView extends View {


    private Paint mBackgroundPaint;
    private String text;
    private final RectF rect = new RectF();
    private Paint mTextPaint;
    /**
     * Field initializers run after the super constructor, so getContext() is already set here; the
     * default is 40 sp unless the attribute overrides it.
     */
    private float textSize = ScreenUtils.sp2px(getContext(), 40);

    private String[] strings = {"#90BDF8", "#F8B1FF", "#94D5F5", "#98EBFD"};

    public CircleNameView(Context context) {
        super(context);
        init();
    }


    public CircleNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleName);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.CircleName_textsize) {
                // The textsize attribute is an sp integer converted to pixels; it is applied
                // before init copies textSize into the paint.
                textSize = ScreenUtils.sp2px(getContext(), typedArray.getInt(index, 30));
            }
        }
        typedArray.recycle();
        init();
    }


    private void init() {
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Random random = new Random();
        // nextInt(4) returns 0 to 3, one index for each of the four entries in strings.
        int colorIndex = random.nextInt(4);
        mBackgroundPaint.setColor(Color.parseColor(strings[colorIndex]));
        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#000000"));
        mTextPaint.setTextSize(textSize);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.left = 0;
        rect.top = 0;
        rect.right = getWidth();
        rect.bottom = getHeight();
        // A corner radius of half the width gives a circle when the view is square.
        canvas.drawRoundRect(rect, getWidth() / 2, getWidth() / 2, mBackgroundPaint);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Distance from the vertical center to the baseline: half the font box height minus its
        // descent. Example: top -40 and bottom 10 give 25 - 10 = 15, so the baseline sits 15 px
        // below center.
        float h = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float baseY = rect.centerY() + h;
        // x is centerX / 2, a quarter of the width, so the text starts there and is not centered
        // horizontally.
        canvas.drawText(text, (float) (rect.centerX() / 2.0), baseY, mTextPaint);
    }

    public void setText(String text) {
        this.text = text;
    }
}
