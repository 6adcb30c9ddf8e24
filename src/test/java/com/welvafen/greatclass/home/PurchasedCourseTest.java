/*
 * Checks where the home tab's course cards lead for the signed-in user. An owned course switches
 * the main screen to its course page and the matching subject tab, where the bought course opens
 * CourseDetailActivity with its weeks and tasks. A course not owned starts CourseBuyActivity with
 * a goods_id. The helpers wait for cards and lists to have data, lay the RecyclerViews out by hand
 * so their rows exist, and tap rows. The started intents are then taken from the queue and checked
 * for target class and extras.
 */
package com.welvafen.greatclass.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvafen.greatclass.coursemmodule.mvp.ui.activity.CourseDetailActivity;
import com.welvafen.greatclass.coursemmodule.mvp.ui.fragment.OutsideCourseChineseFragment;
import com.welvafen.greatclass.coursemmodule.mvp.ui.fragment.OutsideCourseFragment;
import com.welvafen.greatclass.coursemmodule.mvp.ui.fragment.OutsideCourseMathFragment;
import com.welvafen.greatclass.home.mvp.ui.activity.CourseActivity;
import com.welvafen.greatclass.home.mvp.ui.activity.CourseCHActivity;
import com.welvafen.greatclass.home.mvp.ui.fragment.ChineseFragment;
import com.welvafen.greatclass.home.mvp.ui.fragment.MathFragment;
import com.welvafen.greatclass.wxpaymodule.mvp.ui.CourseBuyActivity;

import org.junit.Test;

import java.time.Duration;

public class PurchasedCourseTest extends HomeTest {

    /** Taps a course card once the page knows its courses (a tap before that does nothing). */
    private void clickCourseCard(Fragment page, int id) {
        // The card is tapped again on each check. The loop ends at either outcome: a queued
        // activity start for a course not owned, or the main ViewPager on the course page for an
        // owned one.
        waitFor("the page's courses", () -> {
            click(page.getView().findViewById(id));
            return nextStartedPeek() != null || mainPage() == coursePage();
        });
    }

    private int mainPage() {
        return ((ViewPager) main.findViewById(R.id.main_activity_main_viewpager)).getCurrentItem();
    }

    /** The course page: the main screen's page after the four tabbed ones, which has no bottom tab. */
    private int coursePage() {
        return 4;
    }

    /** The course tab's list of one subject: the course of the given row opens its weeks. */
    private CourseDetailActivity openCourse(Class<? extends Fragment> subjectList) {
        // Takes the first OutsideCourseFragment in the activity's fragment manager; get() fails
        // the test if there is none.
        OutsideCourseFragment courses = (OutsideCourseFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(OutsideCourseFragment.class::isInstance).findFirst().get();
        Fragment list = courses.getChildFragmentManager().getFragments().stream().filter(subjectList::isInstance).findFirst().get();
        RecyclerView rows = list.getView().findViewById(R.id.course_recyclerview);
        // the list refreshes itself once its pull-down animation has run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Exactly one row is expected, the bought course of that subject, and row 0 is the one
        // tapped.
        waitFor("the bought courses", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 1080, 4000);
        click(rows.getChildAt(0).findViewById(R.id.item_paid_outsidecourse));
        return openNext(CourseDetailActivity.class);
    }

    /** The task of the given row of the week shown. */
    private static void clickTask(CourseDetailActivity detail, int count, int row) {
        RecyclerView tasks = detail.findViewById(R.id.coursedetail_recyclerview);
        // count is the number of tasks the shown week must hold, so the wait also confirms which
        // week is showing: 3 for the first week, and 2 after day_right moves to 第2周.
        waitFor("the week's tasks", () -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == count);
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        tasks.layout(0, 0, 1080, 4000);
        // getChildAt(row) depends on the manual layout just above; the tap goes to that row's week
        // title view.
        click(tasks.getChildAt(row).findViewById(R.id.coursedetail_item_weektitle));
    }

    @Test
    public void ownedMathCourseOpensTheCourseTabWeeksAndTasks() {
        clickCourseCard(page(MathFragment.class), R.id.home_math_knowledge);
        // An owned Math card moves the main ViewPager to page 4 and leaves the course ViewPager on
        // tab 0.
        assertEquals(coursePage(), mainPage());
        assertEquals("the Math tab", 0, ((ViewPager) main.findViewById(R.id.course_viewpager)).getCurrentItem());

        CourseDetailActivity detail = openCourse(OutsideCourseMathFragment.class);
        clickTask(detail, 3, 0);
        click(detail.findViewById(R.id.day_right));
        assertEquals("第2周", text(detail.findViewById(R.id.coursedetail_spinner)));
        clickTask(detail, 2, 1);
        Intent task = nextStarted();
        assertEquals(CourseActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(905, task.getIntExtra("task_id", 0));

        // Back on the course page returns the main ViewPager to page 0.
        main.onBackPressed();
        assertEquals("back returns to the home tab", 0, mainPage());
    }

    @Test
    public void chineseCoursesOpenTheCourseTabWhenOwnedAndThePurchaseWhenNot() {
        ((ViewPager) main.findViewById(R.id.home_viewpager)).setCurrentItem(2);
        ChineseFragment chinese = page(ChineseFragment.class);
        clickCourseCard(chinese, R.id.home_chinese_story);
        // The story card is for a course the user does not own, so the tap starts
        // CourseBuyActivity with goods_id 8.
        Intent buy = nextStarted();
        assertEquals(CourseBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(8, buy.getIntExtra("goods_id", 0));

        clickCourseCard(chinese, R.id.home_chinese_literacy_all);
        // The owned literacy card switches to the course page with the course ViewPager on tab 2.
        assertEquals("the Chinese tab", 2, ((ViewPager) main.findViewById(R.id.course_viewpager)).getCurrentItem());
        CourseDetailActivity detail = openCourse(OutsideCourseChineseFragment.class);
        clickTask(detail, 3, 0);
        Intent task = nextStarted();
        // Chinese tasks open CourseCHActivity rather than CourseActivity, and the intent carries
        // goods_id 5 besides task_id 501.
        assertEquals(CourseCHActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(501, task.getIntExtra("task_id", 0));
        assertEquals(5, task.getIntExtra("goods_id", 0));
    }
}
