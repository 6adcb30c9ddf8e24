/*
 * Data-access contract the picture-book screens call instead of BookApi. Its parameter names and
 * order differ from the HTTP ones, and BookModelImpl maps them; for example, page moves to the
 * last query position. getBookList and getlevelBookList both reach the same picbook/books endpoint
 * and are told apart by the type string.
 */
package com.welvafen.greatclass.bookmodule.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.bookmodule.net.response.AllBook;
import com.welvafen.greatclass.bookmodule.net.response.BookContent;
import com.welvafen.greatclass.bookmodule.net.response.BookLike;
import com.welvafen.greatclass.bookmodule.net.response.BookList;
import com.welvafen.greatclass.bookmodule.net.response.BookTab;
import com.welvafen.greatclass.bookmodule.net.response.CommentList;
import com.welvafen.greatclass.bookmodule.net.response.Level;
import com.welvafen.greatclass.bookmodule.net.response.SendComment;

import io.reactivex.Observable;

/**
 * 绘本接口, user_id 即 token.
 */
public interface BookModel {

    // programme: "kind"
    Observable<HttpResult<BookTab>> getBookTab(String user_id, String programme);

    // programme: "lvl"
    Observable<HttpResult<Level>> getLevelTab(String user_id, String programme);

    // submitData: "kind", level_id: 分类id
    Observable<HttpResult<BookList>> getBookList(String user_id, int page, String submitData, int level_id);

    // tag: "lvl", programme: 级别
    Observable<HttpResult<BookList>> getlevelBookList(String user_id, int page, String tag, int programme);

    // programme: 页码
    Observable<HttpResult<AllBook>> getAllBookList(String user_id, int programme);

    /**
     * book_id is sent as picbook_id.
     */
    Observable<HttpResult<BookContent>> getBookContent(String user_id, int book_id);

    // state: 0 点赞, 1 收藏
    Observable<HttpResult<BookLike>> likeBook(String user_id, int book_id, int state);

    /**
     * The only call here that takes no user token.
     */
    Observable<HttpResult<CommentList>> getCommentList(int book_id);

    /**
     * The comment text goes out as a URL query parameter.
     */
    Observable<HttpResult<SendComment>> sendComment(String user_id, int book_id, String comment);
}
