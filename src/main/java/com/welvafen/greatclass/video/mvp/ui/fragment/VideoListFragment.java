/*
 * Shows the grouped video list for one category, with the category name taken from the "category"
 * argument. initView sets up the list and pull-to-refresh and starts a refresh. The refresh
 * listener raises the refresh flag, resets the page and asks the presenter for that category's
 * groups. A success with the flag set puts a new adapter on the returned list and ends the
 * refresh; a failure ends the refresh as failed and shows the message. A loading dialog is created
 * on demand and dismissed when the view is destroyed.
 */
package com.welvafen.greatclass.video.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.base.mvp.MVPFragment;
import com.welvafen.greatclass.common.view.LoadingDialog;
import com.welvafen.greatclass.video.R;
import com.welvafen.greatclass.video.mvp.contract.VideoContract;
import com.welvafen.greatclass.video.mvp.presenter.VideoPresenter;
import com.welvafen.greatclass.video.mvp.ui.adapter.VideoCategoryListAdapter;
import com.welvafen.greatclass.video.net.response.CartoonGroups;
import com.welvafen.greatclass.video.net.response.CartoonsGroup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends MVPFragment<VideoPresenter> implements VideoContract.GetCartoonGroupsView{
    private RecyclerView videoFragmentList_rv;

    private VideoCategoryListAdapter listAdapter;

    private SmartRefreshLayout videoFragmentSrLayout;

    private List<CartoonsGroup> cartoonsGroupsList;

    private String category = "";

    /**
     * Reset to 0 at the start of every pull-to-refresh.
     */
    private int pageNum = 0;

    /**
     * Set to true in onRefresh and never cleared in this class, so results after the first refresh
     * take the branch that replaces the adapter.
     */
    private boolean isRreshState = false;

    private boolean isFragmentVisible;

    private LoadingDialog mLoadingDialog;

    @Override
    protected int getLayoutViewId() {
        return R.layout.video_fragment_list_item;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * The bundle must hold a "category" string, because initView reads it with no fallback.
     */
    public static VideoListFragment getInstance(Bundle bundle){
        VideoListFragment videoListFragment = new VideoListFragment();
        videoListFragment.setArguments(bundle);
        return videoListFragment;
    }

    @Override
    protected void initView(View v) {
        videoFragmentSrLayout = (SmartRefreshLayout) v.findViewById(R.id.video_fragment_srLayout);
        videoFragmentList_rv = (RecyclerView) v.findViewById(R.id.video_fragment_list_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        videoFragmentList_rv.setLayoutManager(layoutManager);
        cartoonsGroupsList = new ArrayList<>();

        // Loading more happens only when the user pulls up, not automatically at the end of the
        // list.
        videoFragmentSrLayout.setEnableAutoLoadMore(false);//是否启用自动加载更多

        // This starts the refresh; the data is actually fetched by the onRefresh listener
        // registered below, using the category read next.
        videoFragmentSrLayout.autoRefresh();//触发自动刷新

        category = getArguments().getString("category");

        videoFragmentSrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRreshState = true;
                // Each refresh starts again from the first page.
                pageNum = 0;
                ((VideoPresenter) IPresenter).getCartoonGroups(category);
            }
        });
    }

    @Override
    protected VideoPresenter createPresenter() {
        return new VideoPresenter(this);
    }


    @Override
    public void onGetCartoonGroupsSuccess(CartoonGroups data) {
        if(isRreshState){
            if(data != null){
                // The old list is cleared, and then a new adapter is built around the response's
                // list rather than reusing the old one.
                cartoonsGroupsList.clear();
                cartoonsGroupsList = data.getCartoongroups();
                listAdapter = new VideoCategoryListAdapter(getActivity(),cartoonsGroupsList,R.layout.adapter_category_content_list_item);
                videoFragmentList_rv.setAdapter(listAdapter);
                videoFragmentSrLayout.finishRefresh();
            }
        }else{
            cartoonsGroupsList = data.getCartoongroups();

            listAdapter.notifyDataSetChanged();
            videoFragmentSrLayout.finishLoadMore();

        }
    }

    /**
     * Returns without showing when the fragment is detached. The dialog is created once and then
     * reused, but its hint and back-key setting are applied again on every call.
     */
    public void showLoadingDialog(String hint, boolean isCanBack) {
        if (getActivity() == null) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.setHint(hint);
        mLoadingDialog.isCanBack(isCanBack);
        mLoadingDialog.show();
    }


    /**
     * Nulling the field means the next show builds a new dialog for whatever activity is current
     * then.
     */
    public void dissmisLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        // Dismissing before the view goes keeps a visible dialog from outliving the screen it
        // belongs to.
        dissmisLoadingDialog();
        super.onDestroyView();
    }

    @Override
    public void onGetCartoonGroupsFile(String errorMsg) {
        // Marks the refresh as failed even when no message comes back; the toast needs both an
        // attached activity and a message.
        videoFragmentSrLayout.finishRefresh(false);
        if (getActivity() != null && errorMsg != null) {
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        // Unchecked cast of RxLifecycle's transformer, so requests can be tied to this fragment's
        // lifecycle.
        return (LifecycleTransformer<T>) this.bindToLifecycle();
    }
}
