/*
 * Drives the home tab end to end for the signed-in user. It checks the grade label and the side
 * drawer, then waits for the English and Math pages to show their textbooks. It then changes the
 * grade through GradeDialog and the English textbook through CourseDialog. Each change is checked
 * on screen and where it is kept: the grade by asking the server for the user info, and the
 * textbook through MaterialUtil. The Math page is checked to keep its own textbook.
 */
package com.welvafen.greatclass.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.welvafen.base.net.HttpService;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.home.mvp.ui.fragment.EnglishFragment;
import com.welvafen.greatclass.home.mvp.ui.fragment.MathFragment;
import com.welvafen.greatclass.home.view.CourseDialog;
import com.welvafen.greatclass.home.view.GradeDialog;
import com.welvafen.greatclass.user.net.UserApi;

import org.junit.Test;

import java.time.Duration;

public class HomeTabTest extends HomeTest {

    @Test
    public void homeTabShowsTheGradeAndTextbookAndChangesThem() {
        assertEquals("一年级", text(main.findViewById(R.id.home_top_gride)));
        click(main.findViewById(R.id.home_usericon));
        DrawerLayout drawer = main.findViewById(R.id.main_activity_main_drawer);
        waitFor("the avatar to open the side menu", () -> {
            // Each check moves the main looper forward by 100 ms and lets the drawer run its
            // scroll step, so the opening animation advances between checks until the drawer
            // reports open.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        // The home ViewPager is expected to start on item 1, the page the message names as
        // English.
        assertEquals("English first", 1, ((ViewPager) main.findViewById(R.id.home_viewpager)).getCurrentItem());
        View english = page(EnglishFragment.class).getView();
        View math = page(MathFragment.class).getView();
        waitFor("the English textbook", () -> "人教版一年级上册".equals(text(english, R.id.home_english_course_name)));
        // The Math page's textbook label uses the same id, home_english_course_name, so the same
        // id is read from the Math page's view.
        waitFor("the Math textbook", () -> "人教版一年级上册".equals(text(math, R.id.home_english_course_name)));

        // the grade dialog sets the grade on the server, and the label follows
        click(main.findViewById(R.id.home_top_gride));
        clickRow(shownDialog(GradeDialog.class).findViewById(R.id.rv_dialog_grade), "三年级");
        // Gives the main looper 600 ms of simulated time after the row is chosen, before the label
        // is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor("the new grade", () -> "三年级".equals(text(main.findViewById(R.id.home_top_gride))));
        // Reads the grade back from the server with the stored token, so the check covers what was
        // saved and not only the label.
        assertEquals(3, HttpService.instance().getService(UserApi.class).getUserInfo(GlobalCache.getToken()).blockingFirst().data.userinfo.grade);
        // the Math card follows: grade 3's course (数学思维·三年级), not owned, opens its purchase
        waitFor("the grade-3 Math course", () -> {
            // The tap is repeated on every check until an activity start is queued, which covers
            // the time before the Math page has the grade-3 course; nextStarted then takes that
            // intent.
            click(math.findViewById(R.id.home_math_knowledge));
            return nextStartedPeek() != null;
        });
        assertEquals(11, nextStarted().getIntExtra("goods_id", 0));

        // another English textbook: the book card follows, Math keeps its own
        click(english.findViewById(R.id.home_english_change_course));
        CourseDialog dialog = shownDialog(CourseDialog.class);
        clickRow(dialog.findViewById(R.id.rv_dialog_course_version), "外研版");
        clickRow(dialog.findViewById(R.id.rv_dialog_course_grade), "三年级");
        clickRow(dialog.findViewById(R.id.rv_dialog_course_volume), "下册");
        click(dialog.findViewById(R.id.tv_dialog_course_commit));
        assertEquals("外研版三年级下册", text(english, R.id.home_english_course_name));
        assertEquals("外研版", text(english, R.id.book_bg_english_publish));
        assertEquals("三年级(下)", text(english, R.id.book_bg_english_grade));
        // MaterialUtil keeps one array per key: the commit changed key 3 to {3, 3, 2} and left key
        // 2 at {1, 1, 1}.
        assertArrayEquals(new int[]{3, 3, 2}, MaterialUtil.getMaterial(3));
        assertArrayEquals(new int[]{1, 1, 1}, MaterialUtil.getMaterial(2));
        assertEquals("人教版一年级上册", text(math, R.id.home_english_course_name));
    }
}
