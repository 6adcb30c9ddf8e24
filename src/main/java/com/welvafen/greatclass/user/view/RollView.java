/*
 * A vertical wheel picker that draws a list of strings as rows and lets the user drag or fling
 * them. It snaps the nearest row into the band between two grey lines and reports that row's index
 * and text to a listener. Touch moves change offSet directly. On release, either a fling loop
 * slows offSet along a spline deceleration model and then snaps, or the view snaps at once.
 * Snapping stores the pixels left to travel in surplus and animates them 5 px per tick. The two
 * Timers only post messages to Handlers, so offSet changes and invalidate calls run on the thread
 * that built the view.
 */
package com.welvafen.greatclass.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.welvafen.greatclass.user.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义滚动选择框
 */
public class RollView extends View {
    Paint paint;
    Paint zPaint;
    int width, height;
    List<String> dataList;
    int lineSize = 30;
    /**
     * offSet is the scroll position in pixels. Row i's baseline sits at offSet +
     * (i+1)*(interval+textSize), so offSet = textSize+interval puts row 0 in the centre band.
     */
    float offSet = 0, linePad = 30;
    int textSize, interval, textPadding, textColor;
    float move;
    double distance;
    int duration;
    private Timer timer;
    private MyTimerTask mTask;//结束滑动
    private Timer flingtimer;
    private MyTimerTask flingmTask;//速度滑动
    private VelocityTracker mVelocityTracker;
    private int mMaximumFlingVelocity;
    private int mMinimumFlingVelocity;
    float now;
    /**
     * Signed pixels still to move to reach the snapped position; the sign gives the direction.
     */
    int surplus;//剩余数量
    float centerY;
    int currentItem;//当前选择项
    /**
     * Current fling speed in px/s; the sign is the direction, and the fling loop lowers it each
     * tick.
     */
    int yVelocity;
    private float mPhysicalCoeff;
    public static final String TAG="rollView";

    private SelectItemListener selectItemListener;
    public static final float SPEED = 5.0f;

    private static final float INFLEXION = 0.35f;

