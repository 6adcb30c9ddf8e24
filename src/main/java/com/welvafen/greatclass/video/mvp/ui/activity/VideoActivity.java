/*
 * Shows video categories as a horizontal tab strip above a ViewPager that holds one
 * VideoListFragment per category. initViews only prepares the tab RecyclerView. initData requests
 * categories with the string "0", and the tab adapter, listeners and pages are all built in
 * onSuccess once the reply arrives. Tab clicks and page swipes keep the tab highlight and the
 * current page in step. A failed request shows its message in a toast.
 */
package com.welvafen.greatclass.video.mvp.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.video.R;
import com.welvafen.greatclass.video.mvp.contract.VideoContract;
import com.welvafen.greatclass.video.mvp.listener.RvPositionOnItemClick;
import com.welvafen.greatclass.video.mvp.presenter.VideoPresenter;
import com.welvafen.greatclass.video.mvp.ui.adapter.VideoContentPagerAdapter;
import com.welvafen.greatclass.video.mvp.ui.adapter.VideoTabAdapter;
import com.welvafen.greatclass.video.mvp.ui.fragment.VideoListFragment;
import com.welvafen.greatclass.video.net.response.Categorys;
import com.welvafen.greatclass.video.net.response.CategorysBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

@Route(path = ArouterUtils.MODULE_VIDEO_ACTIVITY)
public class VideoActivity extends BaseActivity<VideoPresenter> implements VideoContract.CartooncategorysView,VideoContract.NoParamsCartooncategorysView {

    private RecyclerView videoFragmentTabRecycler;
    private ViewPager vpContent;
    private VideoTabAdapter tabAdapter;
    /**
     * Filled in onSuccess in the same order as categorysBeans, so a page index and a tab index
     * refer to the same category.
     */
    private List<VideoListFragment> videoListFragments= new ArrayList<>();
    private List<CategorysBean> categorysBeans=new ArrayList<>();

    @Override
    protected void initViews() {
        // 初始化tab列表和内容页
        videoFragmentTabRecycler = findViewById(R.id.video_fragment_tab_recycler);
        vpContent = findViewById(R.id.vp_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoFragmentTabRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Registers a listener on tabAdapter, so it must run after the adapter exists; onSuccess calls
     * it right after setting the adapter.
     */
    public void setViewListener() {
        tabAdapter.setRvPositionOnItemClick(new RvPositionOnItemClick<CategorysBean>() {
            @Override
            public void onItemClick(int position) {
                // Example: with tab 0 selected, a click on tab 2 sets the selection to 2,
                // refreshes the tabs and moves the pager to page 2. The resulting
                // onPageSelected(2) finds the selection already at 2 and does nothing, so the two
                // listeners never re-trigger each other.
                if (tabAdapter.getSelPosition()!=position){
                    tabAdapter.setSelPosition(position);
                    tabAdapter.notifyDataSetChanged();
                    vpContent.setCurrentItem(position);
                }
            }
        });

        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled ( int position, float positionOffset, int positionOffsetPixels){

            }

            @Override
            public void onPageSelected( int position){
                // A swipe updates the tab highlight; the guard skips the refresh when a tab click
                // has already set this position.
                if (tabAdapter.getSelPosition()!=position){
                    tabAdapter.setSelPosition(position);
                    tabAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged( int state){

            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.video_fragment_main;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new VideoPresenter(this);
    }

    @Override
    protected void initData() {
        // Everything else on this screen waits for the reply to this request.
        getPresenter().cartooncategorys("0");
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public void onNoParamsSuccess(Categorys categorys) {

    }

    @Override
    public void onNoParamsFile(String message) {

    }

    @Override
    public void onSuccess(Categorys categorys) {
        categorysBeans = categorys.getCategorys();
        tabAdapter = new VideoTabAdapter(categorysBeans,R.layout.adapter_category_tab_item);
        // The first tab starts highlighted, matching the ViewPager's default first page.
        tabAdapter.setSelPosition(0);
        videoFragmentTabRecycler.setAdapter(tabAdapter);
        setViewListener();
        for (CategorysBean categorysBean:categorysBeans){
            Bundle bundle = new Bundle();
            // Each fragment receives its category string under the "category" bundle key.
            bundle.putString("category",categorysBean.getCategory());
            VideoListFragment videoListFragment = VideoListFragment.getInstance(bundle);
            videoListFragments.add(videoListFragment);
        }
        // Keeps up to three pages on each side of the current one alive, so nearby category lists
        // are not recreated while swiping.
        vpContent.setOffscreenPageLimit(3);
        VideoContentPagerAdapter adapter = new VideoContentPagerAdapter(videoListFragments,categorysBeans,getSupportFragmentManager());
        vpContent.setAdapter(adapter);
    }

    @Override
    public void onFile(String message) {
        // The message is null when the presenter received an empty reply.
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    /*
     * 更新选中的tab位置
     */
    public void update (int position){
        // Only changes the stored selection without refreshing the list, and does nothing before
        // the categories have loaded.
        if (tabAdapter != null) {
            tabAdapter.setSelPosition(position);
        }
    }

    @Override
    protected String getCustomTitle() {
        return "视频学习";
    }
}
