/*
 * Order list page with pull-to-refresh. initData starts an automatic refresh, which calls
 * onRefresh; onRefresh asks OtherPresenter for the orders with the cached token, and the reply
 * arrives in successGetOrderList. That method either swaps the new orders into the adapter's list
 * or, when there are none, hides the list and shows the no-orders text. The adapter and the
 * activity share one mList instance, which is what makes the in-place updates visible.
 */
package com.welvafen.greatclass.mine.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.mine.R;
import com.welvafen.greatclass.mine.mvp.contract.OtherContract;
import com.welvafen.greatclass.mine.mvp.presenter.OtherPresenter;
import com.welvafen.greatclass.mine.mvp.ui.adapter.OrderAdapter;
import com.welvafen.greatclass.mine.net.response.Order;
import com.welvafen.greatclass.mine.net.response.OrderList;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

@Route(path = ArouterUtils.MODULE_MINE_ORDER)
public class OrderActivity extends BaseActivity<OtherPresenter> implements OnRefreshListener, OtherContract.OtherIView {

    private RecyclerView mRecycleView;
    private OrderAdapter mAdapter;
    private SmartRefreshLayout mRefreshView;
    private List<Order> mList = new ArrayList<>();
    private TextView order_noorder;

    @Override
    protected void initViews() {
        mRefreshView = (SmartRefreshLayout) findViewById(R.id.layout_order_refreshview);
        mRefreshView.setOnRefreshListener(this);
        // Only pull-to-refresh is used: each refresh reloads the whole list, and there is no
        // paging.
        mRefreshView.setEnableLoadMore(false);

        mRecycleView = (RecyclerView) findViewById(R.id.layout_order_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(manager);

        mAdapter = new OrderAdapter(mList, R.layout.layout_item_oder);
        mRecycleView.setAdapter(mAdapter);

        // The empty-state text; successGetOrderList toggles its visibility against the refresh
        // layout.
        order_noorder = (TextView) findViewById(R.id.layout_item_order_noorder);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new OtherPresenter(this);
    }

    @Override
    protected void initData() {
        // Triggers the first load through the refresh widget, so the spinner shows and the same
        // onRefresh path runs as for a manual pull.
        mRefreshView.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Guard so no request is sent if no presenter is attached.
        if (getPresenter() != null) {
            String token = GlobalCache.getToken();
            getPresenter().getOrderList(token);
        }
    }

    @Override
    public void successGetOrderList(boolean success, OrderList bean) {
        // Stopped before the success check, so the spinner also ends when the request fails.
        mRefreshView.finishRefresh();
        if (success) {
            if (bean.orders.size() != 0) {
                mRefreshView.setVisibility(View.VISIBLE);
                order_noorder.setVisibility(View.GONE);
                // Clear and addAll keep the same list instance the adapter was built with, so
                // notifyDataSetChanged shows the new orders.
                mList.clear();
                mList.addAll(bean.orders);
                mAdapter.notifyDataSetChanged();
            } else {
                // With zero orders the whole refresh layout is hidden, not just emptied, and the
                // empty-state text takes its place.
                mRefreshView.setVisibility(View.GONE);
                order_noorder.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    protected String getCustomTitle() {
        return "订单详情";
    }
}
