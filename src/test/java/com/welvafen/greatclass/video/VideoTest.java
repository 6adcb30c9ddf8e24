/*
 * Exercises the video tab of the main screen. Before each test it makes every media source one
 * second long, signs in, and switches the pager to page 1. groups() finds the video fragment,
 * waits for its category tabs, lets the first category's list refresh itself, and lays out its two
 * groups. moreOfFirstGroup() builds on that to open the first group's more page with three
 * episodes. The tests check group content and pull-to-refresh, the language switch for episodes,
 * playing and switching a free episode with back leaving full screen first, and that a VIP episode
 * opens only the pay page.
 */
package com.welvafen.greatclass.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dueeeke.videoplayer.player.VideoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.AppTest;
import com.welvafen.greatclass.common.event.EventUser;
import com.welvafen.greatclass.main.MainActivity;
import com.welvafen.greatclass.video.mvp.ui.activity.VideoDetailsListActivity;
import com.welvafen.greatclass.video.mvp.ui.activity.VideoSeeMoreActivity;
import com.welvafen.greatclass.video.mvp.ui.fragment.VideoFragment;
import com.welvafen.greatclass.wxpaymodule.mvp.ui.WXpayActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * The 视频 tab, signed in as 13800000000 (not VIP). The first category 英文儿歌 holds ABC字母歌 and 小熊一家.
 */
public class VideoTest extends AppTest {
    private MainActivity main;

    @Before
    public void openVideoTab() {
        // Every media source reports a 1000 ms length with no prepare delay, so the player can get
        // past preparing without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SPUtil.saveBoolean("AGREE_PROTECT", true);
        signIn("13800000000", "12345678");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_activity_main_tab_video));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_activity_main_viewpager)).getCurrentItem());
    }

    /**
     * Measures to exactly 1080 px wide with an unspecified height, then lays out 4000 px tall, so
     * rows exist as children that getChildAt can reach.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 1080, 4000);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The groups of the first category, once loaded and laid out. */
    private RecyclerView groups() {
        // Finds the video fragment by type among the main screen's fragments; get() fails the test
        // if it is absent.
        Fragment video = main.getSupportFragmentManager().getFragments().stream().filter(VideoFragment.class::isInstance).findFirst().get();
        waitFor("the categories", () -> video.getView().<RecyclerView>findViewById(R.id.video_fragment_tab_recycler).getAdapter() != null);
        // The first child fragment is the first category's page, and its list holds the groups.
        Fragment first = video.getChildFragmentManager().getFragments().get(0);
        RecyclerView groups = first.getView().findViewById(R.id.video_fragment_list_rv);
        // the list refreshes itself once its pull-down animation has run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first category holds two groups, and nothing is laid out until both are bound.
        waitFor("the groups", () -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);
        layout(groups);
        return groups;
    }

    private static <T extends Activity> T open(Class<T> type) {
        // Unlike a bare openNext, this waits for a start first, for screens that open only after a
        // network answer.
        waitFor(type.getSimpleName(), () -> nextStartedPeek() != null);
        return openNext(type);
    }

    /** 更多 of the first group (ABC字母歌), with its English episodes. */
    private VideoSeeMoreActivity moreOfFirstGroup() {
        click(groups().getChildAt(0).findViewById(R.id.more_tv));
        VideoSeeMoreActivity more = open(VideoSeeMoreActivity.class);
        RecyclerView episodes = more.findViewById(R.id.video_more_recycler);
        // Three episodes are expected; index 2 is the one the VIP test clicks.
        waitFor("the episodes", () -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() == 3);
        layout(episodes);
        return more;
    }

    @Test
    public void categoriesShowTheirGroupsWithTheFirstTwoEpisodes() {
        // a 更多 of the home page opens this tab
        click(main.findViewById(R.id.main_activity_main_tab_home));
        // Posting a go_viedeo event with tab index 1 does what the home page's more link does, and
        // the pager must move back to page 1.
        EventUser more = new EventUser(EventUser.go_viedeo);
        more.setTabIndex(1);
        EventBus.getDefault().post(more);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_activity_main_viewpager)).getCurrentItem());
        RecyclerView groups = groups();
        // The tab list lives in the fragment's view, reached through the root view of the group
        // list's parent.
        RecyclerView tabs = ((View) groups.getParent()).getRootView().findViewById(R.id.video_fragment_tab_recycler);
        assertEquals(3, tabs.getAdapter().getItemCount());
        View abc = groups.getChildAt(0);
        assertEquals("ABC字母歌", text(abc, R.id.title_tv));
        assertEquals("A is for Apple", text(abc, R.id.content_tv1));
        assertEquals("B is for Ball", text(abc, R.id.content_tv2));

        // pulling down loads the groups again
        RecyclerView.Adapter<?> before = groups.getAdapter();
        ((SmartRefreshLayout) groups.getParent()).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the groups again", () -> groups.getAdapter() != before);
        assertEquals(2, groups.getAdapter().getItemCount());
    }

    @Test
    public void groupPageSwitchesTheEpisodesLanguage() {
        VideoSeeMoreActivity more = moreOfFirstGroup();
        RecyclerView episodes = more.findViewById(R.id.video_more_recycler);
        assertEquals("A is for Apple", text(episodes.getChildAt(0), R.id.more_tv));
        // The Chinese tab reloads the episodes; layout runs inside the wait because new rows
        // appear only once laid out again.
        click(more.findViewById(R.id.tab_lanuage_bt_ch));
        waitFor("the Chinese episodes", () -> {
            layout(episodes);
            return episodes.getChildCount() > 0 && "字母A：苹果".equals(text(episodes.getChildAt(0), R.id.more_tv));
        });
    }

    @Test
    public void freeEpisodePlaysSwitchesAndLeavesFullScreenFirst() {
        click(groups().getChildAt(1).findViewById(R.id.layout1));
        VideoDetailsListActivity player = open(VideoDetailsListActivity.class);
        // The title bar shows the playing episode's name, so the wait lasts until the first
        // episode has loaded.
        waitFor("the first episode", () -> "Little Bear Goes Out".equals(text(player.getWindow().getDecorView(), R.id.common_layout_title_title)));
        VideoView video = player.findViewById(R.id.video_player);
        // Any state but idle or error counts as started, since with the fake media the player may
        // still be preparing.
        assertTrue(video.getCurrentPlayState() != VideoView.STATE_IDLE && video.getCurrentPlayState() != VideoView.STATE_ERROR);

        RecyclerView list = player.findViewById(R.id.video_detail_listv_rv);
        layout(list);
        // Picking the second row switches the episode at once, so the title is checked without
        // waiting.
        click(list.getChildAt(1).findViewById(R.id.detail_item_layout));
        assertEquals("Little Bear's Birthday", text(player.getWindow().getDecorView(), R.id.common_layout_title_title));

        // The first back press must only leave full screen, and only the second finishes the
        // screen.
        video.startFullScreen();
        player.onBackPressed();
        assertFalse(video.isFullScreen());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void vipEpisodeOpensTheVipPageForAUserWhoIsNotVip() {
        VideoSeeMoreActivity more = moreOfFirstGroup();
        RecyclerView episodes = more.findViewById(R.id.video_more_recycler);
        click(episodes.getChildAt(2).findViewById(R.id.more_layout));
        // Only the pay page may start; the null from the second nextStarted shows the episode page
        // did not open as well.
        Intent next = nextStarted();
        assertEquals(WXpayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, nextStarted());
    }
}
