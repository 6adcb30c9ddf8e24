/*
 * Opens Chinese course tasks the way the course page does, with task_id and goods_id extras, after
 * signing in the account that owns the goods. It checks where the task's two buttons lead:
 * character practice and a poem for a character task, and the idiom guess and the near-synonyms
 * and antonyms for an idiom task. It also plays the idiom guess game through its tiles. Unlike the
 * other screen tests it extends AppTest, so each test signs in for itself. tile() and blanks()
 * read the game's child views: a blank is a child whose text is a single space.
 */
package com.welvafen.greatclass.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.greatclass.AppTest;
import com.welvafen.greatclass.home.mvp.ui.activity.CourseCHActivity;
import com.welvafen.greatclass.home.mvp.ui.activity.ExerciseChineseActivity;
import com.welvafen.greatclass.home.mvp.ui.activity.IdiomExpandActivity;
import com.welvafen.greatclass.home.mvp.ui.activity.IdiomGuessActivity;
import com.welvafen.greatclass.home.mvp.ui.activity.PoetryExpandActivity;
import com.welvafen.greatclass.home.view.IdiomChooseView;
import com.welvafen.greatclass.home.view.IdiomView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Tasks of the Chinese courses, opened as the course page opens them (task_id and goods_id): 识字课·初级 (goods 5) of
 * 13800000000, and 听故事学成语 (goods 8) of 13900000000.
 */
public class ChineseCourseTest extends AppTest {

    /**
     * Waits until the title shows the task's name, which is when the task's data has loaded.
     */
    private static CourseCHActivity openTask(String phone, int taskId, int goodsId, String name) {
        signIn(phone, "12345678");
        Intent intent = new Intent().putExtra("task_id", taskId).putExtra("goods_id", goodsId);
        CourseCHActivity task = Robolectric.buildActivity(CourseCHActivity.class, intent).setup().get();
        waitFor("the task", () -> name.equals(((TextView) task.findViewById(R.id.common_layout_title_title)).getText().toString()));
        return task;
    }

    @Test
    public void characterTaskOpensTheCharacterAndAPoemHoldingIt() {
        CourseCHActivity task = openTask("13800000000", 502, 5, "日月水火");
        click(task.findViewById(R.id.rl_teach_lianyilian));
        // The practice button passes the task's character as course_text.
        assertEquals("日", openNext(ExerciseChineseActivity.class).getIntent().getStringExtra("course_text"));

        click(task.findViewById(R.id.rl_teach_juyifansan));
        PoetryExpandActivity poem = openNext(PoetryExpandActivity.class);
        TextView translation = poem.findViewById(R.id.poetry_translation);
        waitFor("the poem", () -> translation.getText().length() > 0);
        // no_poetry stays hidden when a poem is found.
        assertEquals(View.GONE, poem.findViewById(R.id.no_poetry).getVisibility());

        // no poem holds 口
        Intent none = new Intent().putExtra("course_text", "口");
        PoetryExpandActivity empty = Robolectric.buildActivity(PoetryExpandActivity.class, none).setup().get();
        waitFor("no poem", () -> empty.findViewById(R.id.no_poetry).getVisibility() == View.VISIBLE);
    }

    @Test
    public void idiomTaskOpensTheGuessAndTheSynonymsAndAntonyms() {
        CourseCHActivity task = openTask("13900000000", 801, 8, "守株待兔");
        click(task.findViewById(R.id.rl_teach_juyifansan));
        IdiomExpandActivity expand = openNext(IdiomExpandActivity.class);
        RecyclerView jin = expand.findViewById(R.id.idiom_expand_jin);
        // The idiom has three near-synonyms and two antonyms.
        waitFor("the near-synonyms", () -> jin.getAdapter() != null && jin.getAdapter().getItemCount() == 3);
        assertEquals(2, ((RecyclerView) expand.findViewById(R.id.idiom_expand_fan)).getAdapter().getItemCount());

        // an idiom the server does not know
        Intent unknown = new Intent().putExtra("course_text", "一二三四");
        IdiomExpandActivity none = Robolectric.buildActivity(IdiomExpandActivity.class, unknown).setup().get();
        waitFor("暂无近反义词", () -> none.findViewById(R.id.no_poetry).getVisibility() == View.VISIBLE);

        click(task.findViewById(R.id.rl_teach_lianyilian));
        IdiomGuessActivity guess = openNext(IdiomGuessActivity.class);
        // The guess screen gets the task's idiom as course_text.
        assertEquals("守株待兔", guess.getIntent().getStringExtra("course_text"));
    }

