/*
 * Shows a paged, pull-to-refresh list of error-log questions for course 3 and opens an exercise
 * screen for the tapped question. Refresh empties the list and requests page 1. Load-more advances
 * page and requests it until it passes the page_total of the last response. Each success appends
 * the new page to list and pushes the whole list into the adapter, toggling an empty-state view. A
 * failure steps page back and shows the error page. The SituationPresenter created here reports
 * back through the ErrorLogsIView callbacks.
 */
package com.welvafen.greatclass.situationmodule.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.utils.ToastUtils;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseFragment;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.home.mvp.ui.activity.ExerciseActivity;
import com.welvafen.greatclass.home.net.response.CourseDetail;
import com.welvafen.greatclass.situationmodule.R;
import com.welvafen.greatclass.situationmodule.mvp.contract.SituationContract;
import com.welvafen.greatclass.situationmodule.mvp.presenter.SituationPresenter;
import com.welvafen.greatclass.situationmodule.mvp.ui.adapter.ErrorLogAdapter;
import com.welvafen.greatclass.situationmodule.net.response.ErrorLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class EnglishErrorLogFragment extends BaseFragment<SituationPresenter> implements SituationContract.ErrorLogsIView, OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout mRefresh;
    private RecyclerView mRecyclerView;
    /**
     * Holds every page loaded since the last refresh; the adapter is always refilled from it.
     */
    private List<CourseDetail> list;
    private ErrorLogAdapter mAdapter;
    private LinearLayout no_errorlog;

    /**
     * Last requested page, 1-based; it is reset to 1 on refresh and stepped back on failure.
     */
    private int page = 1;
    /**
     * Taken from the most recent successful response; load-more stops once page would pass it.
     */
    private int page_total;
    /**
     * Page size sent with every request.
     */
    private int limit = 10;

    @Override
    protected void initViews(View view) {
        mRefresh = (SmartRefreshLayout) view.findViewById(R.id.errorlog_refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_errorlog_math);
        no_errorlog = (LinearLayout) view.findViewById(R.id.no_errorlog);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.fragment_errorlog_math;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new SituationPresenter(this);
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // autoRefresh shows the refresh header and triggers onRefresh, which requests the first
        // page.
        mRefresh.autoRefresh();
        mAdapter = new ErrorLogAdapter(list);
        list = new ArrayList<>();
        mAdapter.setItemOnClickListner(new BaseAdapter.ItemOnClickListener() {
            @Override
            public void onClick(Object data, int position) {
                // The adapter hands back a CourseDetail, which is passed to ExerciseActivity under
                // the key question, so CourseDetail must be Parcelable or Serializable.
                CourseDetail bean = (CourseDetail) data;
                Intent intent = new Intent(getContext(), ExerciseActivity.class);
                intent.putExtra("question", bean);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (list != null){
            // Removing the list from itself empties it, so a refresh replaces the loaded items
            // instead of adding to them.
            list.removeAll(list);
        }
        page = 1;
        // Course 3 selects this fragment's logs; the math fragment sends 2.
        getPresenter().getErrorLogs(GlobalCache.getToken(),3,page,limit);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with page_total 3 and page 3, the next pull makes page 4, which is past the
        // end, so page returns to 3 and the footer shows no more data without sending a request.
        page = page + 1;
        if (page > page_total){
            page = page_total;
            mRefresh.finishLoadMoreWithNoMoreData();
        }else {
            getPresenter().getErrorLogs(GlobalCache.getToken(),3,page,limit);
        }
    }

    @Override
    public void onErrorLogsSuccess(ErrorLog errorLog) {
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        dismissErrorPage();
        // Updated on every success, so load-more compares against the latest count.
        page_total = errorLog.page_total;
        // New items are appended after those already loaded; after a refresh the list was emptied
        // first, so only page 1 remains.
        for (int i = 0; i < errorLog.list.size(); i++) {
            list.add(errorLog.list.get(i));
        }
        // Both branches give the full list to the adapter; only the empty-state view's visibility
        // differs.
        if (list.size() == 0){
            no_errorlog.setVisibility(View.VISIBLE);
            mAdapter.clearAndUpdateData(list);
        }else {
            no_errorlog.setVisibility(View.GONE);
            mAdapter.clearAndUpdateData(list);
        }
    }

    @Override
    public void onErrorLogsFaile(String s) {
        // Undoes the increment made by onLoadMore, so the next pull retries the same page; page
        // never drops below 1.
        if (page > 1){
            page = page - 1;
        }
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        showErrorPage();
        ToastUtils.show(getContext(),s);
    }

    @Override
    public void errorRefresh() {
        super.errorRefresh();
        // Retrying from the error page starts over at page 1 through autoRefresh and onRefresh.
        mRefresh.autoRefresh();
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        // The presenter composes this into each request, binding it to this fragment's lifecycle.
        return this.bindToLifecycle();
    }
}
