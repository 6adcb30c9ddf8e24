/*
 * Hosts the three subject pages of paid courses in a ViewPager linked to an XTabLayout, with no
 * presenter of its own. initViews builds the pages. initData then adds the tabs in the same order
 * (math, English, Chinese), makes tab and pager follow each other, attaches the adapter and opens
 * page 1, the English page.
 */
package com.welvafen.greatclass.coursemmodule.mvp.ui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseLazyFragment;
import com.welvafen.greatclass.common.viewpager.BaseFragmentAdapter;
import com.welvafen.greatclass.coursemmodule.R;

import java.util.ArrayList;
import java.util.List;

public class OutsideCourseFragment extends BaseLazyFragment{
    private XTabLayout mTab;
    private ViewPager mViewPager;
    private List<Fragment> fragments;
    private BaseFragmentAdapter adapter;
    @Override
    protected void initViews(View view) {
        mTab = view.findViewById(R.id.course_tab);
        mViewPager = view.findViewById(R.id.course_viewpager);
        // A limit of 3 covers every page from any position, so all three subject pages are kept
        // rather than destroyed on swipe.
        mViewPager.setOffscreenPageLimit(3);
        fragments = getFragments();
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.fragment_outsidecourse;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        List<String> titles = new ArrayList<>();
        // Titles must stay in the order of getFragments, since tab index and page index are
        // matched one to one.
        titles.add("数学");
        titles.add("英语");
        titles.add("语文");
        for (String title : titles) {
            mTab.addTab(mTab.newTab().setText(title));
        }
        adapter = new BaseFragmentAdapter(getChildFragmentManager(),fragments);
        mViewPager.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(mTab));
        mTab.setOnTabSelectedListener(new XTabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mViewPager.setAdapter(adapter);
        //设置当前显示的页卡
        mViewPager.setCurrentItem(1);
    }

    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new OutsideCourseMathFragment());
        fragments.add(new OutsideCourseEnglishFragment());
        fragments.add(new OutsideCourseChineseFragment());
        return fragments;
    }

    /**
     * subject is a page index (0 math, 1 English, 2 Chinese), not the server subject code; calls
     * made before initViews are ignored.
     */
    public void subject(int subject) {
        if(mViewPager!=null)
        mViewPager.setCurrentItem(subject);
    }
}
