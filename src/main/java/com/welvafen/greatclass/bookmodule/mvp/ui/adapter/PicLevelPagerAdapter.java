package com.welvafen.greatclass.bookmodule.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welvafen.greatclass.bookmodule.mvp.ui.fragment.PicLevelFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 按级别: 每个级别(1..lvl)一页
 */
public class PicLevelPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments = new ArrayList<>();

    public PicLevelPagerAdapter(FragmentManager fm, int lvl) {
        super(fm);
        for (int i = 1; i <= lvl; i++) {
            mFragments.add(new PicLevelFragment(i));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
