/*
 * Shows a horizontal tab strip over a ViewPager, with one list page per video category; neither is
 * built until the category request succeeds. initData asks the presenter for the categories.
 * onSuccess then builds the tab adapter, links it to the pager, and creates one VideoListFragment
 * per category. The tab adapter's selected position is the state both sides share: a tap moves the
 * pager, and a swipe moves the highlight. Each listener acts only when the position really
 * changes, so the pager callback that follows a tap does nothing extra.
 */
package com.welvafen.greatclass.video.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvafen.greatclass.common.mvp.BaseFragment;
import com.welvafen.greatclass.video.R;
import com.welvafen.greatclass.video.mvp.contract.VideoContract;
import com.welvafen.greatclass.video.mvp.listener.RvPositionOnItemClick;
import com.welvafen.greatclass.video.mvp.presenter.VideoPresenter;
import com.welvafen.greatclass.video.mvp.ui.adapter.VideoContentPagerAdapter;
import com.welvafen.greatclass.video.mvp.ui.adapter.VideoTabAdapter;
import com.welvafen.greatclass.video.net.response.Categorys;
import com.welvafen.greatclass.video.net.response.CategorysBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment<VideoPresenter> implements VideoContract.NoParamsCartooncategorysView,VideoContract.CartooncategorysView{
    private RecyclerView videoFragmentTabRecycler;

    private VideoTabAdapter tabAdapter;

    /**
     * Filled in the same order as categorysBeans, so tab index n and page index n always refer to
     * the same category.
     */
    private List<VideoListFragment> videoListFragments = new ArrayList<>();

    private List<CategorysBean> categorysBeans = new ArrayList<>();
    private ViewPager vpContent;


    @Override
    protected int getLayoutViewId() {
        return R.layout.video_fragment_main;
    }

    @Override
    protected String getCustomTitle() {
        return "视频学习";
    }


    @Override
    protected void initViews(View v) {
        videoFragmentTabRecycler = (RecyclerView) v.findViewById(R.id.video_fragment_tab_recycler);
        vpContent = (ViewPager) v.findViewById(R.id.vp_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        videoFragmentTabRecycler.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Stays null until categories arrive; the tab adapter and pages are built only in
        // onSuccess.
        getPresenter().cartooncategorys("0");
    }

    /**
     * Needs both tabAdapter and vpContent to exist, which is why it is only called from onSuccess
     * after the adapter is created.
     */
    public void setViewListener() {

        tabAdapter.setRvPositionOnItemClick(new RvPositionOnItemClick<CategorysBean>() {
            @Override
            public void onItemClick(int position) {
                // Tapping the tab that is already selected does nothing. Example: tapping tab 2
                // while tab 0 is selected sets the selection to 2 and moves the pager to 2. The
                // onPageSelected(2) that follows then finds the selection already at 2 and skips.
                if (tabAdapter.getSelPosition() != position) {
                    tabAdapter.setSelPosition(position);
                    tabAdapter.notifyDataSetChanged();
                    vpContent.setCurrentItem(position);
                }
            }
        });
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlight in step when the user swipes pages instead of tapping a tab.
                if (tabAdapter.getSelPosition() != position) {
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
    protected VideoPresenter createPresenter() {
        return new VideoPresenter(this);
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return (LifecycleTransformer<T>) this.bindToLifecycle();
    }

    @Override
    public void onNoParamsSuccess(Categorys data) {

    }

    @Override
    public void onNoParamsFile(String errorMsg) {

    }

    @Override
    public void onSuccess(Categorys data) {

        // The response list itself is shared by the tab adapter and the pager adapter below.
        categorysBeans = data.getCategorys();

        tabAdapter = new VideoTabAdapter(categorysBeans, R.layout.adapter_category_tab_item);
        // Matches the pager, which starts on page 0.
        tabAdapter.setSelPosition(0);
        videoFragmentTabRecycler.setAdapter(tabAdapter);
        setViewListener();

        // The category name goes into the "category" argument that VideoListFragment reads in
        // initView.
        for (CategorysBean categorysBean:categorysBeans){
            Bundle bundle = new Bundle();
            bundle.putString("category",categorysBean.getCategory());
            VideoListFragment videoListFragment = VideoListFragment.getInstance(bundle);
            videoListFragments.add(videoListFragment);
        }
        // Keeps up to three pages on each side of the current one, so nearby pages are not rebuilt
        // and reloaded when swiping.
        vpContent.setOffscreenPageLimit(3);
        VideoContentPagerAdapter videoContentPagerAdapter = new VideoContentPagerAdapter(videoListFragments,categorysBeans,getChildFragmentManager());
        vpContent.setAdapter(videoContentPagerAdapter);
    }

    @Override
    public void onFile(String errorMsg) {
        Toast.makeText(getActivity(),errorMsg,Toast.LENGTH_SHORT).show();
    }

    //切换到什么Tab
    public void update(int position){
        // Before onSuccess runs, tabAdapter is null and the call is ignored; only the tab
        // highlight changes here, not the pager page.
        if (tabAdapter != null){
            tabAdapter.setSelPosition(position);
        }
    }

}
