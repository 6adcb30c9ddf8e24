/*
 * Shows the user's recent wrong-question log in a pull-to-refresh list. Each refresh calls the
 * presenter's getErrorLogs with the token from GlobalCache and 3. The presenter answers through
 * onErrorLogsSuccess or onErrorLogsFaile, and each of these stops the spinner. Success fills the
 * adapter, and failure shows the base error page with a toast. Tapping a row opens
 * ExerciseActivity for that CourseDetail, and the more button opens WrongQuestionActivity.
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
import com.welvafen.greatclass.situationmodule.mvp.ui.activity.WrongQuestionActivity;
import com.welvafen.greatclass.situationmodule.mvp.ui.adapter.ErrorLogAdapter;
import com.welvafen.greatclass.situationmodule.net.response.ErrorLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public class StudySituationFragment extends BaseFragment<SituationPresenter> implements SituationContract.ErrorLogsIView, OnRefreshListener {
    private RecyclerView recyclerview_wrongquestion;
    private SmartRefreshLayout mRefresh;
    private ErrorLogAdapter adapter;
    private ErrorLog data;
    private List<CourseDetail> list;
    private LinearLayout no_errorlog;

    @Override
    protected int getLayoutViewId() {
        return R.layout.fragment_situation;
    }

    @Override
    protected String getCustomTitle() {
        return "学情报告";
    }

    /**
     * 标题的返回与返回键一样回到首页
     */
    @Override
    public View.OnClickListener getCustomLeftClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        };
    }

    @Override
    protected void initViews(View view) {
        mRefresh = (SmartRefreshLayout) view.findViewById(R.id.refresh_wrongquestion);
        mRefresh.setOnRefreshListener(this);
        // Only pull-down refresh is enabled, because onRefresh always sends the same arguments and
        // nothing here asks for a next page.
        mRefresh.setEnableLoadMore(false);
        recyclerview_wrongquestion = (RecyclerView) view.findViewById(R.id.recyclerview_wrongquestion_content);
        view.findViewById(R.id.situation_wrongquestionmore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), WrongQuestionActivity.class));
            }
        });
        no_errorlog = (LinearLayout) view.findViewById(R.id.no_errorlog);
        recyclerview_wrongquestion.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected BasePresenter createPresenter() {
        return new SituationPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // autoRefresh shows the refresh header and calls onRefresh to make the first request, so
        // initViews must already have registered this fragment as the listener.
        mRefresh.autoRefresh();
        // The list field is set only in onErrorLogsSuccess, so on first entry the adapter is built
        // before any response arrives and is filled later through updateData.
        adapter = new ErrorLogAdapter(list);
        adapter.setItemOnClickListner(new BaseAdapter.ItemOnClickListener() {
            @Override
            public void onClick(final Object object, final int position) {
                // Rows come from data.list, which is a List<CourseDetail>, so the cast holds; the
                // whole item is passed to ExerciseActivity under the key question.
                CourseDetail question = (CourseDetail) object;
                Intent intent = new Intent(getContext(), ExerciseActivity.class);
                intent.putExtra("question",question);
                startActivity(intent);

            }
        });
        recyclerview_wrongquestion.setAdapter(adapter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Every pull reloads from scratch, and the token is read again each time, so a changed
        // login applies from the next refresh.
        getPresenter().getErrorLogs(GlobalCache.getToken(), 3);
    }

    @Override
    public void onErrorLogsSuccess(ErrorLog data) {
        // Both callbacks close the header before anything else, so the spinner stops whatever the
        // result.
        mRefresh.finishRefresh();
        dismissErrorPage();
        this.data = data;
        list = data.list;
        // A null or empty list shows the no_errorlog placeholder; both branches hand the same list
        // to the adapter and differ only in whether the placeholder is visible.
        if (list == null || list.size() == 0) {
            no_errorlog.setVisibility(View.VISIBLE);
            adapter.updateData(list);
        } else {
            no_errorlog.setVisibility(View.GONE);
            adapter.updateData(data.list);
        }

    }

    @Override
    public void onErrorLogsFaile(String msg) {
        mRefresh.finishRefresh();
        showErrorPage();
        ToastUtils.show(getContext(), msg);
    }

    @Override
    public void errorRefresh() {
        super.errorRefresh();
        // Once the base class has handled its error page, autoRefresh calls onRefresh, which
        // repeats the request made on first entry.
        mRefresh.autoRefresh();
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        // Supplies the RxLifecycle transformer tied to this fragment, so a stream composed with it
        // completes at the matching lifecycle end event.
        return this.bindToLifecycle();
    }
}
