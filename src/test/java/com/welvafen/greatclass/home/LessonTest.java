/*
 * Opens the first Math lesson from the 同步学习 list of the home tab's Math page. It walks the
 * lesson's video, its 练一练 question (answered right, then wrong), and the 举一反三 set to the end. It
 * then checks the four answers the server recorded. A second test starts CourseActivity directly,
 * with extras for a lesson that has no questions, and waits for the 暂无练习题 toast. Media players run
 * as Robolectric shadows, and the latest created shadow is kept so the right-answer sound can be
 * checked.
 */
package com.welvafen.greatclass.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.greatclass.home.mvp.ui.activity.CourseActivity;
import com.welvafen.greatclass.home.mvp.ui.activity.ExerciseActivity;
import com.welvafen.greatclass.home.mvp.ui.activity.ExerciseMoreActivity;
import com.welvafen.greatclass.home.mvp.ui.activity.FullScreenActivity;
import com.welvafen.greatclass.home.mvp.ui.activity.SynchronizationActivity;
import com.welvafen.greatclass.home.mvp.ui.fragment.MathFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class LessonTest extends HomeTest {
    /**
     * Set by the create listener to the shadow of the most recent MediaPlayer the app made; null
     * until one is created.
     */
    private ShadowMediaPlayer sound;

    @Before
    public void playableSounds() {
        // Every media source is given a 300 ms duration and no preparation delay, so players the
        // app creates can be started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound = shadow);
    }

    /** The first Math lesson (数一数), opened from 同步学习 of the Math page, with its questions loaded. */
    private CourseActivity openFirstMathLesson() {
        click(page(MathFragment.class).getView().findViewById(R.id.home_english_course_study));
        RecyclerView units = openNext(SynchronizationActivity.class).findViewById(R.id.rv_home_english_study);
        waitFor("the units", () -> units.getAdapter() != null && units.getAdapter().getItemCount() > 0);
        // The list is measured 1080 px wide and laid out 4000 px tall by hand so its rows exist as
        // children; getChildAt(0) is then the first unit, whose lesson ListView is clicked at
        // position 0.
        units.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        units.layout(0, 0, 1080, 4000);
        ((ListView) units.getChildAt(0).findViewById(R.id.item_unit_course)).performItemClick(null, 0, 0);
        CourseActivity lesson = openNext(CourseActivity.class);
        waitFor("the lesson", () -> "数一数".equals(text(lesson, R.id.common_layout_title_title)));
        return lesson;
    }

    /**
     * Overload for activities, since HomeTest offers text only by View or by root View and id.
     */
    private static String text(android.app.Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    @Test
    public void lessonVideoAndExercisesAreAnsweredAndRecorded() {
        CourseActivity lesson = openFirstMathLesson();

        click(lesson.findViewById(R.id.iv_teach_video_play));
        FullScreenActivity video = openNext(FullScreenActivity.class);
        assertTrue(video.getIntent().getStringExtra("url").endsWith("/media/video/shuxue.mp4"));
        assertFalse(video.isFinishing());

        // 练一练: the first question, answered right, plays the correct sound
        waitFor("the questions", () -> {
            click(lesson.findViewById(R.id.rl_teach_lianyilian));
            return nextStartedPeek() != null;
        });
        Intent first = nextStarted();
        // The queued intent is started by hand; the same intent is reused below to open the first
        // question a second time.
        ExerciseActivity exercise = Robolectric.buildActivity(ExerciseActivity.class, first).setup().get();
        assertEquals("1、2、3、（  ）、5，括号里应该填几？", text(exercise, R.id.tv_exercise_question));
        click(exercise.findViewById(R.id.ll_option_b));
        // sound is the shadow of the last player the app created, so STARTED shows the answer
        // sound was played.
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
        assertEquals(View.GONE, exercise.findViewById(R.id.exercise_error_content).getVisibility());

        // the same question answered wrong shows the explanation
        exercise = Robolectric.buildActivity(ExerciseActivity.class, first).setup().get();
        click(exercise.findViewById(R.id.ll_option_a));
        assertEquals(View.VISIBLE, exercise.findViewById(R.id.exercise_error_content).getVisibility());
        assertFalse(text(exercise, R.id.exercise_error_content).isEmpty());

        // 举一反三 runs the other two questions to the end
        click(lesson.findViewById(R.id.rl_teach_juyifansan));
        ExerciseMoreActivity more = openNext(ExerciseMoreActivity.class);
        click(more.findViewById(R.id.ll_option_c));
        click(more.findViewById(R.id.tv_next_question));
        click(more.findViewById(R.id.ll_option_a));
        click(more.findViewById(R.id.tv_next_question));
        assertEquals("恭喜您完成学习任务", ShadowToast.getTextOfLatestToast());

        waitFor("the answers on the server", () -> backend.answers("13800000000").size() == 4);
        // Each entry reads as question, chosen option, then 1 for right or 0 for wrong. The first
        // question appears twice, B right and then A wrong, followed by the two 举一反三 answers.
        assertEquals(Arrays.asList("21111 B 1", "21111 A 0", "21112 C 1", "21113 A 1"), backend.answers("13800000000"));
    }

    @Test
    public void lessonWithoutQuestionsSaysSo() {
        // The extras name the lesson by kl_en_id, subject, unit and part; nothing is clicked, so
        // only the toast is checked.
        Intent intent = new Intent().putExtra("kl_en_id", 2122).putExtra("subject", 2).putExtra("unit", 2).putExtra("part", 2);
        Robolectric.buildActivity(CourseActivity.class, intent).setup();
        waitFor("the empty exercise", () -> "暂无练习题".equals(ShadowToast.getTextOfLatestToast()));
    }
}
