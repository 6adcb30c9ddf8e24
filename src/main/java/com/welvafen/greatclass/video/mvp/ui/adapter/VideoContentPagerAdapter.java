/*
 * Pages through one VideoListFragment per category and takes each page's title from the
 * CategorysBean at the same index. The two lists must be aligned, and the category list must be at
 * least as long as the fragment list. A null list becomes an empty one, so a null fragment list
 * gives zero pages.
 */
package com.welvafen.greatclass.video.mvp.ui.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welvafen.greatclass.video.mvp.ui.fragment.VideoListFragment;
import com.welvafen.greatclass.video.net.response.CategorysBean;

import java.util.ArrayList;
import java.util.List;

public class VideoContentPagerAdapter extends FragmentStatePagerAdapter {
    public VideoContentPagerAdapter(List<VideoListFragment> fragments, List<CategorysBean> categorysBeans, FragmentManager fragmentManager){
        super(fragmentManager);
        mFragments = fragments==null?new ArrayList<VideoListFragment>():fragments;
        mCategorysBeans = categorysBeans==null?new ArrayList<CategorysBean>():categorysBeans;
    }
    private List<VideoListFragment> mFragments;
    private List<CategorysBean> mCategorysBeans;
    @Override
    public VideoListFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return mCategorysBeans.get(position).getCategory();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as removed makes notifyDataSetChanged rebuild all pages from the
        // current lists, instead of reusing saved fragment instances.
        return POSITION_NONE;
    }
}
