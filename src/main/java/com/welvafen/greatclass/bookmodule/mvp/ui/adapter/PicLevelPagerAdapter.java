/*
 * Fragment adapter with one PicLevelFragment per level, all built up front from the level count.
 */
package com.welvafen.greatclass.bookmodule.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welvafen.greatclass.bookmodule.mvp.ui.fragment.PicLevelFragment;
import com.welvafen.greatclass.common.viewpager.BaseFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按级别: 每个级别(1..lvl)一页
 */
public class PicLevelPagerAdapter extends BaseFragmentAdapter {

    public PicLevelPagerAdapter(FragmentManager fm, int lvl) {
        super(fm, levels(lvl));
    }

    private static List<Fragment> levels(int lvl) {
        List<Fragment> fragments = new ArrayList<>();
        // Levels start at 1: lvl 3 puts levels 1, 2 and 3 at positions 0, 1 and 2, and lvl 0 or
        // less gives no pages.
        for (int i = 1; i <= lvl; i++) {
            fragments.add(new PicLevelFragment(i));
        }
        return fragments;
    }
}
