/*
 * Tests the audio tab and its XmPlayerManager player. Before each test it makes every media source
 * 60 s long, grants storage writing, binds the app's play service for the player, signs in,
 * switches the pager to page 2 and keeps the audio fragment. After each test the manager is
 * released. albums(), openFirstAlbum() and openPlayer() chain from the tab's album list to the
 * album screen with its first 20 tracks, and then to a playing track screen. The tests cover
 * category and tag chips, paging to 25 tracks, the player's controls and dialogs, and the tab's
 * play button with and without a current track.
 */
package com.welvafen.greatclass.xmly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.AppTest;
import com.welvafen.greatclass.main.MainActivity;
import com.welvafen.greatclass.xmly.ui.TrackPlayActivity;
import com.welvafen.greatclass.xmly.ui.XmlyFragment;
import com.welvafen.greatclass.xmly.ui.XmlyListActivity;
import com.welvafen.greatclass.xmly.ui.dialog.TrackAblumDialog;
import com.welvafen.greatclass.xmly.ui.dialog.VoiceSpeedDialog;
import com.welvafen.greatclass.xmly.ui.dialog.VoiceTimerDialog;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The 音频 tab, signed in as 13800000000: categories 儿童 and 英语 show; 儿童's first tag 儿歌 holds the album
 * 小兔子乖乖 经典儿歌 (60001, 25 tracks).
 */
public class XmlyTest extends AppTest {
    private MainActivity main;
    private Fragment audio;

