/*
 * Opens 同步学习 from the English page and checks its unit list for the default textbook. It then
 * changes the textbook through the screen's popup and checks that the list reloads with the new
 * textbook's units. Last, it taps a lesson of the new first unit and checks the CourseActivity
 * intent's kl_en_id and subject extras.
 */
package com.welvafen.greatclass.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.greatclass.home.mvp.ui.activity.CourseActivity;
import com.welvafen.greatclass.home.mvp.ui.activity.SynchronizationActivity;
import com.welvafen.greatclass.home.mvp.ui.fragment.EnglishFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StudyTest extends HomeTest {

    /** 同步学习 of the English page, once its units are there. */
    private RecyclerView openEnglishUnits() {
        click(page(EnglishFragment.class).getView().findViewById(R.id.home_english_course_study));
        SynchronizationActivity study = openNext(SynchronizationActivity.class);
        RecyclerView units = study.findViewById(R.id.rv_home_english_study);
        // The adapter is null-checked first because it may not be set when the screen opens.
        waitFor("the units", () -> units.getAdapter() != null && units.getAdapter().getItemCount() > 0);
        assertEquals("人教版一年级上册", text(study.findViewById(R.id.study_title_course)));
        return units;
    }

    /** The lessons of the first unit, which is open. */
    private static ListView firstUnitLessons(RecyclerView units) {
        // Measured and laid out by hand so getChildAt(0) is the first unit's row; it is called
        // again after the reload so the row read is the new first unit.
        units.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        units.layout(0, 0, 1080, 4000);
        return units.getChildAt(0).findViewById(R.id.item_unit_course);
    }

    @Test
    public void synchronizedStudyListsUnitsAndChangingTheTextbookReloadsThem() {
        RecyclerView units = openEnglishUnits();
        assertEquals(2, units.getAdapter().getItemCount());
        assertEquals("Unit 1", text(firstUnitLessons(units).getRootView(), R.id.item_unit_name));
        assertEquals(2, firstUnitLessons(units).getAdapter().getCount());

        View changeCourse = ((View) units.getParent()).getRootView().findViewById(R.id.study_title_changecourse);
        click(changeCourse);
        // The textbook chooser is a PopupWindow, so its content is read from Robolectric's latest
        // popup on the application rather than from a dialog.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickRow(popup.findViewById(R.id.rv_dialog_course_version), "外研版");
        click(popup.findViewById(R.id.tv_dialog_course_commit));
        // One unit instead of two shows the list reloaded for 外研版.
        waitFor("the other textbook's units", () -> units.getAdapter().getItemCount() == 1);
        assertEquals("外研版一年级上册", text(changeCourse.getRootView(), R.id.study_title_course));

        ListView lessons = firstUnitLessons(units);
        // Position 1 is the unit's second lesson; its intent carries kl_en_id 3212 and subject 3.
        lessons.performItemClick(null, 1, 0);
        Intent lesson = nextStarted();
        assertEquals(CourseActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(3212, lesson.getIntExtra("kl_en_id", 0));
        assertEquals(3, lesson.getIntExtra("subject", 0));
    }
}