    private float mFlingFriction =
            ViewConfiguration.getScrollFriction();
    private static float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));



    /**
     * Total content height, interval*(n+1) + textSize*n for n rows, used by onDraw to bound
     * offSet.
     */
    int sumHeight;
    double minFLingDistance;//最小滚动长度


    public RollView(Context context) {
        this(context, null);
    }

    public RollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RollView);
        textSize = a.getDimensionPixelSize(R.styleable.RollView_textSize, 50);
        interval = a.getDimensionPixelSize(R.styleable.RollView_interval, 50);
        textPadding = a.getDimensionPixelSize(R.styleable.RollView_textPadding, 50);
        textColor = a.getColor(R.styleable.RollView_itemColor, Color.BLACK);
        a.recycle();
        // init must run after the attributes are read, because the paints take textColor and
        // textSize.
        init();
    }


    public void init() {
        //文字画笔
        paint = new Paint();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        //灰线画笔
        zPaint = new Paint();
        zPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        zPaint.setStyle(Paint.Style.FILL);
        zPaint.setTextAlign(Paint.Align.CENTER);

        zPaint.setColor(Color.parseColor("#c1c1c1"));//设置为灰色
        zPaint.setTextSize(textSize);
        //数据集合
        dataList = new ArrayList<>();
        // With the list still empty this is just interval; setDataList recomputes it.
        sumHeight = (interval * (dataList.size() + 1) + textSize * dataList.size());
        centerY = (float) (interval + textSize * 1.5);
        timer = new Timer();
        flingtimer = new Timer();


        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        minFLingDistance = getSplineFlingDistance(mMinimumFlingVelocity);

    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.
                onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);

        if (modeW == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (modeH == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        if (modeW == MeasureSpec.AT_MOST) {
            // Wrap-content width uses only the last item's text width plus padding on both sides.
            width = (int) ((dataList.isEmpty() ? 0 : paint.measureText(dataList.get(dataList.size() - 1))) + textPadding * 2);
        }
        if (modeH == MeasureSpec.AT_MOST) {
            // Wrap-content height fits three rows and four gaps.
            height = interval * 4 + textSize * 3;
        }
        // Under UNSPECIFIED neither branch sets a size, so the previous width and height (0 at
        // first) are used.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // Clip to three rows plus three and a half gaps, so rows scrolled past the window are not
        // painted.
        canvas.clipRect(0, 0, width, (int) (interval * 3.5 + textSize * 3));
        // Touch and timer code change offSet freely; each draw pulls it back into range. This
        // lower bound equals -(n-2)*(textSize+interval), which puts the last row in the centre
        // band, e.g. n=5, textSize=interval=50 gives -300.
        if (offSet <= -sumHeight + ((textSize * 2) + interval * 3)) {
            offSet = -sumHeight + ((textSize * 2) + interval * 3);
        }
        // Upper bound: row 0 sits in the centre band.
        if (offSet > (textSize + interval)) {
            offSet = textSize + interval;
        }
        float y = offSet;
        for (int i = 0; i < dataList.size(); i++) {
            String str = dataList.get(i);
            Rect bounds = new Rect();
            paint.getTextBounds(str, 0, str.length(), bounds);
            int w = bounds.width();
            // Each row takes one gap, then one text height; the text baseline is at the bottom of
            // that height.
            y = y + interval;
            canvas.drawText(str, (textPadding + textSize / 2), (float) (y + textSize), paint);
            y = y + textSize;
        }
        // The two lines enclose the middle slot, from 1.5 gaps + 1 row to 2.5 gaps + 2 rows; a row
        // whose baseline is at 2*(interval+textSize) lies inside it.
        canvas.drawLine(linePad, (float) (interval * 1.5 + textSize), width - linePad, (float) (interval * 1.5 + textSize), zPaint);//灰色线
        canvas.drawLine(linePad, (float) (interval * 2.5 + textSize * 2), width - linePad, (float) (interval * 2.5 + textSize * 2), zPaint);//灰色线


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // now keeps the last Y, so each MOVE adds only the delta since the previous event.
                now = event.getY();
                initOrResetVelocityTracker();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                move = event.getY() - now;
                now = event.getY();
                offSet += move;
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = mVelocityTracker;
                // Units of 1000 give px/s, capped at the system maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);

                if (Math.abs(velocityTracker.getYVelocity()) > mMinimumFlingVelocity) {
                    yVelocity = (int) (velocityTracker.getYVelocity());//初速度
                    duration = getSplineFlingDuration(yVelocity);//移动时间
                    distance = getSplineFlingDistance(yVelocity);//移动距离
                    Log.d(TAG, "初速度：" + yVelocity + "移动距离：" + distance + "移动时间：" + duration);
                    // Cancel any running fling so only one task drives offSet.
                    if (flingmTask != null) {
                        flingmTask.cancel();
                        flingmTask = null;
                    }
                    flingmTask = new MyTimerTask(flingHandler);
                    if (flingtimer == null) {
                        flingtimer = new Timer();
                    }
                    // A 10 ms period matches the 0.01 s factor in flingHandler's step.
                    flingtimer.schedule(flingmTask, 0, 10);
                } else {
                    // A slow release skips the fling and snaps directly.
                    guiwei();
                }

                invalidate();
                break;
        }
        // Because this runs after the switch, DOWN is recorded after the reset, and the UP event
        // itself is not in the computed velocity.
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(event);
        }
        // Every event is consumed, so this view receives the full gesture.
        return true;
    }

    private void initOrResetVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    private void resetVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Scales with display density; the spline methods divide by friction times this value.
        mPhysicalCoeff = getContext().getResources().getDisplayMetrics().density * 160.0f *
                386.0878f * 0.84f;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stop tasks and timers; onTouchEvent and guiwei rebuild a timer lazily when it is null.
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (flingmTask != null) {
            flingmTask.cancel();
            flingmTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (flingtimer != null) {
            flingtimer.cancel();
            flingtimer = null;
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Computes the duration of the fling from the fling velocity provided.
     *
     * @param velocity fling velocity. Sign is ignored.
     */
    private int getSplineFlingDuration(int velocity) {
        final double splineDeceleration = getSplineDeceleration(velocity);
        final double splineDecelerationByDistanceRate = DECELERATION_RATE - 1.0;
        // Duration in ms is 1000 * exp(ln(INFLEXION*|v| / (friction*coeff)) /
        // (DECELERATION_RATE-1)).
        final double splineDuration = 1000.0 * Math.exp(splineDeceleration / splineDecelerationByDistanceRate);
        return (int) splineDuration;
    }


    /**
     * Returns the coefficient of deceleration.
     * @param velocity the velocity. Sign is ignored.
     */
    private double getSplineDeceleration(float velocity) {
        final float ref_velocity_ratio = INFLEXION;

        // Math.abs drops the sign, so both fling directions get the same coefficient.
        return Math.log((ref_velocity_ratio * Math.abs(velocity)) / (mFlingFriction * mPhysicalCoeff));
    }

    /**
     * Returns the displacement of the fling.
     */
    private double getSplineFlingDistance(int velocity) {
        final double splineDeceleration = getSplineDeceleration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;

        // Distance is friction*coeff * exp(DECELERATION_RATE/(DECELERATION_RATE-1) * ln-term),
        // always positive.
        return mFlingFriction * mPhysicalCoeff *
                Math.exp(DECELERATION_RATE / decelMinusOne * splineDeceleration);
    }

    //通过距离求解速度
    public int getVelocityByDistance(double distance) {
        // Inverse of getSplineFlingDistance: recover the log term from the distance, exponentiate,
        // scale by friction*coeff, then divide by INFLEXION.
        double splineDeceleration = getSplineDecelerationByDistance(distance);
        double value = Math.exp(splineDeceleration);
        double velocity = (value * mFlingFriction * mPhysicalCoeff / INFLEXION);
        return Math.abs((int) velocity);
    }


    private double getSplineDecelerationByDistance(double distance) {
        return (DECELERATION_RATE - 1.0) * Math.log(distance / (mFlingFriction * mPhysicalCoeff)) / DECELERATION_RATE;
    }

    class MyTimerTask extends TimerTask {
        Handler handler;

        public MyTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Only posts a message, so view state is changed on the handler's thread and never on
            // the Timer thread.
            handler.sendMessage(handler.obtainMessage());
        }
    }


    //绘制滑动，更新绘制
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each 10 ms tick moves 5 px toward the target and finishes with the remainder. For
            // example, surplus 23 goes 18, 13, 8, 3, then the last 3 is added and the task is
            // cancelled.
            if (Math.abs(surplus) < SPEED) {

                offSet += surplus;
                surplus = 0;
                invalidate();
                if (mTask != null) {
                    mTask.cancel();
                    mTask = null;
                }
            } else {
                if (surplus != 0) {
                    // Integer division surplus/|surplus| gives ±1, so the step is ±5.0.
                    offSet += (surplus / Math.abs(surplus) * SPEED);//滑率
                    surplus -= (surplus / Math.abs(surplus) * SPEED);
                    invalidate();
                }
            }
        }
    };

    //移动速度滑动，处理快速滑动
    Handler flingHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Once the speed drops below the system minimum fling speed, the fling ends and the
            // view snaps to a row.
            if (Math.abs(yVelocity) < mMinimumFlingVelocity ) {
                yVelocity = 0;
                if (flingmTask != null) {
                    flingmTask.cancel();
                    flingmTask = null;
                }
                guiwei();
            } else {

                if (yVelocity != 0) {
                    // v px/s times 0.01 s is the move for one 10 ms tick, e.g. 2000 px/s moves 20
                    // px.
                    offSet+=(yVelocity * 0.01);//滑率

                    double d = distance - Math.abs(yVelocity * 0.01);
                    // The new speed comes from the distance left before this tick's step.
                    // Multiplying by v/|v| keeps the original direction.
                    yVelocity = (yVelocity * getVelocityByDistance(distance))/(Math.abs(yVelocity));//越滑动越慢！！！
                    distance = d;

                    invalidate();

                }

            }
        }
    };

    /**
     * 归位
     */
    public void guiwei() {
        // Works out the signed move to the nearest row boundary with step = textSize+interval.
        // With step 100: offSet -130 gives surplus 30 (target -100); offSet -170 gives -30 (target
        // -200); offSet 130 gives -30 (target 100); offSet 80 gives 20 (target 100).
        if (offSet < 0) {
            surplus = (int) (-offSet) % (textSize + interval);
            if (surplus >= (textSize + interval) / 2) {
                surplus = -(textSize + interval - surplus);
            }
        } else {
            surplus = (int) (offSet) % (textSize + interval);
            if (surplus < (textSize + interval) / 2) {
                surplus = -surplus;
            } else {
                surplus = (textSize + interval) - surplus;
            }
        }
        //surplus移动数量
        //offSet实际数值
        //（offSet+surplus）/mitervalSize  得到当前数值在第几位
        currentItem = -(int) ((offSet + surplus) / (textSize + interval)) + 1;    //多出来的1，需要加上
        Log.d(TAG, "currentItem: " + currentItem);
        if (selectItemListener != null) {
            // The listener is told the final row right away, before the snap animation runs.
            selectItemListener.selectItem(currentItem, dataList.get(currentItem));
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        // Replaces any running snap animation so only one task changes surplus.
        mTask = new MyTimerTask(updateHandler);
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(mTask, 0, 10);
    }



    public interface SelectItemListener {
        void selectItem(int position, String selectName);
    }

    public void setSelectItemListener(SelectItemListener selectItemListener) {
        this.selectItemListener = selectItemListener;
    }


    public void setDataList(List<String> datas) {
        this.dataList = datas;
        // Lists must be set here so sumHeight, and so the scroll bounds in onDraw, match the new
        // size.
        sumHeight = (interval * (dataList.size() + 1) + textSize * dataList.size());
        invalidate();
    }

}
