/*
 * Shows two error-log fragments, math first and English second, in a ViewPager paired with a tab
 * strip. initData uses the views found in initViews, builds fragments and tab titles in matching
 * order, links tabs and pager in both directions and selects the start page.
 */
package com.welvafen.greatclass.situationmodule.mvp.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.viewpager.BaseFragmentAdapter;
import com.welvafen.greatclass.situationmodule.R;
import com.welvafen.greatclass.situationmodule.mvp.ui.fragment.EnglishErrorLogFragment;
import com.welvafen.greatclass.situationmodule.mvp.ui.fragment.MathErrorLogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题本页面
 */
public class WrongQuestionActivity extends BaseActivity {

    private ViewPager mViewPager;
    private XTabLayout mTab;
    /**
     * Order must match the tab titles in initData, because tab i is linked to page i.
     */
    private List<Fragment> fragments;
    private BaseFragmentAdapter adapter;

    @Override
    protected void initViews() {
        mTab = findViewById(R.id.errorlog_tab);
        mViewPager = findViewById(R.id.errorlog_viewpager);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wrong_question;
    }

    @Override
    protected void initData() {
        fragments = getFragments();
        List<String> titleList = new ArrayList<>();
        titleList.add("数学");
        titleList.add("英语");

        for (String string : titleList) {
            mTab.addTab(mTab.newTab().setText(string));
        }

        adapter = new BaseFragmentAdapter(getSupportFragmentManager(),fragments);

        // Both listeners are needed: the first moves the tab indicator when the pager is swiped,
        // the second switches the page when a tab is tapped.
        mViewPager.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(mTab));
        mTab.setOnTabSelectedListener(new XTabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mViewPager.setAdapter(adapter);
        // Starts on index 1, the English page, not on the first tab.
        mViewPager.setCurrentItem(1);
    }

    @Override
    protected String getCustomTitle() {
        return "错题动态";
    }

    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MathErrorLogFragment());
        fragments.add(new EnglishErrorLogFragment());
        return fragments;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter for the activity; each fragment creates its own.
        return null;
    }
}
