/*
 * A TextView that, while selected, draws an orange bar along its bottom edge under the middle half
 * of its width. When not selected, it draws as a plain TextView.
 */
package com.welvafen.greatclass.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welvafen.greatclass.common.R;

public class SelectTagView extends TextView {

    Paint mPaint;

    RectF mRectF;
    Path mPath;
    Context mConetxt;

    public SelectTagView(Context context) {
        super(context);
        InitPaint(context);
    }

    public SelectTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitPaint(context);
    }

    private void InitPaint(Context context) {
        this.mConetxt = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置绘制的样式
        mPaint.setStyle(Paint.Style.FILL);
        mRectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            if (getLayout() != null && mPaint != null) {
                mPaint.setColor(Color.parseColor("#ff7200"));
                // The bar's thickness is the content_2dp dimension, in pixels.
                float mHeight = getResources().getDimension(R.dimen.content_2dp);

                if (mPath == null) {
                    mPath = new Path();
                }
                // Resetting each frame keeps rectangles from earlier draws or sizes from piling up
                // in the path.
                mPath.reset();
                if (mRectF == null) {
                    mRectF = new RectF();
                }
                // Integer division runs before the multiply. For width 101, left is 101/4 = 25 and
                // right is 25*3 = 75, so the bar spans 25 to 75 px over the bottom mHeight pixels.
                mRectF.set(getWidth() / 4, getHeight() - mHeight, getWidth() / 4 * 3, getHeight());
                mPath.addRect(mRectF, Path.Direction.CW);
            }
            canvas.drawPath(mPath, mPaint);
        }
    }

}
