/*
 * Loads the full book list into a horizontal two-row grid and opens a book, or the payment screen,
 * when one is tapped. initViews only builds the grid manager. The manager is attached in
 * onAllBookListSuccess together with a span lookup over the same list the adapter shows, so item
 * widths and items always match. A tap on a free book opens a detail screen chosen by the book's
 * orientation. A tap on a paid book first checks login and membership through the user service.
 */
package com.welvafen.greatclass.bookmodule.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.bookmodule.R;
import com.welvafen.greatclass.bookmodule.contract.BookContract;
import com.welvafen.greatclass.bookmodule.mvp.presenter.BookPresenter;
import com.welvafen.greatclass.bookmodule.mvp.ui.activity.BookDetailActivity;
import com.welvafen.greatclass.bookmodule.mvp.ui.activity.BookDetailVerticalActivity;
import com.welvafen.greatclass.bookmodule.mvp.ui.adapter.BookListAdapter;
import com.welvafen.greatclass.bookmodule.mvp.ui.adapter.BookListAllAdapter;
import com.welvafen.greatclass.bookmodule.net.response.Book;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseFragment;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.user.UserModuleBean;
import com.welvafen.greatclass.user.UserService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;

public class PicBookAll2Fragment extends BaseFragment<BookPresenter> implements BookContract.AllBookListView{
    private RecyclerView fragment_book_all_scroll;
    /**
     * Built in initViews but given to the RecyclerView only once data arrives, because the span
     * lookup needs the book list.
     */
    private GridLayoutManager layoutManager;
    @Override
    protected void initViews(View rootView) {
        fragment_book_all_scroll = (RecyclerView) rootView.findViewById(R.id.fragment_book_all_scroll);
        // With a horizontal orientation the 2 spans are rows, so items fill columns from top to
        // bottom.
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.fragment_picbook_all2;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BookPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Passes 0 as it stands; the result comes back through onAllBookListSuccess or
        // onAllBookListfaile.
        getPresenter().getAllBookList(GlobalCache.getToken(), 0);
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void onAllBookListSuccess(ArrayList<Book> books) {
        //设置category不同的行占用个数（不设置默认为1）
        layoutManager.setSpanSizeLookup(new SpecialSpanSizeLookup(books));
        //设置recyview 表格布局方式
        fragment_book_all_scroll.setLayoutManager(layoutManager);
        BookListAllAdapter bookListAllAdapter = new BookListAllAdapter(books, getContext());
        bookListAllAdapter.setItemOnClickListner(new BookListAdapter.ItemOnClickListener() {
            @Override
            public void onClick(Book book) {
                // Free books (picbook_vip 0) skip every membership check. Orientation 0 opens
                // BookDetailActivity; any other value opens BookDetailVerticalActivity. In both
                // cases the Book goes along as the serializable extra "book".
                if (book.picbook_vip == 0) {
                    if (book.picbook_orientation == 0) {
                        Intent intent = new Intent(getContext(), BookDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("book", book);
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), BookDetailVerticalActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("book", book);
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    }
                } else {
                    // A paid book does nothing at all when there is no user service, when the user
                    // is not logged in, or when there is no user info.
                    UserService userService = ArouterUtils.getService(UserService.class);

                    if (userService != null) {
                        if (userService.isLogin()) {
                            UserModuleBean.UserInfo userInfo = userService.getUserInfo();
                            if (userInfo != null) {
                                // Only 0 and 1 are handled, so any other isVip value ignores the
                                // tap.
                                switch (userInfo.isVip()) {
                                    case 0://不是会员
                                        // A non-member is sent to the payment route.
                                        ARouter.getInstance().build("/wxpaymodule/WXpayActivity").navigation();
                                        break;

                                    case 1://是会员
                                        // For a member, is_overdue 1 opens the book, 0 leads to
                                        // the payment route, and any other value does nothing.
                                        int is_overdue = userService.getUserInfoVip().is_overdue();
                                        if (is_overdue == 1) {
                                            if (book.picbook_orientation == 0) {
                                                Intent intent = new Intent(getContext(), BookDetailActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("book", book);
                                                intent.putExtras(bundle);
                                                getContext().startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(getContext(), BookDetailVerticalActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("book", book);
                                                intent.putExtras(bundle);
                                                getContext().startActivity(intent);
                                            }
                                        } else if (is_overdue == 0) {
                                            ARouter.getInstance().build("/wxpaymodule/WXpayActivity").navigation();
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        });
        fragment_book_all_scroll.setAdapter(bookListAllAdapter);
    }

    @Override
    public void onAllBookListfaile(String msg) {

    }

    /**
     * Makes books with a nonzero getSpanSize fill both rows of their column, while books with 0
     * share a column. For example, books with getSpanSize 0, 0 and 1 get spans 1, 1 and 2: the
     * first two stack in one column and the third gets a column of its own.
     */
    class SpecialSpanSizeLookup extends GridLayoutManager.SpanSizeLookup{
        /**
         * Holds the very list passed to the adapter, so positions index both in the same way.
         */
        private ArrayList<Book> data;

        public SpecialSpanSizeLookup(ArrayList<Book> data) {
            this.data = data;
        }

        @Override
        public int getSpanSize(int position) {
            if(data.get(position).getSpanSize == 0){
                return 1;
            }else {
                return 2;
            }
        }
    }
}
