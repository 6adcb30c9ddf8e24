/*
 * Turns book-module requests into asynchronous model calls and routes each result to the matching
 * BookContract view callback. The model exists only between attachModel and detachModel, and while
 * it is null every request returns silently. Each stream is tied to the view's lifecycle through
 * getBindLifecycle. Its RxObserver casts the one view to that request's contract interface, so the
 * view must implement it. Two list requests reshape the response through the resetData overloads,
 * which insert header items with a span size of 2 before the books.
 */
package com.welvafen.greatclass.bookmodule.mvp.presenter;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.mvp.IBaseView;
import com.welvafen.base.net.HttpException;
import com.welvafen.base.rxjava.RxObserver;
import com.welvafen.greatclass.bookmodule.contract.BookContract;
import com.welvafen.greatclass.bookmodule.net.BookModel;
import com.welvafen.greatclass.bookmodule.net.BookModelImpl;
import com.welvafen.greatclass.bookmodule.net.response.AllBook;
import com.welvafen.greatclass.bookmodule.net.response.Book;
import com.welvafen.greatclass.bookmodule.net.response.BookContent;
import com.welvafen.greatclass.bookmodule.net.response.BookLike;
import com.welvafen.greatclass.bookmodule.net.response.BookList;
import com.welvafen.greatclass.bookmodule.net.response.BookTab;
import com.welvafen.greatclass.bookmodule.net.response.CommentList;
import com.welvafen.greatclass.bookmodule.net.response.Level;
import com.welvafen.greatclass.bookmodule.net.response.SendComment;

import java.util.ArrayList;

public  class BookPresenter extends BasePresenter<IBaseView> implements BookContract.IPresenter {


    /**
     * Set by attachModel and cleared by detachModel, so it is null outside that window.
     */
    private BookModel model;

    public BookPresenter(IBaseView iView) {
        super(iView);
    }

    @Override
    protected void attachModel() {
        model=new BookModelImpl();
    }

    @Override
    protected void detachModel() {
        model=null;
    }

    @Override
    public void getBookTab(String user_id, String programme) {
        // While the model is detached the request is dropped, and the view gets neither a success
        // nor a failure callback.
        if(model != null){
            model.getBookTab(user_id,programme)
                    .compose(((IBaseView)getIView()).getBindLifecycle())
                    .subscribe(new RxObserver<BookTab>(true) {
                        @Override
                        public void onSuccess(BookTab data) {
                            // These two guards discard a result that arrives after the view has
                            // gone, so no callback reaches a detached screen.
                            if(!isViewAttached())
                                return;
                            if(getIView()==null)
                                return;
                                // A null body is reported as a failure with a null message, which
                                // looks the same to the view as a network error.
                                if(data != null)
                                    ((BookContract.BookTabView)getIView()).onBooktabSuccess(data);
                                else
                                    ((BookContract.BookTabView)getIView()).onBookTabfaile(null);
                        }
                        // The HttpException is not read, so the view gets null instead of an error
                        // text.
                        @Override
                        public void onFailure(HttpException e) {
                            if(!isViewAttached())
                                return;
                            if(getIView()==null)
                                return;
                            ((BookContract.BookTabView)getIView()).onBookTabfaile(null);
                        }
                    });
        }
    }

    /**
     * Follows the same path as getBookTab, but delivers a Level to LevelTabView.
     */
    @Override
    public void getLevelTab(String user_id, String programme) {
        if(model != null){
            model.getLevelTab(user_id,programme)
                    .compose(((IBaseView)getIView()).getBindLifecycle())
                    .subscribe(new RxObserver<Level>(true) {
                        @Override
                        public void onSuccess(Level data) {
                            if(!isViewAttached())
                                return;
                            if(getIView()==null)
                                return;
                            if(data != null)
                                ((BookContract.LevelTabView)getIView()).onLeveltabSuccess(data);
                            else
                                ((BookContract.LevelTabView)getIView()).onLevelTabfaile(null);
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if(!isViewAttached())
                                return;
                            if(getIView()==null)
                                return;
                            ((BookContract.LevelTabView)getIView()).onLevelTabfaile(null);
                        }
                    });
        }
    }

