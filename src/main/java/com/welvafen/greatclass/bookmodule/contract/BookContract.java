/*
 * Groups the book module's view callbacks and presenter operations. Each nested view interface
 * pairs a failure callback that takes a message with a success callback that takes one parsed
 * response. IPresenter lists the requests whose results arrive through those callbacks. A screen
 * must implement the view interface for each request it starts, because the presenter casts its
 * single view to the interface that matches the request.
 */
package com.welvafen.greatclass.bookmodule.contract;

import com.welvafen.base.mvp.IBaseView;
import com.welvafen.greatclass.bookmodule.net.response.Book;
import com.welvafen.greatclass.bookmodule.net.response.BookContent;
import com.welvafen.greatclass.bookmodule.net.response.BookLike;
import com.welvafen.greatclass.bookmodule.net.response.BookList;
import com.welvafen.greatclass.bookmodule.net.response.BookTab;
import com.welvafen.greatclass.bookmodule.net.response.CommentList;
import com.welvafen.greatclass.bookmodule.net.response.Level;
import com.welvafen.greatclass.bookmodule.net.response.SendComment;

import java.util.ArrayList;

public class BookContract {

    /**
     * The presenter sends null as msg both for a null response body and for a failed tab request,
     * so implementers cannot count on having a message.
     */
    public  interface BookTabView extends IBaseView{
        void onBookTabfaile(String msg);
        void onBooktabSuccess(BookTab bookTab);
    }

    public  interface LevelTabView extends IBaseView{
        void onLevelTabfaile(String msg);
        void onLeveltabSuccess(Level bookTab);
    }

    public  interface BookListView extends IBaseView{
        void onBookListfaile(String msg);
        void onBookListSuccess(BookList bookTab);
    }

    /**
     * Receives the same BookList type as BookListView, but the presenter prepends a header item
     * whose picbook_lvl is set before delivering it.
     */
    public  interface LevelListView extends IBaseView{
        void onLevelListfaile(String msg);
        void onLevelListSuccess(BookList bookTab);
    }

    /**
     * Receives a flattened list in which two header items come before the hot books and the
     * regular books.
     */
    public  interface AllBookListView extends IBaseView{
        void onAllBookListfaile(String msg);
        void onAllBookListSuccess(ArrayList<Book> bookTab);
    }

    public  interface BookContentView extends IBaseView{
        void onContentfaile(String msg);
        void onContentSuccess(BookContent bookTab);
    }

    public  interface LikeBookView extends IBaseView{
        void onLikefaile(String msg);
        void onLikeSuccess(BookLike bookTab);
    }

    /**
     * Its callbacks have generic names, so a view that also implements other contracts needs care
     * to tell them apart.
     */
    public  interface CommentListView extends IBaseView{
        void onfaile(String msg);
        void onSuccess(CommentList bookTab);
    }

    public  interface CommentView extends IBaseView{
        void onSendCommentfaile(String msg);
        void onSendCommentSuccess(SendComment bookTab);
    }

    /**
     * Each method starts one asynchronous request and returns nothing, so results come back only
     * through the view callbacks above.
     */
    public interface IPresenter {
        void getBookTab(String user_id, String programme);

        void getLevelTab(String user_id, String programme);

        void getBookList(String user_id, int page, String submitData, int level_id);

        void getLevelBookList(String user_id, int page, String tag,int programme);

        void getBookContent(String user_id, int book_id);

        void likeBook(String user_id, int book_id, int state);

        void getCommentList(int book_id);

        void sendComment(String user_id, int book_id, String comment);

        void getAllBookList(String user_id, int programme);
    }
}
