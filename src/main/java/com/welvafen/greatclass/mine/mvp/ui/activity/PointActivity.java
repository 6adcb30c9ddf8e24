/*
 * Lists point tasks fetched from the server. initViews finds the RecyclerView; initData then
 * attaches an adapter backed by mList and sends the cached token to
 * OtherPresenter.getPointTaskList. The reply in successGetPointTaskList refreshes the list in
 * place.
 */
package com.welvafen.greatclass.mine.mvp.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.mine.R;
import com.welvafen.greatclass.mine.mvp.contract.PointContract;
import com.welvafen.greatclass.mine.mvp.presenter.OtherPresenter;
import com.welvafen.greatclass.mine.mvp.ui.adapter.PointAdapter;
import com.welvafen.greatclass.mine.net.response.PointTaskList;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class PointActivity extends BaseActivity<OtherPresenter> implements PointContract.OtherIView {

    private RecyclerView mRecyclerView;
    private PointAdapter mAdapter;

    /**
     * The same instance backs the adapter, so it is only changed in place.
     */
    private List<PointTaskList.PointTask> mList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_point;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new OtherPresenter(this);
    }

    @Override
    protected void initData() {
        // Set up here rather than in initViews, so it relies on mRecyclerView having been found
        // there first.
        mAdapter = new PointAdapter(mList, R.layout.layout_item_point);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        // Sent only after the adapter is attached, so the reply always has an adapter to notify.
        getPresenter().getPointTaskList(GlobalCache.getToken());
    }

    @Override
    protected void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.layout_point_recyclerView);
    }

    @Override
    protected String getCustomTitle() {
        return "积分任务";
    }

    @Override
    public void successGetPointTaskList(boolean success, PointTaskList bean) {
        if (success) {
            // Replaces the contents in place; a failed request leaves the previous tasks on
            // screen.
            mList.clear();
            mList.addAll(bean.prTaskResult);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return bindToLifecycle();
    }
}
