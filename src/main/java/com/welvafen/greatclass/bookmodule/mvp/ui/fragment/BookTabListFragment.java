/*
 * Shows a horizontal strip of category tabs above a swipeable pager of book pages and keeps the
 * two in step. initView sets up the strip and a page listener, and initData asks the presenter for
 * the categories. onBooktabSuccess then builds both adapters from one shared list, so tab index i
 * and page index i always mean the same category. Swiping moves the tab highlight through the page
 * listener, and tapping a tab moves the pager through the click handler.
 */
package com.welvafen.greatclass.bookmodule.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvafen.base.mvp.MVPFragment;
import com.welvafen.greatclass.bookmodule.R;
import com.welvafen.greatclass.bookmodule.contract.BookContract;
import com.welvafen.greatclass.bookmodule.mvp.presenter.BookPresenter;
import com.welvafen.greatclass.bookmodule.mvp.ui.adapter.BookTabAdapter;
import com.welvafen.greatclass.bookmodule.mvp.ui.adapter.PicBookPagerAdapter;
import com.welvafen.greatclass.bookmodule.net.response.BookTab;
import com.welvafen.greatclass.bookmodule.net.response.Tab;
import com.welvafen.greatclass.common.GlobalCache;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;

public class BookTabListFragment extends MVPFragment<BookPresenter> implements BookContract.BookTabView {
    private ViewPager vp_book_content;
    private RecyclerView book_tab;
    /**
     * Created only in onBooktabSuccess, so it stays null until the tab request has returned; the
     * page listener and the tab click handler both read it.
     */
    private BookTabAdapter tabAdapter;
    @Override
    protected int getLayoutViewId() {
        return R.layout.fragment_booklist;
    }

    @Override
    protected void initView(View rootView) {
        book_tab = (RecyclerView) rootView.findViewById(R.id.fragment_book_tab);
        vp_book_content = (ViewPager) rootView.findViewById(R.id.vp_book_content);
        // A horizontal linear layout makes the tabs one sideways-scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //设置recyview 横向布局方式
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        //关联recycleview
        book_tab.setLayoutManager(layoutManager);
        // Moves the tab highlight when the user swipes to another page.
        vp_book_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Skips the full rebind when the tab already shows this position, for example
                // right after a tab tap that stored the position before moving the pager.
                if(tabAdapter.getSelPosition() != position) {
                    tabAdapter.setSelPosition(position);
                    tabAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected BookPresenter createPresenter() {
        return new BookPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Passes the token and the "kind" key as they stand; the result comes back through
        // onBooktabSuccess or onBookTabfaile.
        IPresenter.getBookTab(GlobalCache.getToken(), "kind");
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        // Hands the presenter a transformer bound to this fragment's lifecycle, so its requests
        // are tied to the fragment.
        return bindToLifecycle();
    }

    @Override
    public void onBooktabSuccess(BookTab result) {
        ArrayList<Tab> tabs = new ArrayList<>();
        // Prepends an extra "全部" entry with id 0, so returned category n lands at index n+1; with
        // 3 returned kinds, the strip and the pager both hold 4 entries.
        Tab tabx = new Tab();
        tabx.category = "全部";
        tabx.id = 0;
        tabs.add(tabx);
        tabs.addAll(result.kind);
        // Uses the child fragment manager because the pages live inside this fragment.
        PicBookPagerAdapter pagerAdapter = new PicBookPagerAdapter(getChildFragmentManager(), tabs);
        vp_book_content.setAdapter(pagerAdapter);
        tabAdapter = new BookTabAdapter(tabs, R.layout.adapter_book_tab_item);
        // Highlights the prepended entry first, matching the pager's starting page 0.
        tabAdapter.setSelPosition(0);
        tabAdapter.setRvOnItemClick(new BookTabAdapter.RvPositionOnItemClick() {
            @Override
            public void onItemClick(int position) {
                // Stores the position before moving the pager, so the onPageSelected that follows
                // finds it equal and skips its own refresh.
                tabAdapter.setSelPosition(position);
                vp_book_content.setCurrentItem(position);
            }
        });
        book_tab.setAdapter(tabAdapter);
    }

    @Override
    public void onBookTabfaile(String msg) {

    }
}
