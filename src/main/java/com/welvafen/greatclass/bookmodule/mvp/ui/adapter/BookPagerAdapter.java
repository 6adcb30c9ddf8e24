package com.welvafen.greatclass.bookmodule.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welvafen.greatclass.bookmodule.mvp.ui.fragment.BookTabListFragment;
import com.welvafen.greatclass.bookmodule.mvp.ui.fragment.LevelTabListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘本首页: 0 按分类, 1 按级别
 */
public class BookPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments = new ArrayList<>();

    public BookPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragments.add(new BookTabListFragment());
        mFragments.add(new LevelTabListFragment());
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
