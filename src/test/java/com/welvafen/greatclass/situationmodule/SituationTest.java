package com.welvafen.greatclass.situationmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welvafen.base.net.HttpService;
import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.AppTest;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.home.mvp.ui.activity.ExerciseActivity;
import com.welvafen.greatclass.home.net.HomeApi;
import com.welvafen.greatclass.home.net.response.CourseDetail;
import com.welvafen.greatclass.main.MainActivity;
import com.welvafen.greatclass.situationmodule.mvp.ui.activity.WrongQuestionActivity;
import com.welvafen.greatclass.situationmodule.mvp.ui.fragment.EnglishErrorLogFragment;
import com.welvafen.greatclass.situationmodule.mvp.ui.fragment.MathErrorLogFragment;
import com.welvafen.greatclass.situationmodule.mvp.ui.fragment.StudySituationFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * 学情报告 from the side menu. 13800000000 starts with no wrong answers; the seed gives 13900000000 twelve wrong
 * English questions and two wrong Math ones.
 */
public class SituationTest extends AppTest {
    private MainActivity main;

    private void openReport(String phone) {
        SPUtil.saveBoolean("AGREE_PROTECT", true);
        signIn(phone, "12345678");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        nextStarted();
        click(main.findViewById(R.id.mine_menu_report));
        assertEquals(5, ((ViewPager) main.findViewById(R.id.main_activity_main_viewpager)).getCurrentItem());
        // the list refreshes itself once its pull-down animation has run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Lays the list out and gives its row at position. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void pull(SmartRefreshLayout refresh, boolean more) {
        if (more) {
            refresh.autoLoadMore();
        } else {
            refresh.autoRefresh();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void reportListsTheLatestWrongAnswers() {
        openReport("13800000000");
        View empty = main.findViewById(R.id.no_errorlog);
        waitFor("the empty report", () -> empty.getVisibility() == View.VISIBLE);

        // two wrong answers, as a lesson's exercises record them: English, then Math
        HomeApi api = HttpService.instance().getService(HomeApi.class);
        api.setExerciseCorrect(GlobalCache.getToken(), 31111, 0, "B").blockingFirst();
        api.setExerciseCorrect(GlobalCache.getToken(), 21111, 0, "A").blockingFirst();
        pull(main.findViewById(R.id.refresh_wrongquestion), false);
        RecyclerView list = main.findViewById(R.id.recyclerview_wrongquestion_content);
        waitFor("the two wrong questions", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("01", text(row(list, 0), R.id.tv_errorlogs_num));
        assertEquals("1、2、3、（  ）、5，括号里应该填几？", text(row(list, 0), R.id.tv_errorlogs_detail));
        assertEquals("02", text(row(list, 1), R.id.tv_errorlogs_num));
        assertEquals("“书”用英语怎么说？", text(row(list, 1), R.id.tv_errorlogs_detail));

        click(row(list, 0).findViewById(R.id.ll_item));
        Intent exercise = nextStarted();
        assertEquals(ExerciseActivity.class.getName(), exercise.getComponent().getClassName());
        assertEquals(21111, ((CourseDetail) exercise.getSerializableExtra("question")).id);

        // the title's 返回 goes back to 首页, as the back key does
        click(page(main, StudySituationFragment.class).findViewById(R.id.common_layout_title_left));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_activity_main_viewpager)).getCurrentItem());
        assertFalse(main.isFinishing());
    }

    private static View page(FragmentActivity activity, Class<?> type) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    @Test
    public void wrongQuestionBookPagesBySubject() throws Exception {
        openReport("13900000000");
        click(main.findViewById(R.id.situation_wrongquestionmore));
        WrongQuestionActivity book = openNext(WrongQuestionActivity.class);
        ViewPager pager = book.findViewById(R.id.errorlog_viewpager);
        assertEquals("英语", ((com.androidkun.xtablayout.XTabLayout) book.findViewById(R.id.errorlog_tab)).getTabAt(pager.getCurrentItem()).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View english = page(book, EnglishErrorLogFragment.class);
        RecyclerView list = english.findViewById(R.id.recyclerview_errorlog_math);
        waitFor("the first ten", () -> list.getAdapter().getItemCount() == 10);

        SmartRefreshLayout refresh = english.findViewById(R.id.errorlog_refresh);
        pull(refresh, true);
        waitFor("the last two", () -> list.getAdapter().getItemCount() == 12);
        // past the last page nothing more is asked
        Field noMore = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mFooterNoMoreData");
        noMore.setAccessible(true);
        for (int i = 0; i < 5 && !noMore.getBoolean(refresh); i++) {
            pull(refresh, true);
        }
        assertTrue(noMore.getBoolean(refresh));
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("10", text(row(list, 9), R.id.tv_errorlogs_num));

        click(row(list, 0).findViewById(R.id.ll_item));
        assertEquals(31223, ((CourseDetail) nextStarted().getSerializableExtra("question")).id);

        pager.setCurrentItem(0);
        RecyclerView math = page(book, MathErrorLogFragment.class).findViewById(R.id.recyclerview_errorlog_math);
        waitFor("the two Math questions", () -> math.getAdapter().getItemCount() == 2);
    }
}
