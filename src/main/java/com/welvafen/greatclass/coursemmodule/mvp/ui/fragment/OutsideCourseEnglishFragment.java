/*
 * Shows the user's paid courses for subject code 3 in a pull-to-refresh list, built on
 * BaseFragment rather than the lazy base the other subject pages use. initData starts a refresh
 * whose listener sends the cached token and code 3 to OutsideCoursePresenter. The presenter
 * replies through the OutsideCourseView callbacks, which fill the RecyclerView, show the no-course
 * layout, or toast the reason and show the error page. No item click listener is set on the
 * adapter here.
 */
package com.welvafen.greatclass.coursemmodule.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseFragment;
import com.welvafen.greatclass.coursemmodule.R;
import com.welvafen.greatclass.coursemmodule.mvp.ui.adapter.PaidCourseAdapter;
import com.welvafen.greatclass.coursemmodule.mvp.ui.contract.OutsideCourseContract;
import com.welvafen.greatclass.coursemmodule.mvp.ui.presenter.OutsideCoursePresenter;
import com.welvafen.greatclass.coursemmodule.net.response.PaidCourses;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class OutsideCourseEnglishFragment extends BaseFragment<OutsideCoursePresenter> implements OutsideCourseContract.OutsideCourseView, OnRefreshListener {
    private SmartRefreshLayout mRefresh;
    private RecyclerView mRecyclerView;
    private LinearLayout no_course;

    @Override
    protected void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.course_recyclerview);
        mRefresh = view.findViewById(R.id.course_refresh);
        // Pull-down and autoRefresh both reach onRefresh through this listener; load-more stays
        // off.
        mRefresh.setOnRefreshListener(this);
        mRefresh.setEnableLoadMore(false);
        no_course = view.findViewById(R.id.outsidecourse_no);
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.fragment_outsidecourse_english;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new OutsideCoursePresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Needs mRefresh from initViews; autoRefresh fires onRefresh for the first request.
        mRefresh.autoRefresh();
    }

    @Override
    public void onGetPaidOutsideCourseSuccess(PaidCourses paidCourses) {
        mRefresh.finishRefresh();
        // Clears any earlier error page once a result arrives.
        dismissErrorPage();
        // A null or empty list swaps in the no-course layout and hides the list; a non-empty one
        // gets a new layout manager and adapter each time.
        if(paidCourses.list!=null&& paidCourses.list.size()>0){
            no_course.setVisibility(View.GONE);
            mRefresh.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(linearLayoutManager);
            PaidCourseAdapter adapter = new PaidCourseAdapter(getContext(), paidCourses.list);
            mRecyclerView.setAdapter(adapter);
        }else {
            no_course.setVisibility(View.VISIBLE);
            mRefresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetPaidOutsideCoursefaile(String msg) {
        // Ends the spinner, toasts the server's reason, then shows the error page.
        mRefresh.finishRefresh();
        dismissErrorPage();
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        showErrorPage();
    }

    @Override
    public void errorRefresh() {
        // Retry from the error page: hides it and reruns the refresh with code 3.
        super.errorRefresh();
        dismissErrorPage();
        mRefresh.autoRefresh();
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        // Ties Rx streams composed with this transformer to the fragment's lifecycle.
        return this.bindToLifecycle();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getPresenter().getPaidOutsideCourse(GlobalCache.getToken(), 3);
    }
}
