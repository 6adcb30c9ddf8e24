/*
 * Robolectric tests of the 发现 tab's short-video feed, driven through a real MainActivity.
 * openLookTab signs in, opens the tab, waits for the 推荐 child fragment, and lets the feed's first
 * load land before any test runs. The feed is a ViewPager whose pages carry a
 * Tiktok2Adapter.ViewHolder tag. page, current, text and player find views of the item at the
 * pager's current position, so every check reads the video on screen rather than a fixed child
 * index. swipeTo moves the pager and waits until that page's VideoView is playing; the tests then
 * drive likes, shares, comments, the exercise overlay, paging and refresh through clicks on those
 * views.
 */
package com.welvafen.greatclass.lookmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.dueeeke.videoplayer.player.VideoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.AppTest;
import com.welvafen.greatclass.lookmodule.mvp.ui.LookMainActivity;
import com.welvafen.greatclass.lookmodule.mvp.ui.adapter.Tiktok2Adapter;
import com.welvafen.greatclass.lookmodule.mvp.ui.fragment.LookFragment;
import com.welvafen.greatclass.lookmodule.mvp.ui.fragment.RecommendFragment;
import com.welvafen.greatclass.lookmodule.view.CommentDialog;
import com.welvafen.greatclass.lookmodule.view.CommentInputDialog;
import com.welvafen.greatclass.lookmodule.view.LookShareDialog;
import com.welvafen.greatclass.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * The 发现 tab, signed in as 13800000000 (user 1). The seed's feed has 12 short videos, 10 a page: video 1 (liked by
 * one other user, shared 3 times, 2 comments, exercise melon/lemon), video 2 (no comments, exercise three/tree).
 */
public class LookTest extends AppTest {
    /**
     * Built in openLookTab; every finder that is not scoped to a feed page searches this activity.
     */
    private MainActivity main;
    /**
     * The vertical feed pager. Its adapter count is the number of videos loaded so far: 10 after
     * the first page, 12 after the second.
     */
    private ViewPager feed;

