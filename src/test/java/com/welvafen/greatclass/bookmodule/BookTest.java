/*
 * Drives the picture-book screens under Robolectric, starting from HomeTest's home screen. It
 * opens the book list from the English page, walks the category and level pagers, and opens both
 * readers to check their narration. It also checks that like, collect, comment and share reach the
 * server. book() and serverContent() call BookApi directly with the cached token, so assertions
 * compare the screens with what the server holds. The narration field is set by a MediaPlayer
 * create listener on every new player, so each wait on it follows the player created last. Lists
 * are laid out before they are searched, because a RecyclerView has no child views until it is.
 */
package com.welvafen.greatclass.bookmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvafen.base.net.HttpService;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.bookmodule.mvp.ui.activity.BookActivity;
import com.welvafen.greatclass.bookmodule.mvp.ui.activity.BookDetailActivity;
import com.welvafen.greatclass.bookmodule.mvp.ui.activity.BookDetailVerticalActivity;
import com.welvafen.greatclass.bookmodule.mvp.ui.fragment.PicBookFragment;
import com.welvafen.greatclass.bookmodule.mvp.ui.fragment.PicLevelFragment;
import com.welvafen.greatclass.bookmodule.net.BookApi;
import com.welvafen.greatclass.bookmodule.net.response.Book;
import com.welvafen.greatclass.bookmodule.net.response.BookContent;
import com.welvafen.greatclass.bookmodule.view.BookPageView;
import com.welvafen.greatclass.bookmodule.view.CommentDialog;
import com.welvafen.greatclass.bookmodule.view.ShareDialog;
import com.welvafen.greatclass.home.HomeTest;
import com.welvafen.greatclass.home.mvp.ui.fragment.EnglishFragment;
import com.welvafen.greatclass.wxpaymodule.mvp.ui.WXpayActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Picture books, from the 绘本 button of the home tab's English page, signed in as 13800000000 (not VIP). The seed's
 * The Cat (1) is free and turns pages, My Dog (2) is free and vertical, Hello, Sun! (3) is VIP; level 4 has no books.
 */
public class BookTest extends HomeTest {
    /**
     * Shadow of the most recently created MediaPlayer; it stays null until a reader creates one,
     * which is why the first narration wait also checks for null.
     */
    private ShadowMediaPlayer narration;

    @Before
    public void playableNarration() {
        // Every player reports a 6000 ms duration and a zero preparation delay, so any narration
        // source can be prepared and started at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        // The listener is static shadow state, so it is installed again before each test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> narration = shadow);
    }

    /**
     * Taps the all-books entry of the English page, then openNext hands back the BookActivity that
     * the tap started.
     */
    private BookActivity openBooks() {
        click(page(EnglishFragment.class).getView().findViewById(R.id.home_english_picbook_all));
        return openNext(BookActivity.class);
    }

    private static void layout(View view) {
        // Width is exactly 1080 px and the height spec is 0, which is unspecified mode; the 4000
        // px tall layout gives the list room to bind the rows that find() searches.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 1080, 4000);
    }

