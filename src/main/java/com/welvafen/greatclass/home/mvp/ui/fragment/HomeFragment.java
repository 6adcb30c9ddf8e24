/*
 * Shows a pull-to-refresh list of Home items. initData calls autoRefresh, which fires onRefresh,
 * and onRefresh asks the presenter for the home data. onHomeSuccess ends the refresh and replaces
 * the list contents in place. update lets other code trigger the same cycle.
 */
package com.welvafen.greatclass.home.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseFragment;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.entity.Home;
import com.welvafen.greatclass.home.mvp.contract.HomeContract;
import com.welvafen.greatclass.home.mvp.presenter.HomePresenter;
import com.welvafen.greatclass.home.mvp.ui.adapter.HomeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeContract.HomeIView, OnRefreshListener
{
    private RecyclerView mRecycleView;
    private SmartRefreshLayout mRefreshView;
    protected HomeAdapter mAdapter;
    /**
     * The adapter is built on this exact list, so it is changed in place and never reassigned.
     */
    protected List<Home> mList = new ArrayList<>();
    private boolean isRefresh = true;

    public static BaseFragment getInstance()
    {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutViewId()
    {
        return R.layout.home_fragment_main;
    }

    @Override
    protected BasePresenter createPresenter()
    {
        return new HomePresenter(this);
    }

    @Override
    protected String getCustomTitle()
    {
        return "首页";
    }

    @Override
    protected void initViews(View view)
    {
        View rl_title_bar = view.findViewById(R.id.common_layout_title_left);
        // The title bar's left view is hidden on this page.
        rl_title_bar.setVisibility(View.GONE);

        mRefreshView.setOnRefreshListener(this);
        // Only pull-down refresh is used; paging is off.
        mRefreshView.setEnableLoadMore(false);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(manager);

        mAdapter = new HomeAdapter(mList);
        mRecycleView.setAdapter(mAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // autoRefresh shows the header animation and then calls onRefresh, which performs the
        // actual request.
        mRefreshView.autoRefresh();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout)
    {
        isRefresh = true;
        getPresenter().getHome(GlobalCache.getToken());
    }

    @Override
    public void onHomeSuccess(boolean isSuccess, List<Home> dataList) {
        // The spinner is stopped whether or not the call succeeded; on failure the old items stay
        // on screen.
        mRefreshView.finishRefresh();
        if(isSuccess){
            // Clearing and refilling the same list keeps the adapter's reference valid before it
            // is told to redraw.
            mList.clear();
            mList.addAll(dataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return bindToLifecycle();
    }


    /**
     * Re-runs the pull-to-refresh cycle from outside.
     */
    public void update(){
        mRefreshView.autoRefresh();
    }
}
