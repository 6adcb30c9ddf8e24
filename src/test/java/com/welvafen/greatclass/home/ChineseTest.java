/*
 * Tests literacy and writing for the character 了 under native graphics. openLe() goes from the 语文
 * page through the units, the lesson and the literacy list to the exercise screen, and waits until
 * the strokes and readings have loaded. One test checks the reading tabs, the stroke count and the
 * meaning that changes with the selected reading. The other opens the writing dialog and traces
 * strokes over its pad. It reads the stroke data from the exercise's private json field, turns
 * each stroke into points with HanziUtil scaled to the pad, and dispatches them as touch events.
 */
package com.welvafen.greatclass.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvafen.greatclass.common.utils.HanziUtil;
import com.welvafen.greatclass.home.mvp.ui.activity.ExerciseChineseActivity;
import com.welvafen.greatclass.home.mvp.ui.activity.LiteracyActivity;
import com.welvafen.greatclass.home.mvp.ui.activity.SynchronizationActivity;
import com.welvafen.greatclass.home.mvp.ui.fragment.ChineseFragment;
import com.welvafen.greatclass.home.mvp.ui.view.HandWritingView;
import com.welvafen.greatclass.home.view.WriteWordDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Literacy and writing, from 同步学习 of the 语文 page: lesson 秋天 can write 了 (横撇, 竖钩; read le and liǎo).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChineseTest extends HomeTest {

    /** ExerciseChineseActivity of 了, reached from the second unit's first lesson, once its strokes and readings are in. */
    private ExerciseChineseActivity openLe() {
        ((ViewPager) main.findViewById(R.id.home_viewpager)).setCurrentItem(2);
        // The home pager's third page holds ChineseFragment.
        click(page(ChineseFragment.class).getView().findViewById(R.id.home_english_course_study));
        RecyclerView units = openNext(SynchronizationActivity.class).findViewById(R.id.rv_home_english_study);
        // Two units in the seed; the test waits because they arrive asynchronously.
        waitFor("the units", () -> units.getAdapter() != null && units.getAdapter().getItemCount() == 2);
        layout(units);
        // Tapping the second unit expands it, and laying out again gives its lesson list children.
        click(units.getChildAt(1).findViewById(R.id.item_unit));
        layout(units);
        ((ListView) units.getChildAt(1).findViewById(R.id.item_unit_course)).performItemClick(null, 0, 0);
        LiteracyActivity literacy = openNext(LiteracyActivity.class);
        RecyclerView canWrite = literacy.findViewById(R.id.can_write);
        // The lesson has four writable and six readable characters.
        waitFor("the characters", () -> canWrite.getAdapter() != null && canWrite.getAdapter().getItemCount() == 4);
        assertEquals(6, ((RecyclerView) literacy.findViewById(R.id.can_know)).getAdapter().getItemCount());
        layout(canWrite);
        // The first writable character is 了.
        click(canWrite.getChildAt(0).findViewById(R.id.kaititextview));
        ExerciseChineseActivity exercise = openNext(ExerciseChineseActivity.class);
        assertEquals("了", exercise.getIntent().getStringExtra("course_text"));
        TabLayout readings = exercise.findViewById(R.id.home_chinese_duoyinzi);
        HandWritingView character = exercise.findViewById(R.id.home_chinese_handwritingView);
        // Readings and strokes load separately, so the test waits for both.
        waitFor("the strokes and readings", () -> readings.getTabCount() > 0 && character.getStrokeStringCount() > 0);
        return exercise;
    }

    private static void layout(View view) {
        // Measures at an exact 1080 px width with an unspecified height, then lays out 4000 px
        // tall so that every row exists.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 1080, 4000);
    }

    @Test
    public void literacyShowsTheCharactersReadingsAndStrokes() {
        ExerciseChineseActivity exercise = openLe();
        // 了 has two strokes.
        assertEquals(2, exercise.<HandWritingView>findViewById(R.id.home_chinese_handwritingView).getStrokeStringCount());
        TabLayout readings = exercise.findViewById(R.id.home_chinese_duoyinzi);
        assertEquals("one tab per reading", 2, readings.getTabCount());
        TextView meaning = exercise.findViewById(R.id.home_chinese_content);
        assertEquals("le", text(readings.getTabAt(0).getCustomView(), R.id.tab_layout_text));
        String first = text(meaning);
        // Selecting the second reading must change the meaning text.
        readings.getTabAt(1).select();
        assertEquals("liǎo", text(readings.getTabAt(1).getCustomView(), R.id.tab_layout_text));
        assertTrue(!first.isEmpty() && !first.equals(text(meaning)));
    }

    /** Draws a finger stroke through the given points of the view. */
    private static void trace(View view, List<Point> points) {
        // Every event shares one down time and comes 10 ms after the one before it.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.size(); i++) {
            // The first point is DOWN, the last is UP, and the points between are MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.size() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, points.get(i).x, points.get(i).y, 0));
        }
    }

    /** A finger stroke along the centre line of stroke k, in the view's coordinates. */
    private static List<Point> centreLine(View view, String json, int k) {
        // HanziUtil's width and height are static and are set to this view's size before the
        // points are scaled.
        HanziUtil.width = view.getWidth();
        HanziUtil.height = view.getHeight();
        // The stroke's points are scaled in place by replaceAll.
        List<Point> line = HanziUtil.extractFill(json).get(k);
        line.replaceAll(HanziUtil::scalePoint);
        return line;
    }

    @Test
    public void writingTracesTheStrokesInOrder() throws Exception {
        ExerciseChineseActivity exercise = openLe();
        click(exercise.findViewById(R.id.home_chinese_write));
        WriteWordDialog dialog = shownDialog(WriteWordDialog.class);
        // The header gives the stroke count and asks for the right order, and the first stroke is
        // 横撇.
        assertEquals("共2画，按正确的笔顺书写", text(dialog.findViewById(R.id.dialog_writeword_bihua)));
        assertEquals("第1画：横撇", text(dialog.findViewById(R.id.dialog_writeword_bishun)));
        HandWritingView pad = dialog.findViewById(R.id.dialog_writeword_handwriting);
        // The pad must have a size before points can be scaled to it.
        waitFor("the writing pad laid out", () -> pad.getWidth() > 0);
        // The stroke data is read through reflection from the exercise's private json field.
        Field json = ExerciseChineseActivity.class.getDeclaredField("json");
        json.setAccessible(true);
        String strokes = (String) json.get(exercise);
        // A one-element array lets the listener lambda record that it ran.
        boolean[] finished = {false};
        pad.addStrokeFinishListener(() -> finished[0] = true);

        // the second stroke first is outside the current stroke's region
        trace(pad, centreLine(pad, strokes, 1));
        // Drawing stroke 2 first is rejected with a toast, and the prompt stays on stroke 1.
        assertEquals("请在当前笔画区域内", ShadowToast.getTextOfLatestToast());
        assertEquals("第1画：横撇", text(dialog.findViewById(R.id.dialog_writeword_bishun)));

        trace(pad, centreLine(pad, strokes, 0));
        assertEquals("第2画：竖钩", text(dialog.findViewById(R.id.dialog_writeword_bishun)));
        trace(pad, centreLine(pad, strokes, 1));
        // Idling lets the finish listener run after the last stroke.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the last stroke finishes the character", finished[0]);
    }
}