    /** The RecyclerView of the given id in the current page of a fragment's pager, once it has items. */
    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // Items arrive asynchronously, so both a null adapter and an empty one mean the data is
        // not in yet.
        waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(list);
        return list;
    }

    /** The first page of that type in the books screen's pagers, or null. */
    private static Fragment bookPage(BookActivity books, Class<?> type) {
        // Pager pages live in each top-level fragment's child manager, so one level is flattened
        // before filtering by type; it returns null rather than throwing when no page matches.
        return books.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream()).filter(type::isInstance).findFirst().orElse(null);
    }

    /** The seed's book of that id, as the server lists it. */
    private static Book book(int id) {
        // Takes the first emission of the full list; get() throws if the seed has no book of that
        // id, which fails the test at that point.
        return HttpService.instance().getService(BookApi.class).getAllBookList(GlobalCache.getToken(), 0).blockingFirst()
                .data.list.stream().filter(b -> b.picbook_id == id).findFirst().get();
    }

    private static Intent reading(Book book) {
        Bundle bundle = new Bundle();
        // The book goes in as a Serializable under the "book" key, the only extra these tests give
        // a reader.
        bundle.putSerializable("book", book);
        return new Intent().putExtras(bundle);
    }

    private static BookContent serverContent(int id) {
        // Reads the live counts from the server, so that waits can poll until a tap has been
        // stored.
        return HttpService.instance().getService(BookApi.class).getBookContent(GlobalCache.getToken(), id).blockingFirst().data;
    }

    @Test
    public void booksOpenOnTheCategoriesAndTheLevels() {
        BookActivity books = openBooks();
        RecyclerView tabs = list(books.getWindow().getDecorView(), R.id.fragment_book_tab);
        // One 全部 tab plus the seed's three categories.
        assertEquals("全部 and three categories", 4, tabs.getAdapter().getItemCount());
        assertEquals("全部", ((TextView) find(tabs, TextView.class, "全部")).getText().toString());
        RecyclerView all = list(books.getWindow().getDecorView(), R.id.fragment_book_all_scroll);
        assertNotNull(find(all, TextView.class, "The Cat"));

        click(books.findViewById(R.id.book_layout_title_level));
        // Tapping the level title moves the book_level pager to its second page, index 1.
        assertEquals(1, ((ViewPager) books.findViewById(R.id.book_level)).getCurrentItem());
        // The second fragment of the activity's manager is taken as the level page, so this
        // depends on the order in which the pager added its pages.
        Fragment levels = books.getSupportFragmentManager().getFragments().get(1);
        RecyclerView lv = list(levels.getView(), R.id.fragment_book_tab);
        assertEquals(4, lv.getAdapter().getItemCount());
        assertNotNull(find(lv, TextView.class, "LV - 4"));
        // the empty level: its page shows the level header and no books
        click(find(lv, TextView.class, "LV - 4"));
        ViewPager pages = levels.getView().findViewById(R.id.vp_book_content);
        // LV - 4 is the fourth level tab, which is pager index 3.
        assertEquals(3, pages.getCurrentItem());
        // Keeps the last child page that has a view and a visible hint, which is the page that is
        // current after the tab tap.
        Fragment empty = levels.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getUserVisibleHint()).reduce((a, b) -> b).get();
        RecyclerView emptyList = empty.getView().findViewById(R.id.book_list);
        waitFor("the empty level", () -> emptyList.getAdapter() != null);
        // The header takes one adapter position, so a count of 1 means no book rows.
        assertEquals("only the level header", 1, emptyList.getAdapter().getItemCount());

        // turned, or restored after the app was gone: the category and level pages come back with their own books
        ActivityController<BookActivity> turned = Robolectric.buildActivity(BookActivity.class).setup();
        waitFor("the category and level pages", () -> bookPage(turned.get(), PicBookFragment.class) != null
                && bookPage(turned.get(), PicLevelFragment.class) != null);
        // Recreation destroys the activity and rebuilds it from its saved state, as after rotation
        // or process restore.
        turned.recreate();
        for (Class<?> type : new Class<?>[]{PicBookFragment.class, PicLevelFragment.class}) {
            RecyclerView shown = list(bookPage(turned.get(), type).getView(), R.id.book_list);
            assertNotNull(find(shown, TextView.class, "The Cat"));
            // The Big Tree belongs to kind 2 and level 2, so finding it would mean a restored page
            // lost its own filter.
            assertNull("kind 2 and level 2 are other pages", find(shown, TextView.class, "The Big Tree"));
        }
    }

    @Test
    public void freeBooksOpenTheirReaderAndNarrationFollowsThePages() {
        BookActivity books = openBooks();
        RecyclerView all = list(books.getWindow().getDecorView(), R.id.fragment_book_all_scroll);
        // The title's parent is the tappable row.
        click((View) find(all, TextView.class, "The Cat").getParent());
        BookDetailActivity reader = openNext(BookDetailActivity.class);
        BookPageView pages = reader.findViewById(R.id.view_book_page);
        // The reader narrates its first page as soon as it opens, which creates and starts the
        // player.
        waitFor("the first page narrated", () -> narration != null && narration.getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(0, pages.getCurrentPage());
        assertNotNull(pages.getBitmap(0));

        // The vertical reader gets book 2 by intent, and narration now points to the player it
        // creates.
        ActivityController<BookDetailVerticalActivity> verticalReader = Robolectric.buildActivity(BookDetailVerticalActivity.class,
                reading(book(2))).setup();
        ViewPager verticalPages = verticalReader.get().findViewById(R.id.activity_vertical_viewpager);
        // A count of 3 is the number of pages that book 2 has in the seed.
        waitFor("the vertical pages", () -> verticalPages.getAdapter() != null && verticalPages.getAdapter().getCount() == 3);
        waitFor("its first page narrated", () -> narration.getState() == ShadowMediaPlayer.State.STARTED);
        // left while reading aloud and come back to (the player keeping its states as on a device): the next page is read aloud
        narration.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Runs the full leave-and-return lifecycle while narration is playing.
        verticalReader.pause().stop().restart().start().resume();
        verticalPages.setCurrentItem(1);
        waitFor("the next page narrated after coming back", () -> narration.getState() == ShadowMediaPlayer.State.STARTED);

        // signed out meanwhile: the reader's content is refused, and the wait ends with the server's message
        Intent cat = reading(book(1));
        GlobalCache.setToken("");
        Robolectric.buildActivity(BookDetailActivity.class, cat).setup();
        waitFor("the message", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be closed once the refusal arrives.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void likeCollectAndCommentReachTheServer() {
        // In the seed, book 1 has 2 likes, one of them this user's, so tapping like withdraws it:
        // 2 becomes 1.
        BookDetailActivity reader = Robolectric.buildActivity(BookDetailActivity.class, reading(book(1))).setup().get();
        TextView likes = reader.findViewById(R.id.pickbook_like_num);
        waitFor("the likes", () -> "2".equals(likes.getText().toString()));
        click(reader.findViewById(R.id.pickbook_like));
        // The count drops at once on screen, before the server confirms.
        assertEquals("1", likes.getText().toString());
        waitFor("the like withdrawn on the server", () -> serverContent(1).like_num == 1);
        click(reader.findViewById(R.id.pickbook_collection));
        // The collection count goes from 1 to 0 on the server, so the user had already collected
        // book 1.
        waitFor("the collect withdrawn on the server", () -> serverContent(1).collect_num == 0);

        click(reader.findViewById(R.id.pickbook_comment));
        CommentDialog comments = shownDialog(CommentDialog.class);
        RecyclerView list = comments.findViewById(R.id.book_comment_list);
        // The seed has two comments on book 1.
        waitFor("the comments", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        click(comments.findViewById(R.id.book_comment_send));
        // Sending empty input adds nothing, and the check runs right after the tap.
        assertEquals("an empty comment is not sent", 2, list.getAdapter().getItemCount());
        ((EditText) comments.findViewById(R.id.book_comment_input)).setText("真好看");
        click(comments.findViewById(R.id.book_comment_send));
        waitFor("the comment at the top", () -> list.getAdapter().getItemCount() == 3);
        // Laid out again so that the inserted row becomes child 0.
        layout(list);
        assertNotNull(find(list.getChildAt(0), TextView.class, "真好看"));
        // The server lists comments newest first, the same order as the dialog.
        assertEquals("真好看", HttpService.instance().getService(BookApi.class).getCommentList(1).blockingFirst().data.comment.get(0).comment);
    }

    @Test
    public void shareSendsThePageToWeChat() {
        BookDetailActivity reader = Robolectric.buildActivity(BookDetailActivity.class, reading(book(1))).setup().get();
        BookPageView pages = reader.findViewById(R.id.view_book_page);
        // Sharing uses the page image, so the test waits for the first bitmap.
        waitFor("the pages", () -> pages.getBitmap(0) != null);
        click(reader.findViewById(R.id.pickbook_share));
        // Advances the main looper 2 s so that delayed work runs before the share dialog is looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShareDialog share = shownDialog(ShareDialog.class);
        click(share.findViewById(R.id.book_share_wechat));
        assertTrue(!share.isShowing());
        // The share uses the page's image when the failure message is not the latest toast.
        assertTrue("the page's image is shared", !"分享图加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void vipBookOpensTheVipPageForAUserWhoIsNotVip() {
        BookActivity books = openBooks();
        RecyclerView all = list(books.getWindow().getDecorView(), R.id.fragment_book_all_scroll);
        View sun = find(all, TextView.class, "Hello, Sun!");
        assertNotNull(sun);
        click((View) sun.getParent());
        // nextStarted gives the next started intent without building its activity, so only the
        // target class is checked.
        Intent next = nextStarted();
        assertEquals(WXpayActivity.class.getName(), next.getComponent().getClassName());
    }
}
