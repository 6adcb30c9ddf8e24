/*
 * Hosts a two-page screen whose tab strip and ViewPager stay in step. initViews builds the
 * FollowFragment and RecommendFragment pages, and initData adds matching tab titles, links tabs
 * and pager both ways and opens on the second page. Each visibility change also tells a hosting
 * activity that implements OpenDrawerLayout to block its drawer. Visibility is then passed to the
 * RecommendFragment child through pauseVideo.
 */
package com.welvafen.greatclass.lookmodule.mvp.ui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseLazyFragment;
import com.welvafen.greatclass.common.viewpager.BaseFragmentAdapter;
import com.welvafen.greatclass.lookmodule.R;

import java.util.ArrayList;
import java.util.List;

public class LookFragment extends BaseLazyFragment {

    private XTabLayout look_tab;
    private ViewPager vp_look_content;

    private List<Fragment> fragments;

    private BaseFragmentAdapter adapter;

    /**
     * An activity can implement this to be told whether its drawer may open; this fragment only
     * ever passes false.
     */
    public interface OpenDrawerLayout{
        void setCanOpenDrawerLayout(boolean flag);
    }

    @Override
    protected void initViews(View view) {
        look_tab=view.findViewById(R.id.fragment_look_tab);
        vp_look_content=view.findViewById(R.id.vp_look_content);
        // Built before initData because the adapter created there takes this list; entry order
        // sets page indexes, with FollowFragment at 0 and RecommendFragment at 1.
        fragments=getFragments();
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.layout_fragment_look;
    }

    @Override
    protected void initData() {
        List<String> titles=new ArrayList<>();
        titles.add("关注");
        titles.add("推荐");
        // Titles go in the same order as the fragments list, so tab i matches page i.
        for (String title :titles){
            look_tab.addTab(look_tab.newTab().setText(title));
        }
        adapter=new BaseFragmentAdapter(getChildFragmentManager(),fragments);

        // Pager swipes select the matching tab.
        vp_look_content.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(look_tab));
        // Tab taps move the pager to the matching page.
        XTabLayout.ViewPagerOnTabSelectedListener listener=new XTabLayout.ViewPagerOnTabSelectedListener(vp_look_content);
        look_tab.setOnTabSelectedListener(listener);
        // The adapter is set before the current item, since the pager has no pages to select until
        // then.
        vp_look_content.setAdapter(adapter);
        // start on the recommend tab
        vp_look_content.setCurrentItem(1);
    }

    private  List<Fragment> getFragments(){
        List<Fragment> fragments=new ArrayList<>();
        fragments.add(new FollowFragment());
        fragments.add(new RecommendFragment());
        return fragments;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every change, shown or hidden, and always disables the drawer.
        if(getActivity() instanceof OpenDrawerLayout){
            ((OpenDrawerLayout)getActivity()).setCanOpenDrawerLayout(false);
        }
        // Children are only touched once resumed; before that, onResume forwards the visibility
        // instead.
        if(isResumed()){
            List<Fragment> fragments=getChildFragmentManager().getFragments();
            for(Fragment item : fragments){
                if(item instanceof RecommendFragment) {
                    // Only a RecommendFragment whose own hint is true gets the call, carrying this
                    // fragment's new visibility.
                    if (((RecommendFragment) item).getUserVisibleHint()) {
                        ((RecommendFragment) item).pauseVideo(isVisibleToUser);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike setUserVisibleHint, every RecommendFragment child gets the call whatever its own
        // hint, and the argument here is always true.
        if(getUserVisibleHint()){
            for(Fragment item : getChildFragmentManager().getFragments()){
                if(item instanceof RecommendFragment) {
                    ((RecommendFragment) item).pauseVideo(getUserVisibleHint());
                }
            }
        }
    }

}
