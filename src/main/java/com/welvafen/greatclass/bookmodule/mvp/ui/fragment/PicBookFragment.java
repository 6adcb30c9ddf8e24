/*
 * Shows the books of one category in a horizontal, two-row staggered grid and opens a book or the
 * payment screen on a tap. The category id travels in the fragment's arguments. initData reads it
 * and asks the presenter for the list. onBookListSuccess builds the adapter and the tap routing,
 * which checks the book's vip flag, then login and membership, before opening a detail screen.
 */
package com.welvafen.greatclass.bookmodule.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvafen.base.mvp.MVPFragment;
import com.welvafen.greatclass.bookmodule.R;
import com.welvafen.greatclass.bookmodule.contract.BookContract;
import com.welvafen.greatclass.bookmodule.mvp.presenter.BookPresenter;
import com.welvafen.greatclass.bookmodule.mvp.ui.activity.BookDetailActivity;
import com.welvafen.greatclass.bookmodule.mvp.ui.activity.BookDetailVerticalActivity;
import com.welvafen.greatclass.bookmodule.mvp.ui.adapter.BookListAdapter;
import com.welvafen.greatclass.bookmodule.net.response.Book;
import com.welvafen.greatclass.bookmodule.net.response.BookList;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.user.UserModuleBean;
import com.welvafen.greatclass.user.UserService;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class PicBookFragment extends MVPFragment <BookPresenter>implements BookContract.BookListView {
    private RecyclerView book_list;
    /**
     * Read back from the arguments in initData, so it also survives the fragment being recreated.
     */
    private int id_2;
    // 页面重建时由框架调用，id_2 从参数中取回
    public PicBookFragment() {
    }

    /**
     * Stores the id in the arguments Bundle rather than only in a field, so the framework can
     * restore it when it recreates the fragment through the empty constructor.
     */
    public PicBookFragment(int id_2){
        Bundle arguments = new Bundle();
        arguments.putInt("id_2", id_2);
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
        // Two spans in horizontal orientation means two rows, with items flowing into columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, OrientationHelper.HORIZONTAL);
        book_list.setLayoutManager(staggeredGridLayoutManager);
    }

    @Override
    protected BookPresenter createPresenter() {
        return new BookPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Requires an "id_2" argument; if the fragment was created with no arguments at all,
        // getArguments() is null and this line throws NullPointerException.
        id_2 = getArguments().getInt("id_2");
        // Passes 0 and "kind" as they stand, along with the id, and the answer arrives in
        // onBookListSuccess or onBookListfaile.
        IPresenter.getBookList(GlobalCache.getToken(), 0, "kind", id_2);
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void onBookListSuccess(BookList result) {
        BookListAdapter bookListAdapter = new BookListAdapter(getContext(), result.list, R.layout.fragment_booklist_item);
        bookListAdapter.setItemOnClickListner(new BookListAdapter.ItemOnClickListener() {
            @Override
            public void onClick(Book book) {
                // picbook_vip 0 opens a detail screen straight away: BookDetailActivity for
                // orientation 0 and BookDetailVerticalActivity otherwise, with the Book as the
                // extra "book".
                if(book.picbook_vip == 0){
                    if(book.picbook_orientation == 0){
                        Intent intent = new Intent(getContext(), BookDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("book",book);
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    }else{
                        Intent intent = new Intent(getContext(), BookDetailVerticalActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("book",book);
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    }
                }else{
                    // A paid book needs a user service, a logged-in user and user info; if any of
                    // them is missing, the tap is ignored.
                    UserService userService = ArouterUtils.getService(UserService.class);

                    if (userService != null) {
                        if (userService.isLogin()) {
                            UserModuleBean.UserInfo userInfo = userService.getUserInfo();
                            if (userInfo != null) {
                                // Only isVip 0 and 1 lead anywhere; other values fall through
                                // without any action.
                                switch (userInfo.isVip()) {
                                    case 0://不是会员
                                        ARouter.getInstance().build("/wxpaymodule/WXpayActivity").navigation();
                                        break;

                                    case 1://是会员
                                        // A member with is_overdue 1 gets the book, one with 0 is
                                        // sent to payment, and any other value does nothing.
                                        int is_overdue = userService.getUserInfoVip().is_overdue();
                                        if (is_overdue == 1) {
                                            if(book.picbook_orientation == 0){
                                                Intent intent = new Intent(getContext(), BookDetailActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("book",book);
                                                intent.putExtras(bundle);
                                                getContext().startActivity(intent);
                                            }else{
                                                Intent intent = new Intent(getContext(), BookDetailVerticalActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("book",book);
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
        book_list.setAdapter(bookListAdapter);
    }

    @Override
    public void onBookListfaile(String msg) {

    }
}