    /** The tile of the chooser that shows the given character and can still be picked. */
    private static View tile(IdiomChooseView chooser, String c) {
        // A picked tile stays in the chooser but can no longer be clicked, so only clickable tiles
        // count; a character can appear on more than one tile.
        for (int i = 0; i < chooser.getChildCount(); i++) {
            TextView tile = (TextView) chooser.getChildAt(i);
            if (c.contentEquals(tile.getText()) && tile.isClickable()) {
                return tile;
            }
        }
        // Fails the test when no pickable tile shows that character.
        throw new AssertionError("no tile " + c);
    }

    private static int blanks(ViewGroup idiom) {
        int blanks = 0;
        for (int i = 0; i < idiom.getChildCount(); i++) {
            // A hidden position shows a single space until a tile fills it.
            blanks += " ".contentEquals(((TextView) idiom.getChildAt(i)).getText()) ? 1 : 0;
        }
        return blanks;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void idiomGuessFillsChecksResetsAndGivesTilesBack() {
        signIn("13900000000", "12345678");
        IdiomGuessActivity guess = Robolectric.buildActivity(IdiomGuessActivity.class,
                new Intent().putExtra("course_text", "守株待兔")).setup().get();
        IdiomView idiom = guess.findViewById(R.id.letterView);
        IdiomChooseView chooser = guess.findViewById(R.id.letterChooseView);
        // The idiom hides two of its characters, and the chooser offers twelve tiles.
        assertEquals("two hidden", 2, blanks(idiom));
        assertEquals("twelve tiles", 12, chooser.getChildCount());

        // getLetter(0) and getLetter(1) give the answers for the two blanks, in order.
        tile(chooser, idiom.getLetter(0)).performClick();
        tile(chooser, idiom.getLetter(1)).performClick();
        assertEquals(0, blanks(idiom));
        // each letter is measured within its box, so that a chosen one shows whole
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < idiom.getChildCount(); i++) {
            assertTrue(idiom.getChildAt(i).getMeasuredHeight() <= idiom.getChildAt(i).getHeight());
        }
        guess.findViewById(R.id.letter_correcting).performClick();
        assertEquals("全部正确", ShadowToast.getTextOfLatestToast());

        // Reset empties both blanks again.
        guess.findViewById(R.id.letter_reset).performClick();
        assertEquals(2, blanks(idiom));
        View wrong = null;
        // Takes the first tile matching neither answer; the loop stops as soon as one is found.
        for (int i = 0; i < chooser.getChildCount() && wrong == null; i++) {
            String c = ((TextView) chooser.getChildAt(i)).getText().toString();
            wrong = c.equals(idiom.getLetter(0)) || c.equals(idiom.getLetter(1)) ? null : chooser.getChildAt(i);
        }
        wrong.performClick();
        assertEquals(1, blanks(idiom));
        // A chosen tile can no longer be clicked.
        assertFalse(wrong.isClickable());

        // tapping the filled blank gives its tile back
        for (int i = 0; i < idiom.getChildCount(); i++) {
            // Taps the position showing the wrong character, which clears that blank.
            if (((TextView) wrong).getText().toString().contentEquals(((TextView) idiom.getChildAt(i)).getText())) {
                idiom.getChildAt(i).performClick();
            }
        }
        assertEquals(2, blanks(idiom));
        assertTrue(wrong.isClickable());
        // The wrong character fills the first blank and the right one the second, so the check
        // reports an error.
        wrong.performClick();
        tile(chooser, idiom.getLetter(1)).performClick();
        guess.findViewById(R.id.letter_correcting).performClick();
        assertEquals("错误了哦", ShadowToast.getTextOfLatestToast());
    }
}
