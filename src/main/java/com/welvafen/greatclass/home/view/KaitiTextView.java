/*
 * Draws one square cell with a dashed horizontal and vertical centre line and one string centred
 * on it in the font loaded from fonts/simkai.ttf. onMeasure fixes the square size and scales the
 * text paint to it, and onDraw paints the base TextView, then the guide lines, then kaitiText.
 */
package com.welvafen.greatclass.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class KaitiTextView extends  AppCompatTextView {
    private int width;
    private int height;
    private String kaitiText;
    private Paint.FontMetrics fontMetrics;
    /**
     * Only onDraw reads this value; the setter just stores it without requesting a redraw.
     */
    public void setKaitiText(String kaitiText) {
        this.kaitiText = kaitiText;
    }
    private float density;
    private Paint mDashPaint;
    private Paint mTextPaint;

    public KaitiTextView(Context context) {
        this(context, null);
    }

    public KaitiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KaitiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint() {
        mDashPaint = new Paint();
        mDashPaint.setColor(Color.parseColor("#FFE6D6"));
        mDashPaint.setAntiAlias(true);
        mDashPaint.setStyle(Paint.Style.STROKE);
        mDashPaint.setStrokeWidth(4);
        // Dashes of 5 px alternate with 5 px gaps, starting with a dash.
        DashPathEffect effect = new DashPathEffect(new float[]{5, 5}, 0);
        mDashPaint.setPathEffect(effect);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth(6);
        mTextPaint.setColor(Color.BLACK);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/simkai.ttf");
        mTextPaint.setTypeface(typeface);
        density = getResources().getDisplayMetrics().density;
        mTextPaint.setStrokeWidth(2 * density);
        mTextPaint.setTextSize(getTextSize());
        // These metrics only size the cell when the width spec is not exact; onMeasure recomputes
        // them after resizing the text.
        fontMetrics =mTextPaint.getFontMetrics();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        if(widthModel ==MeasureSpec.EXACTLY){
            width = MeasureSpec.getSize(widthMeasureSpec);
        }else {
             // Without an exact width the cell is 5/4 of the current font's full line height.
             width = (int) ((fontMetrics.bottom - fontMetrics.top) * 5 / 4);
        }
        height =width;
        // Text size follows the cell in integer division: an 85 px cell gives 85 * 4 / 5 = 68 px.
        mTextPaint.setTextSize(width*4/5);
        fontMetrics =mTextPaint.getFontMetrics();
        setMeasuredDimension( width,  height);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        //计算baseline
        //因为我们绘制文本的时候 是以文本的左下角的坐标为原点进行绘制
        //所以要将文本绘制到画布的中心
        //首先知道y轴的终点坐标，可以大致理解为（终点y坐标 - 起点y坐标） /2 + y的起点坐标
        float baseLineY = height / 2 + Math.abs(mTextPaint.ascent() + mTextPaint.descent()) / 2;
        if(!TextUtils.isEmpty(kaitiText)){
            // x is the cell centre minus half the measured width; a null or empty string draws
            // nothing.
            canvas.drawText(kaitiText, ( width / 2) - (mTextPaint.measureText(kaitiText) / 2), baseLineY, mTextPaint);
        }

    }

    private void drawGrid(Canvas canvas) {
        //绘制横向中线
        canvas.drawLine(0, height / 2, width, height / 2, mDashPaint);
        //绘制纵向中线
        canvas.drawLine( width / 2, 0, width / 2, height, mDashPaint);
    }
}
