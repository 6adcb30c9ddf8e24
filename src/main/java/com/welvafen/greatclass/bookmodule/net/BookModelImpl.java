/*
 * Implements BookModel by forwarding each call to a Retrofit-generated BookApi and composing the
 * result with io_main, so every request runs on the io scheduler and delivers on the main thread.
 * The BookApi instance is created on first use from HttpService and then shared through a static
 * field by all BookModelImpl objects.
 */
package com.welvafen.greatclass.bookmodule.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.base.net.HttpService;
import com.welvafen.base.rxjava.RxSchedulersHelper;
import com.welvafen.greatclass.bookmodule.net.response.AllBook;
import com.welvafen.greatclass.bookmodule.net.response.BookContent;
import com.welvafen.greatclass.bookmodule.net.response.BookLike;
import com.welvafen.greatclass.bookmodule.net.response.BookList;
import com.welvafen.greatclass.bookmodule.net.response.BookTab;
import com.welvafen.greatclass.bookmodule.net.response.CommentList;
import com.welvafen.greatclass.bookmodule.net.response.Level;
import com.welvafen.greatclass.bookmodule.net.response.SendComment;

import io.reactivex.Observable;

public class BookModelImpl implements BookModel {

    private static BookApi bookApi;

    /**
     * The first call builds HttpService, so it must come after the Application has been created.
     */
    private static BookApi api() {
        if (null == bookApi) {
            bookApi = HttpService.instance().getService(BookApi.class);
        }
        return bookApi;
    }

    @Override
    public Observable<HttpResult<BookTab>> getBookTab(String user_id, String programme) {
        // compose applies the thread switch before anyone subscribes; no request is sent until
        // subscription.
        return api().getBookTab(user_id).compose(RxSchedulersHelper.<HttpResult<BookTab>>io_main());
    }

    @Override
    public Observable<HttpResult<Level>> getLevelTab(String user_id, String programme) {
        return api().getLevelTab(user_id).compose(RxSchedulersHelper.<HttpResult<Level>>io_main());
    }

    @Override
    public Observable<HttpResult<BookList>> getBookList(String user_id, int page, String submitData, int level_id) {
        // The interface's order (page, type, id) is rearranged into BookApi's (type, id, page).
        // For example, getBookList(token, 2, "kind", 5) requests type=kind, id=5, page=2.
        return api().getBookList(user_id, submitData, level_id, page).compose(RxSchedulersHelper.<HttpResult<BookList>>io_main());
    }

    @Override
    public Observable<HttpResult<BookList>> getlevelBookList(String user_id, int page, String tag, int programme) {
        // Same endpoint as getBookList, with tag sent as the type and programme as the id.
        return api().getBookList(user_id, tag, programme, page).compose(RxSchedulersHelper.<HttpResult<BookList>>io_main());
    }

    @Override
    public Observable<HttpResult<AllBook>> getAllBookList(String user_id, int programme) {
        return api().getAllBookList(user_id, programme).compose(RxSchedulersHelper.<HttpResult<AllBook>>io_main());
    }

    @Override
    public Observable<HttpResult<BookContent>> getBookContent(String user_id, int book_id) {
        return api().getBookContent(user_id, book_id).compose(RxSchedulersHelper.<HttpResult<BookContent>>io_main());
    }

    @Override
    public Observable<HttpResult<BookLike>> likeBook(String user_id, int book_id, int state) {
        return api().likeBook(user_id, book_id, state).compose(RxSchedulersHelper.<HttpResult<BookLike>>io_main());
    }

    @Override
    public Observable<HttpResult<CommentList>> getCommentList(int book_id) {
        return api().getCommentList(book_id).compose(RxSchedulersHelper.<HttpResult<CommentList>>io_main());
    }

    @Override
    public Observable<HttpResult<SendComment>> sendComment(String user_id, int book_id, String comment) {
        return api().sendComment(user_id, book_id, comment).compose(RxSchedulersHelper.<HttpResult<SendComment>>io_main());
    }
}
