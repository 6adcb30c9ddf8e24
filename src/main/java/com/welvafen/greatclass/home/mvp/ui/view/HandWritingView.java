package com.welvafen.greatclass.home.mvp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welvafen.greatclass.common.utils.HanziUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 汉字笔顺控件：在田字格里画出汉字。
 * 数据是笔画 JSON（760x760 坐标）：frame 是每一笔的轮廓多边形，fill 是每一笔的中线点（书写方向）。
 * setCanWrite(true) 后按笔顺描红：手指在当前笔画的轮廓区域内写完一笔，该笔填色并进入下一笔。
 */
public class HandWritingView extends View {

    public interface StrokeChangeListener {
        // 第 id 笔（从 0 开始）写好了
        void strokeChanged(int id, String name);

        // 接下来该写第 id 笔（从 0 开始）
        void nextStroke(int id, String name);

        // 这一笔不在当前笔画区域内
        void strokeOutRegion();
    }

    public interface StrokeFinishListener {
        // 所有笔画写完
        void finishWrite();
    }

    // 落在笔画区域内的触摸点至少占这个比例，才算写对
    private static final float IN_REGION_RATE = 0.6f;

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint touchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String json;
    private List<List<Point>> frames = new ArrayList<>();
    private List<List<Point>> fills = new ArrayList<>();
    private String[] strokeNames;
    private int strokeCount;

    // 按当前控件尺寸换算好的轮廓、区域和中线
    private final List<Path> framePaths = new ArrayList<>();
    private final List<Region> regions = new ArrayList<>();
    private final List<Path> guidePaths = new ArrayList<>();

    private boolean canWrite;
    // 当前该写的笔画
    private int current;
    private boolean tracking;
    private int touchCount, inCount;
    private final Path touchPath = new Path();

    private StrokeChangeListener strokeChangeListener;
    private final List<StrokeFinishListener> finishListeners = new ArrayList<>();

    public HandWritingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(Color.parseColor("#FFE6D6"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(4);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        strokePaint.setStyle(Paint.Style.FILL);
        guidePaint.setColor(Color.parseColor("#FFA788"));
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeCap(Paint.Cap.ROUND);
        guidePaint.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));
        touchPaint.setColor(Color.parseColor("#8888C9FF"));
        touchPaint.setStyle(Paint.Style.STROKE);
        touchPaint.setStrokeCap(Paint.Cap.ROUND);
        touchPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * 设置笔画 JSON，没有笔画数据时抛出异常
     */
    public void setText(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            throw new IllegalArgumentException("没有笔画数据");
        }
        List<List<Point>> frameList = HanziUtil.extractFrame(json);
        if (frameList.isEmpty()) {
            throw new IllegalArgumentException("笔画数据无效");
        }
        this.json = json;
        frames = frameList;
        fills = HanziUtil.extractFill(json);
        strokeNames = HanziUtil.getStrokeString(json);
        strokeCount = frames.size();
        current = 0;
        buildPaths();
        invalidate();
    }

    public void setCanWrite(boolean canWrite) {
        this.canWrite = canWrite;
        current = 0;
        tracking = false;
        touchPath.reset();
        invalidate();
    }

    public void setStrokeChangeListener(StrokeChangeListener listener) {
        this.strokeChangeListener = listener;
    }

    public void addStrokeFinishListener(StrokeFinishListener listener) {
        if (listener != null) {
            finishListeners.add(listener);
        }
    }

    /**
     * 笔画数（JSON 的 bihuashu，没有时取笔画轮廓的个数）
     */
    public int getStrokeStringCount() {
        if (json == null) {
            return 0;
        }
        int count = HanziUtil.getStrokeStringCount(json);
        return count > 0 ? count : strokeCount;
    }

    public String getFirstStroke() {
        return getStrokeName(0);
    }

    private String getStrokeName(int id) {
        if (strokeNames == null || id < 0 || id >= strokeNames.length) {
            return "";
        }
        return strokeNames[id].trim();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildPaths();
    }

    // HanziUtil 的宽高是静态的，两个控件共用，所以换算前先设成自己的尺寸
    private void buildPaths() {
        framePaths.clear();
        regions.clear();
        guidePaths.clear();
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        HanziUtil.width = getWidth();
        HanziUtil.height = getHeight();
        for (List<Point> frame : frames) {
            Path path = HanziUtil.generatePathByPoint(frame);
            framePaths.add(path);
            regions.add(HanziUtil.pathToRegion(path));
        }
        // 中线不闭合，不能用 generatePathByPoint
        for (List<Point> fill : fills) {
            Path path = new Path();
            for (int i = 0; i < fill.size(); i++) {
                Point p = HanziUtil.scalePoint(fill.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            guidePaths.add(path);
        }
        float width = Math.min(getWidth(), getHeight());
        guidePaint.setStrokeWidth(width / 80);
        touchPaint.setStrokeWidth(width / 30);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        // 田字格中线
        canvas.drawLine(0, h / 2f, w, h / 2f, gridPaint);
        canvas.drawLine(w / 2f, 0, w / 2f, h, gridPaint);

        for (int i = 0; i < framePaths.size(); i++) {
            if (!canWrite) {
                strokePaint.setColor(Color.parseColor("#333333"));
            } else if (i < current) {
                strokePaint.setColor(Color.parseColor("#E53935"));
            } else if (i == current) {
                strokePaint.setColor(Color.parseColor("#FFE6D6"));
            } else {
                strokePaint.setColor(Color.parseColor("#EEEEEE"));
            }
            canvas.drawPath(framePaths.get(i), strokePaint);
        }
        if (canWrite && current < guidePaths.size()) {
            // 当前笔画的书写方向
            canvas.drawPath(guidePaths.get(current), guidePaint);
        }
        if (tracking) {
            canvas.drawPath(touchPath, touchPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canWrite || current >= regions.size()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchPath.reset();
                touchPath.moveTo(x, y);
                touchCount = 1;
                inCount = inCurrentRegion(x, y) ? 1 : 0;
                tracking = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    touchPath.lineTo(x, y);
                    touchCount++;
                    if (inCurrentRegion(x, y)) {
                        inCount++;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    touchPath.reset();
                    if (touchCount > 1 && inCount >= touchCount * IN_REGION_RATE) {
                        strokeWritten();
                    } else if (strokeChangeListener != null) {
                        strokeChangeListener.strokeOutRegion();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                touchPath.reset();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    // 当前这一笔写对了：填色，进入下一笔或结束
    private void strokeWritten() {
        int done = current++;
        if (strokeChangeListener != null) {
            strokeChangeListener.strokeChanged(done, getStrokeName(done));
        }
        if (current < regions.size()) {
            if (strokeChangeListener != null) {
                strokeChangeListener.nextStroke(current, getStrokeName(current));
            }
        } else {
            for (StrokeFinishListener listener : finishListeners) {
                listener.finishWrite();
            }
        }
    }

    // 手指有粗细，点周围一点点也算在区域内
    private boolean inCurrentRegion(float x, float y) {
        Region region = regions.get(current);
        int slop = Math.min(getWidth(), getHeight()) / 40;
        int px = (int) x, py = (int) y;
        return region.contains(px, py) || region.contains(px - slop, py) || region.contains(px + slop, py)
                || region.contains(px, py - slop) || region.contains(px, py + slop);
    }
}