    @Before
    public void openAudioTab() {
        // Each source reports 60000 ms with no prepare delay, long enough to seek to the middle
        // and to keep playing while a sleep timer runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // Grants the storage-writing permission to the application before any screen checks it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the host starts the app's play service when the player binds it, as Android does
        XmlyPlayService service = Robolectric.setupService(XmlyPlayService.class);
        // Registers the set-up service's binder under its component name, so binding
        // XmlyPlayService connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XmlyPlayService.class), service.onBind(null));
        SPUtil.saveBoolean("AGREE_PROTECT", true);
        signIn("13800000000", "12345678");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_activity_main_tab_audio));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_activity_main_viewpager)).getCurrentItem());
        audio = main.getSupportFragmentManager().getFragments().stream().filter(XmlyFragment.class::isInstance).findFirst().get();
    }

    @After
    public void stopPlayer() {
        // Releases the player manager after each test, so a playing track or timer does not carry
        // into the next test.
        XmPlayerManager.release();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        // Album and track lists are laid out 6000 px tall so that a whole page of rows becomes
        // children.
        view.layout(0, 0, 1080, 6000);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Finds a chip by its text and fails with the chip's name at once, rather than letting a null
     * fail later inside click.
     */
    private static View chip(ViewGroup chips, String name) {
        View found = find(chips, TextView.class, name);
        if (found == null) {
            throw new AssertionError("no chip " + name);
        }
        return found;
    }

    private RecyclerView albums() {
        RecyclerView albums = audio.getView().findViewById(R.id.ablum_recycler);
        // At least one album is enough here, since the count depends on the selected tag.
        waitFor("the albums", () -> albums.getAdapter() != null && albums.getAdapter().getItemCount() > 0);
        layout(albums);
        return albums;
    }

    /** 小兔子乖乖 经典儿歌 opened from the tab, with its first page of tracks. */
    private RecyclerView openFirstAlbum() {
        click(albums().getChildAt(0));
        XmlyListActivity album = openNext(XmlyListActivity.class);
        assertEquals("小兔子乖乖 经典儿歌", text(album.findViewById(R.id.common_layout_title_title)));
        RecyclerView tracks = album.findViewById(R.id.album_recycler);
        // The first page holds 20 of the album's 25 tracks.
        waitFor("the first page", () -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() == 20);
        return tracks;
    }

    private TrackPlayActivity openPlayer(RecyclerView tracks, int row) {
        layout(tracks);
        click(tracks.getChildAt(row));
        TrackPlayActivity player = openNext(TrackPlayActivity.class);
        // Lets two seconds of main-looper time pass so playback can start before the wait checks
        // isPlaying.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the track playing", () -> XmPlayerManager.getInstance(player).isPlaying());
        return player;
    }

    @Test
    public void browseShowsChildrensAndEnglishCategoriesTheirTagsAndAlbums() {
        ViewGroup categories = audio.getView().findViewById(R.id.category_view);
        ViewGroup tags = audio.getView().findViewById(R.id.tag_views);
        waitFor("the categories", () -> find(categories, TextView.class, "英语") != null);
        // 音乐 must be missing, because only the children's and English categories are shown.
        assertEquals(null, find(categories, TextView.class, "音乐"));
        waitFor("儿童's tags", () -> find(tags, TextView.class, "国学") != null);
        assertEquals("小兔子乖乖 经典儿歌", text(find(albums().getChildAt(0), TextView.class, "小兔子乖乖 经典儿歌")));

        click(chip(categories, "英语"));
        waitFor("英语's tags", () -> find(tags, TextView.class, "口语") != null);
        click(chip(tags, "口语"));
        // Layout runs inside the wait because the album list changes after the tag click, and new
        // rows exist only once laid out.
        waitFor("the 口语 albums", () -> {
            layout(albums());
            return find(albums(), TextView.class, "每日英语口语") != null;
        });
    }

    @Test
    public void albumListsItsTracksAndLoadsMoreUntilAShortPage() throws Exception {
        RecyclerView tracks = openFirstAlbum();
        SmartRefreshLayout refresh = (SmartRefreshLayout) tracks.getParent();
        // Loading the next page adds 5 tracks to make 25; 5 is fewer than a page of 20, so
        // automatic loading must turn off.
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the second page", () -> tracks.getAdapter().getItemCount() == 25);
        // The flag is a private field declared on
        // com.scwang.smart.refresh.layout.SmartRefreshLayout, so reflection reads it from that
        // class.
        Field autoLoadMore = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mEnableAutoLoadMore");
        autoLoadMore.setAccessible(true);
        assertFalse("a short page ends the automatic loading", autoLoadMore.getBoolean(refresh));
    }

    @Test
    public void playerPlaysPausesSwitchesSeeksAndSetsModeSpeedListAndTimer() throws Exception {
        TrackPlayActivity player = openPlayer(openFirstAlbum(), 0);
        XmPlayerManager manager = XmPlayerManager.getInstance(player);
        TextView title = player.findViewById(R.id.titleView);
        waitFor("the title", () -> "第1集 小兔子乖乖".equals(text(title)));

        // The play button toggles: the first click pauses at once, and the second resumes
        // asynchronously.
        click(player.findViewById(R.id.xmly_play_btn));
        assertFalse(manager.isPlaying());
        click(player.findViewById(R.id.xmly_play_btn));
        waitFor("playing again", manager::isPlaying);

        click(player.findViewById(R.id.xmly_next_btn));
        waitFor("the next track", () -> "第2集 小兔子乖乖".equals(text(title)));
        click(player.findViewById(R.id.xmly_pre_btn));
        waitFor("the previous track", () -> "第1集 小兔子乖乖".equals(text(title)));

        SeekBar seek = player.findViewById(R.id.progress_bar);
        seek.setProgress(50);
        // setProgress alone does not call onStopTrackingTouch, so the screen's listener is read
        // from SeekBar's private field and called as a finished drag would call it.
        Field listener = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
        listener.setAccessible(true);
        ((SeekBar.OnSeekBarChangeListener) listener.get(seek)).onStopTrackingTouch(seek);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("the seek", () -> manager.isPlaying() && seek.getProgress() >= 50);

        // Only identity is compared, so any change of mode passes.
        Object mode = manager.getPlayMode();
        click(player.findViewById(R.id.play_mode));
        waitFor("the next play mode", () -> manager.getPlayMode() != mode);

        click(player.findViewById(R.id.play_speed));
        RecyclerView speeds = shownDialog(VoiceSpeedDialog.class).findViewById(R.id.recycler_view);
        layout(speeds);
        // Choosing 1.5X must set the manager's tempo to 1.5 and the button label to x1.5.
        click(find(speeds, TextView.class, "1.5X"));
        assertEquals(1.5f, manager.getTempo(), 0.001f);
        assertEquals("x1.5", text(player.findViewById(R.id.play_speed)));

        click(player.findViewById(R.id.ablum_list));
        RecyclerView list = shownDialog(TrackAblumDialog.class).findViewById(R.id.recycler_view);
        layout(list);
        // The dialog lists the 20 tracks loaded so far, and row 2 is the third episode.
        assertEquals(20, list.getAdapter().getItemCount());
        click(list.getChildAt(2));
        waitFor("the track picked", () -> "第3集 小兔子乖乖".equals(text(title)));

        click(player.findViewById(R.id.play_timer));
        RecyclerView timers = shownDialog(VoiceTimerDialog.class).findViewById(R.id.recycler_view);
        layout(timers);
        click(find(timers, TextView.class, "10(分钟)"));
        // After 9 minutes of a 10-minute timer, playback must go on; 不开启 is then chosen and 2 more
        // minutes pass, 11 in total, so playing past the mark shows the timer was cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertTrue("still playing before ten minutes", manager.isPlaying());
        click(player.findViewById(R.id.play_timer));
        timers = shownDialog(VoiceTimerDialog.class).findViewById(R.id.recycler_view);
        layout(timers);
        click(find(timers, TextView.class, "不开启"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue("不开启 cancels the timer", manager.isPlaying());
    }

    @Test
    public void tabPlayButtonOpensWhatIsPlayingAndNothingWhenNothingIs() {
        click(audio.getView().findViewById(R.id.play_btn));
        // With nothing played yet, the player screen opens and finishes itself at once.
        TrackPlayActivity nothing = openNext(TrackPlayActivity.class);
        assertTrue(nothing.isFinishing());

        // Playing row 1 makes the second episode current, and the tab button must reopen it.
        openPlayer(openFirstAlbum(), 1);
        click(audio.getView().findViewById(R.id.play_btn));
        TrackPlayActivity current = openNext(TrackPlayActivity.class);
        assertEquals("第2集 小兔子乖乖", text(current.findViewById(R.id.titleView)));
        assertFalse(current.isFinishing());
    }
}