    /**
     * Order matters here: the media provider and the AGREE_PROTECT flag are set before
     * MainActivity is built. With the flag already true, the privacy prompt checked in
     * FirstStartTest does not stand in the way of the tab click.
     */
    @Before
    public void openLookTab() {
        // Every media source reports a 1000 ms duration with no preparation delay, which is why
        // the feed videos count as 1 s long in the loop check.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SPUtil.saveBoolean("AGREE_PROTECT", true);
        signIn("13800000000", "12345678");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_activity_main_tab_find));
        // The LookFragment is found among MainActivity's fragments by type; get() throws if the
        // tab click did not add it.
        Fragment look = main.getSupportFragmentManager().getFragments().stream().filter(LookFragment.class::isInstance).findFirst().get();
        // Only a RecommendFragment that already has a view has inflated vp_recommend, so the
        // lookup two lines below depends on this wait.
        waitFor("the 推荐 page", () -> look.getChildFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null && f instanceof RecommendFragment));
        feed = main.findViewById(R.id.vp_recommend);
        // the feed refreshes itself once its pull-down animation has run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Both must hold: the adapter has the 10 items of page 1, and a VideoView is already
        // attached to the current page's container.
        waitFor("the first page of videos", () -> feed.getAdapter().getCount() == 10 && player() != null);
    }

    /** The page of the feed showing the video at position. */
    private View page(int position) {
        // ViewPager keeps only nearby pages as children, and not in position order, so each
        // child's ViewHolder tag is checked for its mPosition. A position the pager does not
        // currently hold ends in AssertionError.
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (((Tiktok2Adapter.ViewHolder) feed.getChildAt(i).getTag()).mPosition == position) {
                return feed.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    /**
     * Scoped to the shown page because every page inflates the same ids, and main.findViewById
     * could return the wrong page's view.
     */
    private View current(int id) {
        return page(feed.getCurrentItem()).findViewById(id);
    }

    private String text(int id) {
        return ((TextView) current(id)).getText().toString();
    }

    /** The player, in the page it plays in, or null. */
    private VideoView player() {
        // The player sits as the container's first child only on the page that is playing, so an
        // empty container means no player there yet.
        View container = current(R.id.container);
        return ((ViewGroup) container).getChildCount() > 0 ? (VideoView) ((ViewGroup) container).getChildAt(0) : null;
    }

    private void swipeTo(int position) {
        // false jumps straight to the page without a scroll animation; idling the main looper then
        // runs the page-change callbacks before the wait for playback starts.
        feed.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("video " + position + " to play", () -> player() != null && player().getCurrentPlayState() == VideoView.STATE_PLAYING);
    }

    /**
     * Covers playback, looping, preloading, paging at the end of the list, and the rule that only
     * video 0 can refresh the feed.
     */
    @Test
    public void feedPlaysLoopsPagesAndRefreshes() {
        // vp_look_content is the outer tab pager, and its current tab must be 推荐.
        ViewPager tabs = main.findViewById(R.id.vp_look_content);
        assertEquals("推荐", ((XTabLayout) main.findViewById(R.id.fragment_look_tab)).getTabAt(tabs.getCurrentItem()).getText().toString());
        // The home drawer stays locked closed while this tab is showing.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, ((DrawerLayout) main.findViewById(R.id.main_activity_main_drawer)).getDrawerLockMode(GravityCompat.START));
        assertEquals("@Lily老师", text(R.id.tv_username));
        waitFor("the first video to play", () -> player().getCurrentPlayState() == VideoView.STATE_PLAYING);
        // the videos are 1 s long: the first loops rather than completes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(VideoView.STATE_PLAYING, player().getCurrentPlayState());
        // the next videos (4 files in all) are preloaded whole into the cache
        File cache = new File(main.getCacheDir(), "video-cache");
        // cache.list() is null until the folder exists, so the null check has to come before the
        // length check.
        waitFor("the preloading", () -> cache.list() != null && cache.list().length == 4);

        SmartRefreshLayout refresh = main.findViewById(R.id.look_fragment_main_refresh);
        swipeTo(1);
        assertEquals("@数学小达人", text(R.id.tv_username));
        // Position 9 is the last of the 10 first-page videos; reaching it loads page 2, which adds
        // the remaining 2 videos (10 + 2 = 12).
        swipeTo(9);
        waitFor("the second page", () -> feed.getAdapter().getCount() == 12);
        // the last video asks for page 2 again, which is not served twice
        swipeTo(11);
        // No callback marks a request that was not served, so 1.5 s of wall-clock time is allowed
        // to pass before checking that the count is still 12.
        long answered = System.currentTimeMillis() + 1500;
        waitFor("the answer", () -> System.currentTimeMillis() > answered);
        assertEquals(12, feed.getAdapter().getCount());
        // only the first video pulls down to refresh
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A refresh started away from position 0 leaves all 12 loaded videos in place.
        assertEquals(12, feed.getAdapter().getCount());

        swipeTo(0);
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Refreshing from video 0 replaces the list with page 1 alone, so the count drops from 12
        // back to 10.
        waitFor("the feed to reload its first page", () -> feed.getAdapter().getCount() == 10);
    }

    /**
     * Counts come from the server's answers. Video 1 starts at 1 like; a like makes 2 and a second
     * tap returns it to 1. A share starts at 3 and becomes 4 after one share.
     */
    @Test
    public void likeAndShareCountsFollowTheServer() {
        assertEquals("1", text(R.id.tv_likenum));
        click(current(R.id.iv_like));
        waitFor("the like", () -> text(R.id.tv_likenum).equals("2"));
        // a second tap takes the like back
        click(current(R.id.iv_like));
        waitFor("the unlike", () -> text(R.id.tv_likenum).equals("1"));

        assertEquals("3", text(R.id.tv_sharenum));
        click(current(R.id.ll_share));
        LookShareDialog share = shownDialog(LookShareDialog.class);
        click(share.findViewById(R.id.share_pengyouquan));
        // Choosing a share target dismisses the dialog at once, before the count comes back.
        assertFalse(share.isShowing());
        waitFor("the share count", () -> text(R.id.tv_sharenum).equals("4"));
    }

    @Test
    public void likeOnALaterVideoUpdatesThatVideo() {
        // pages are not the pager's children in position order once earlier ones are dropped
        swipeTo(1);
        swipeTo(9);
        // Position 9 is video 10, which starts with no likes, so a like takes 0 to 1 on that page
        // and not on another.
        assertEquals("0", text(R.id.tv_likenum));
        click(current(R.id.iv_like));
        waitFor("the like of video 10", () -> text(R.id.tv_likenum).equals("1"));
    }

    @Test
    public void commentsListAndSend() {
        // Video 1 has two seeded comments, shown both in the header count and as two adapter rows.
        click(current(R.id.ll_comment));
        CommentDialog comments = shownDialog(CommentDialog.class);
        assertEquals("2条评论", ((TextView) comments.findViewById(R.id.dialog_comment_count)).getText().toString());
        RecyclerView list = comments.findViewById(R.id.recyclerview_commentlist);
        assertEquals(2, list.getAdapter().getItemCount());

        click(comments.findViewById(R.id.dialog_to_comment));
        CommentInputDialog input = shownDialog(CommentInputDialog.class);
        // an empty comment is not sent
        click(input.findViewById(R.id.dialog_comment_send));
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.dialog_comment_input)).setText("我也会唱水果歌");
        click(input.findViewById(R.id.dialog_comment_send));
        // The new count shows on the feed page and in the comment list dialog, which is still open
        // underneath.
        waitFor("the comment count", () -> text(R.id.tv_commentnum).equals("3"));
        assertEquals("3条评论", ((TextView) comments.findViewById(R.id.dialog_comment_count)).getText().toString());
        // The list gets no layout pass in the test, so it is measured at 1080 px wide with height
        // spec 0 (UNSPECIFIED) and laid out 4000 px tall to bind its rows. The new comment is then
        // the first child, ahead of the two older ones.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals("我也会唱水果歌", ((TextView) list.getChildAt(0).findViewById(R.id.item_comment_content_content)).getText().toString());
    }

    /** The option row of the exercise showing the given word. */
    private View option(ListView options, String word) {
        // The same measure and layout as in the comment test make the ListView create its rows.
        // find returns the TextView showing word; its parent is the clickable row, and null comes
        // back when no row shows the word.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        options.layout(0, 0, 1080, 4000);
        return find(options, TextView.class, word) == null ? null
                : (View) find(options, TextView.class, word).getParent();
    }

    /**
     * Only works when the background is a ColorDrawable; any other background throws
     * ClassCastException at the cast.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void quizRightAndWrongAnswers() {
        // The overlay and its option list belong to the tab's layout, not to a feed page, so they
        // are found through main.
        View exercise = main.findViewById(R.id.ll_look_exercise_bg);
        ListView options = main.findViewById(R.id.lv_look_prictise);
        // Video 1 has an exercise with 4 options: melon is the right answer and lemon a wrong one.
        assertEquals(View.VISIBLE, current(R.id.ll_prictise).getVisibility());
        click(current(R.id.ll_prictise));
        waitFor("the exercise", () -> exercise.getVisibility() == View.VISIBLE);
        // Opening the exercise pauses the video underneath.
        assertEquals(VideoView.STATE_PAUSED, player().getCurrentPlayState());
        assertEquals(4, options.getAdapter().getCount());

        View wrong = option(options, "lemon");
        click(wrong);
        // A wrong pick recolours that row at once; the toast only appears after the second of
        // idling, and it names the correct word, melon.
        assertEquals(0xFF950808, color(wrong));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("× 错误单词melon已自动加入背单词收藏，先来回顾一下", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, exercise.getVisibility());
        // the backdrop closes it and the video goes on
        click(exercise);
        assertEquals(View.GONE, exercise.getVisibility());
        waitFor("the video to resume", () -> player().getCurrentPlayState() == VideoView.STATE_PLAYING);

        // The entry is still visible after a wrong answer, so the same exercise can be opened
        // again.
        click(current(R.id.ll_prictise));
        waitFor("the exercise again", () -> exercise.getVisibility() == View.VISIBLE);
        View right = option(options, "melon");
        click(right);
        assertEquals(0xFF1E9508, color(right));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("√ 知识点+1", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, exercise.getVisibility());
        // A right answer closes the overlay and also hides this video's exercise entry, so it
        // cannot be answered twice.
        assertEquals(View.GONE, current(R.id.ll_prictise).getVisibility());
        // the video goes on once the correct sound has played
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the video to resume", () -> player().getCurrentPlayState() == VideoView.STATE_PLAYING);
    }

    @Test
    public void avatarOpensTheAuthorPage() {
        click(current(R.id.iv_usericon));
        LookMainActivity author = openNext(LookMainActivity.class);
        XTabLayout tabs = author.findViewById(R.id.tab_look_main);
        assertEquals("作品 234", tabs.getTabAt(0).getText().toString());
        assertEquals("喜欢 456", tabs.getTabAt(1).getText().toString());
        RecyclerView works = author.findViewById(R.id.look_main_works);
        waitFor("the works", () -> works.getAdapter() != null && works.getAdapter().getItemCount() == 19);
        click(author.findViewById(R.id.look_main_return));
        assertTrue(author.isFinishing());
    }
}
