/*
 * Tests the flash card screens on top of HomeTest: the group list for the user's grade, the card
 * pager with each word pronounced, recording, scoring and sharing, and the categories route.
 * Before each test the audio permissions are granted and every MediaPlayer lasts 1 s, and each new
 * player's shadow is collected in players. The microphone is replaced by a generator of 16-bit
 * little-endian mono PCM at 16 kHz, which the recording screens read. pronounced() finds a started
 * player by its data source. list() waits for a RecyclerView's data and then lays it out so that
 * its rows exist.
 */
package com.welvafen.greatclass.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.flashmodule.R;
import com.welvafen.greatclass.card.mvp.ui.EvlationDialog;
import com.welvafen.greatclass.card.mvp.ui.FlashCardListActivity;
import com.welvafen.greatclass.card.mvp.ui.FlashGroupCardActivity;
import com.welvafen.greatclass.card.mvp.ui.FlashGroupListActivity;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.home.HomeTest;
import com.welvafen.greatclass.home.mvp.ui.fragment.EnglishFragment;
import com.welvafen.greatclass.user.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Flash cards from the home tab: the groups of the user's grade, learning a group card by card with each word
 * pronounced, recording and its score, sharing the score, and the categories.
 */
public class FlashCardTest extends HomeTest {
    /**
     * Sample rate in Hz; with 2 bytes per sample, one second of audio is RATE * 2 = 32000 bytes.
     */
    private static final int RATE = 16000;
    /**
     * Every player created in the test, in creation order, so an earlier word's player can still
     * be found.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** The phone's microphone hears 0.7 s of a 440 Hz tone, then silence, twice as fast as real time; the speaker plays 1 s. */
    @Before
    public void microphoneAndSpeaker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Running sample index shared across reads, so the tone continues between buffers and
            // the 0.7 s cutoff counts from the first read.
            private long sample;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                try {
                    // Sleeps half the buffer's real duration: 3200 bytes is 0.1 s of audio, and
                    // 3200 * 500 / 32000 = 50 ms.
                    Thread.sleep(size * 500L / (RATE * 2));
                } catch (InterruptedException e) {
                    // An interrupted read fails the test instead of returning partial data.
                    throw new AssertionError(e);
                }
                // Writes whole 16-bit samples only; for an odd size, the last byte is left as it
                // was.
                for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
                    // The first RATE * 7 / 10 = 11200 samples are a 440 Hz sine of amplitude 8000,
                    // and every later sample is zero.
                    short value = sample < RATE * 7 / 10 ? (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / RATE)) : 0;
                    // Low byte first, which is little-endian PCM.
                    data[i] = (byte) value;
                    data[i + 1] = (byte) (value >> 8);
                }
                // Always reports the full request as read.
                return size;
            }
        });
    }

    private FlashGroupListActivity openGroups() {
        // Fully qualified because the imported R belongs to the flash card module.
        click(page(EnglishFragment.class).getView().findViewById(com.welvafen.greatclass.home.R.id.home_english_flashcard));
        return openNext(FlashGroupListActivity.class);
    }

    private static RecyclerView list(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Advances 1 s of looper time first so that delayed work runs; the wait then requires the
        // adapter to be set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the list", () -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Taps the item of the list that shows the given text. */
    private static void clickItem(RecyclerView list, String text) {
        // findContainingItemView maps the text view to its row, which is the part that handles
        // taps.
        click(list.findContainingItemView(find(list, TextView.class, text)));
    }

    private FlashGroupCardActivity openFruits() {
        clickItem(list(openGroups().getWindow().getDecorView()), "水果");
        FlashGroupCardActivity cards = openNext(FlashGroupCardActivity.class);
        ViewPager pager = cards.findViewById(R.id.flash_pager);
        waitFor("the cards", () -> pager.getAdapter() != null);
        return cards;
    }

    private boolean pronounced(String word) {
        // Built the same way as the word's voice source, so equals matches the player's data
        // source.
        DataSource voice = DataSource.toDataSource("http://dict.youdao.com/dictvoice?type=0&audio=" + word);
        // A player counts only if it has that source and is currently started.
        return players.stream().anyMatch(p -> voice.equals(p.getDataSource()) && p.getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void flashCardButtonListsTheGroupsOfTheUsersGradeWithTheirDifficulty() {
        View groups = openGroups().getWindow().getDecorView();
        RecyclerView list = list(groups);
        // Two groups exist for the user's grade.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(find(groups, TextView.class, "闪卡:01/01"));
        // The difficulty label sits in the same parent as the group's name.
        assertEquals("难度：1", ((TextView) ((View) find(list, TextView.class, "水果").getParent()).findViewById(R.id.group_diff_info)).getText().toString());
        assertEquals("难度：2", ((TextView) ((View) find(list, TextView.class, "动物").getParent()).findViewById(R.id.group_diff_info)).getText().toString());
    }

    @Test
    public void signedOutTheButtonAsksToSignInAndCloses() {
        // Signs out before the tap, so the list screen opens without a session.
        LoginManager.getInstance().logout(true, null);
        FlashGroupListActivity groups = openGroups();
        assertTrue(ShadowToast.showedToast("请先登录"));
        assertTrue(groups.isFinishing());
    }

    @Test
    public void aGroupShowsItsCardsOneByOneEachWordPronounced() {
        FlashGroupCardActivity cards = openFruits();
        ViewPager pager = cards.findViewById(R.id.flash_pager);
        View next = cards.findViewById(R.id.flash_next);
        // The 水果 group has three cards, and the first card is pronounced when the screen opens.
        assertEquals(3, pager.getAdapter().getCount());
        waitFor("apple pronounced", () -> pronounced("apple"));
        click(next);
        assertEquals(1, pager.getCurrentItem());
        waitFor("banana pronounced", () -> pronounced("banana"));
        click(next);
        assertEquals(2, pager.getCurrentItem());
        // On the last card the next button is disabled.
        assertFalse("the last card has no next", next.isEnabled());
    }

    @Test
    public void anUnknownGroupSaysSoAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlashGroupCardActivity.class).putExtra("CardGroupName", "没有的组");
        FlashGroupCardActivity cards = Robolectric.buildActivity(FlashGroupCardActivity.class, intent).setup().get();
        // The refusal comes asynchronously, so the test waits for finish and then reads the toast.
        waitFor("the refusal", cards::isFinishing);
        assertEquals("没有这个闪卡分组", ShadowToast.getTextOfLatestToast());
    }

    /** Records about two seconds, plays them back, and the evaluation's score opens the score dialog. */
    private EvlationDialog recordAndPlayBack(FlashGroupCardActivity cards) {
        TextView record = cards.findViewById(R.id.flash_record_button);
        // The first tap starts recording, and the label turns to 停止.
        click(record);
        assertEquals("停止", record.getText().toString());
        // The second tap stops recording; the label becomes 回放 and the redo control is selected.
        click(record);
        assertEquals("回放", record.getText().toString());
        assertTrue("a recording can be redone", cards.findViewById(R.id.repeat_record).isSelected());
        // The third tap plays back the 1 s recording.
        click(record);
        // 2 s of looper time covers the 1 s playback and the score's arrival before the dialog is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shownDialog(EvlationDialog.class);
    }

    @Test
    public void aRecordingPlayedBackIsScoredInTheDialogWithTheUserAndTheCard() {
        EvlationDialog dialog = recordAndPlayBack(openFruits());
        // The generated tone scores 100.0.
        assertEquals("100.0", ((TextView) dialog.findViewById(R.id.speed_value)).getText().toString());
        assertEquals("小明", ((TextView) dialog.findViewById(R.id.user_name)).getText().toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aRecordingUnderASecondIsTooShort() {
        FlashGroupCardActivity cards = openFruits();
        TextView record = cards.findViewById(R.id.flash_record_button);
        // performClick twice in a row stops the recording with no time for audio, so it falls
        // under a second.
        record.performClick();
        record.performClick();
        waitFor("the warning", () -> "录音时间太短".equals(ShadowToast.getTextOfLatestToast()));
        // The label returns to its starting 录音.
        assertEquals("录音", record.getText().toString());
    }

    @Test
    public void theScoreIsSharedToWeChat() throws Exception {
        FlashGroupCardActivity cards = openFruits();
        EvlationDialog dialog = recordAndPlayBack(cards);
        click(dialog.findViewById(R.id.weixin_share));
        // Shares to both targets; the image-failure message must not have been shown.
        click(dialog.findViewById(R.id.circle_share));
        assertFalse(ShadowToast.showedToast("分享图加载失败"));

        // the next card's score, in the same screen, shares a picture of its own score
        dialog.dismiss();
        click(cards.findViewById(R.id.flash_next));
        recordAndPlayBack(cards);
        TextView score = dialog.findViewById(R.id.speed_value);
        // Waits until the dialog shows a score other than the first one.
        waitFor("the second score", () -> dialog.isShowing() && !"100.0".contentEquals(score.getText()));
        click(dialog.findViewById(R.id.weixin_share));
        // The private share view is read by reflection; its score must match the one shown, not
        // the previous card's.
        Field picture = EvlationDialog.class.getDeclaredField("evlationShareView");
        picture.setAccessible(true);
        assertEquals(score.getText().toString(), ((TextView) ((View) picture.get(dialog)).findViewById(R.id.share_score)).getText().toString());
    }

    @Test
    public void theCategoriesRouteListsEachGradeAndACategoryOpensItsGroups() {
        // Navigates the route with an empty GetUrl, starting from the main activity.
        ARouter.getInstance().build(ArouterUtils.MODULE_FLASHCARD_CARDGROUP).withString("GetUrl", "").navigation(main);
        FlashCardListActivity categories = openNext(FlashCardListActivity.class);
        RecyclerView list = list(categories.getWindow().getDecorView());
        // One row per grade: six in the seed.
        assertEquals(6, list.getAdapter().getItemCount());
        assertNotNull(find(list, TextView.class, "二年级"));
        // The row showing 02 opens that grade's groups.
        clickItem(list, "02");
        RecyclerView groups = list(openNext(FlashGroupListActivity.class).getWindow().getDecorView());
        // That grade has a single group, 颜色.
        assertEquals(1, groups.getAdapter().getItemCount());
        assertNotNull(find(groups, TextView.class, "颜色"));
    }
}