    /**
     * Page, filter text and level id are passed to the model unchanged, and the result goes to
     * BookListView without reshaping.
     */
    @Override
    public void getBookList(String user_id, int page, String submitData, int level_id) {
        if(model!=null){
            model.getBookList(user_id,page,submitData,level_id)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<BookList>(true) {
                        @Override
                        public void onSuccess(BookList data) {
                            if(!isViewAttached())
                                return;
                            if(getIView()==null)
                                return;
                            if(data != null)
                                ((BookContract.BookListView)getIView()).onBookListSuccess(data);
                            else
                                ((BookContract.BookListView)getIView()).onBookListfaile(null);
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            ((BookContract.BookListView)getIView()).onBookListfaile(null);
                        }
                    });
        }

    }

    /**
     * programme is sent to the model and is also reused as the picbook_lvl of the header item that
     * resetData prepends.
     */
    @Override
    public void getLevelBookList(String user_id, int page,String tag, int programme) {
        if(model!=null){
               model.getlevelBookList(user_id,page,tag,programme)
                       .compose(getIView().getBindLifecycle())
                       .subscribe(new RxObserver<BookList>(true) {
                           @Override
                           public void onSuccess(BookList data) {
                               if(!isViewAttached())
                                   return;
                               if(getIView()==null)
                                   return;
                               // The view never gets the raw response. For example, 5 books from
                               // the server arrive as 6 items, with the header at position 0.
                               if(data != null)
                                   ((BookContract.LevelListView)getIView()).onLevelListSuccess(resetData(data, programme));
                               else
                                   ((BookContract.LevelListView)getIView()).onLevelListfaile(null);
                           }

                           @Override
                           public void onFailure(HttpException e) {
                               ((BookContract.LevelListView)getIView()).onLevelListfaile(null);
                           }
                       });
        }
    }

    /**
     * Unlike the other list requests, this one turns the AllBook response into a plain ArrayList
     * of Book for the view.
     */
    @Override
    public void getAllBookList(String user_id, int programme) {
        if(model!=null){
            model.getAllBookList(user_id,programme)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<AllBook>(true) {
                        @Override
                        public void onSuccess(AllBook data) {
                            if(!isViewAttached())
                                return;
                            if(getIView()==null)
                                return;
                            // For 3 hot books and 10 regular books the view receives 15 items:
                            // headers at positions 0 and 4, hot books at 1 to 3, and regular books
                            // at 5 to 14.
                            if(data != null)
                                ((BookContract.AllBookListView)getIView()).onAllBookListSuccess(resetData(data));
                            else
                                ((BookContract.AllBookListView)getIView()).onAllBookListfaile(null);
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            ((BookContract.AllBookListView)getIView()).onAllBookListfaile(null);
                        }
                    });

        }
    }

    @Override
    public void getBookContent(String user_id, int book_id) {
        if(model!=null){
            model.getBookContent(user_id,book_id)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<BookContent>(true) {
                        @Override
                        public void onSuccess(BookContent data) {
                            if(!isViewAttached())
                                return;
                            if(getIView()==null)
                                return;
                            if(data != null)
                                ((BookContract.BookContentView)getIView()).onContentSuccess(data);
                            else
                                ((BookContract.BookContentView)getIView()).onContentfaile(null);
                        }

                        // Here the view receives e.displayMsg, whereas the tab and list requests
                        // pass null on failure.
                        @Override
                        public void onFailure(HttpException e) {
                            ((BookContract.BookContentView)getIView()).onContentfaile(e.displayMsg);
                        }
                    });
        }
    }

    /**
     * The presenter does not interpret state; it is forwarded to the model exactly as given.
     */
    @Override
    public void likeBook(String user_id, int book_id, int state) {
        if(model!=null){
            model.likeBook(user_id,book_id, state)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<BookLike>(true) {
                        @Override
                        public void onSuccess(BookLike data) {
                            if(!isViewAttached())
                                return;
                            if(getIView()==null)
                                return;
                            if(data != null)
                                ((BookContract.LikeBookView)getIView()).onLikeSuccess(data);
                            else
                                ((BookContract.LikeBookView)getIView()).onLikefaile(null);
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            ((BookContract.LikeBookView)getIView()).onLikefaile(e.displayMsg);
                        }
                    });
        }
    }

    /**
     * Needs only the book id, because no user id is sent for reading comments.
     */
    @Override
    public void getCommentList(int book_id) {
        if(model!=null){
            model.getCommentList(book_id)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<CommentList>(true) {
                        @Override
                        public void onSuccess(CommentList data) {
                            if(!isViewAttached())
                                return;
                            if(getIView()==null)
                                return;
                            if(data != null){
                                ((BookContract.CommentListView)getIView()).onSuccess(data);
                            }else
                                ((BookContract.CommentListView)getIView()).onfaile(null);
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            ((BookContract.CommentListView)getIView()).onfaile(e.displayMsg);
                        }
                    });
        }
    }

    /**
     * The comment text goes to the model unchanged, with no empty or length check made here.
     */
    @Override
    public void sendComment(String user_id, int book_id, String comment) {
        if(model!=null){
            model.sendComment(user_id,book_id, comment)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<SendComment>(true) {
                        @Override
                        public void onSuccess(SendComment data) {
                            if(!isViewAttached())
                                return;
                            if(getIView()==null)
                                return;
                            if(data != null)
                                ((BookContract.CommentView)getIView()).onSendCommentSuccess(data);
                            else
                                ((BookContract.CommentView)getIView()).onSendCommentfaile(null);
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            ((BookContract.CommentView)getIView()).onSendCommentfaile(e.displayMsg);
                        }
                    });
        }
    }

     // Puts a full-width header item (type 1 / type 2) before the hot list and the regular list.
     private ArrayList<Book> resetData(AllBook allBook){
        // Each header is a new Book with only getSpanSize and type set. The type value, 1 or 2,
        // tells the consuming view which header it is.
        ArrayList<Book> list=new ArrayList<Book>();
         Book book=new Book();
         book.getSpanSize= 2;
         book.type=1;
         list.add(book);
         // ArrayList.addAll throws a NullPointerException when hot_list is null, and that
         // exception is raised inside onSuccess.
         list.addAll(allBook.hot_list);
         // A second instance is needed, because changing the first one would turn the header
         // already in the list into type 2.
         book=new Book();
         book.getSpanSize= 2;
         book.type=2;
         list.add(book);
         // Regular books follow the second header in server order, so the list size is the sizes
         // of both lists plus 2.
         list.addAll(allBook.list);
         return list;
     }


    // Puts a full-width header item carrying the level of the first book before the list.
    private  BookList resetData(BookList bookList, int lvl) {
             // A fresh BookList is built, and only its list field is filled, so the response's
             // other fields are not carried into the result.
             BookList list=new BookList();
             ArrayList<Book> resultList=new ArrayList<Book>();
             Book book=new Book();
             book.type=1;
        book.getSpanSize= 2;
        // The level comes from the lvl argument, which getLevelBookList fills with its programme
        // value, not from any book in the response.
        book.picbook_lvl= lvl;
             resultList.add(book);
             // A null bookList.list makes addAll throw inside onSuccess, before the view is
             // called.
             resultList.addAll(bookList.list);

          // The original response object is left untouched; the view receives only this new
          // BookList.
          list.list=resultList;
        return list;
    }
}
