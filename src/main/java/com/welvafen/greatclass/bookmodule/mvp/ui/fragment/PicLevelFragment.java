/*
 * Shows the books of one level in a horizontal two-row grid, with some books filling a whole
 * column, and routes taps to a detail or payment screen. The level number travels in the
 * fragment's arguments and is read in initData for the presenter request. onLevelListSuccess
 * attaches the grid manager with a span lookup over the returned list, then sets an adapter on
 * that same list. So span sizes and items stay aligned. Taps on paid books check login and
 * membership before a book opens.
 */
package com.welvafen.greatclass.bookmodule.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvafen.base.mvp.MVPFragment;
import com.welvafen.greatclass.bookmodule.R;
import com.welvafen.greatclass.bookmodule.contract.BookContract;
import com.welvafen.greatclass.bookmodule.mvp.presenter.BookPresenter;
import com.welvafen.greatclass.bookmodule.mvp.ui.activity.BookDetailActivity;
import com.welvafen.greatclass.bookmodule.mvp.ui.activity.BookDetailVerticalActivity;
import com.welvafen.greatclass.bookmodule.mvp.ui.adapter.LvlBookListAdapter;
import com.welvafen.greatclass.bookmodule.net.response.Book;
import com.welvafen.greatclass.bookmodule.net.response.BookList;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.user.UserModuleBean;
import com.welvafen.greatclass.user.UserService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;

public class PicLevelFragment extends MVPFragment<BookPresenter> implements BookContract.LevelListView {
    private RecyclerView book_list;
    /**
     * Read from the arguments in initData, so it also holds after the fragment is recreated.
     */
    private int lvl;
    /**
     * Created in initView but attached only in onLevelListSuccess, once the list the span lookup
     * depends on is known.
     */
    private GridLayoutManager layoutManager;
    // 页面重建时由框架调用，lvl 从参数中取回
    public PicLevelFragment() {
    }

    /**
     * Stores the level in the arguments so it can be restored through the empty constructor.
     */
    public PicLevelFragment(int lvl){
        Bundle arguments = new Bundle();
        arguments.putInt("lvl", lvl);
        setArguments(arguments);
    }
    @Override
    protected int getLayoutViewId() {
        return R.layout.fragment_picbook;
    }

    @Override
    protected void initView(View rootView) {
        book_list = rootView.findViewById(R.id.book_list);
        book_list.setItemAnimator(new DefaultItemAnimator());

        // A horizontal grid with 2 spans lays out two rows per column.
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
    }

    @Override
    protected BookPresenter createPresenter() {
        return new BookPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Needs an "lvl" argument; with no arguments Bundle at all, getArguments() is null and
        // this line throws NullPointerException.
        lvl = getArguments().getInt("lvl");
        // Sends 0 and "lvl" as they stand, with the level; the answer comes back through
        // onLevelListSuccess or onLevelListfaile.
        IPresenter.getLevelBookList(GlobalCache.getToken(), 0, "lvl", lvl);
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void onLevelListSuccess(BookList bookList) {
        //设置category不同的行占用个数（不设置默认为1）
        layoutManager.setSpanSizeLookup(new PicLevelFragment.SpecialSpanSizeLookup(bookList.list));
        //设置recyview 表格布局方式
        book_list.setLayoutManager(layoutManager);
        // Built on bookList.list, the same list the span lookup reads, so position n means the
        // same book in both.
        LvlBookListAdapter lvlBookListAdapter = new LvlBookListAdapter(getContext(), bookList.list);
        lvlBookListAdapter.setItemOnClickListner(new LvlBookListAdapter.ItemOnClickListener() {
            @Override
            public void onClick(Book book) {
                // Free books open at once, in BookDetailActivity for orientation 0 and in
                // BookDetailVerticalActivity otherwise, with the Book passed as "book".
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
                    // For paid books, a missing user service, a logged-out user or missing user
                    // info all make the tap do nothing.
                    UserService userService = ArouterUtils.getService(UserService.class);

                    if (userService != null) {
                        if (userService.isLogin()) {
                            UserModuleBean.UserInfo userInfo = userService.getUserInfo();
                            if (userInfo != null) {
                                // Only isVip values 0 and 1 are handled, and any other value
                                // ignores the tap.
                                switch (userInfo.isVip()) {
                                    case 0://不是会员
                                        ARouter.getInstance().build("/wxpaymodule/WXpayActivity").navigation();
                                        break;

                                    case 1://是会员
                                        // A member with is_overdue 1 opens the book, one with 0
                                        // goes to the payment route, and other values do nothing.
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
        book_list.setAdapter(lvlBookListAdapter);
    }

    @Override
    public void onLevelListfaile(String msg) {

    }
    /**
     * Gives a book with a nonzero getSpanSize both rows of a column and a book with 0 a single
     * row. For example, a list whose getSpanSize values are 1, 0, 0 gives spans 2, 1, 1: the first
     * book fills a column and the next two share one.
     */
    class SpecialSpanSizeLookup extends GridLayoutManager.SpanSizeLookup{
        private ArrayList<Book> data;

        public SpecialSpanSizeLookup(ArrayList<Book> data) {
            this.data = data;
        }

        @Override
        public int getSpanSize(int position) {
            // The list must hold an entry for every adapter position, or get throws
            // IndexOutOfBoundsException.
            if(data.get(position).getSpanSize == 0){
                return 1;
            }else {
                return 2;
            }
        }
    }
}
