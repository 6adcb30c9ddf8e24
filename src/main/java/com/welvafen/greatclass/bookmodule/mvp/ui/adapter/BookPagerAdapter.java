/*
 * Two-page fragment adapter for the picture-book home. Position 0 holds a BookTabListFragment and
 * position 1 a LevelTabListFragment, both created once when the adapter is constructed.
 */
package com.welvafen.greatclass.bookmodule.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welvafen.greatclass.bookmodule.mvp.ui.fragment.BookTabListFragment;
import com.welvafen.greatclass.bookmodule.mvp.ui.fragment.LevelTabListFragment;
import com.welvafen.greatclass.common.viewpager.BaseFragmentAdapter;

import java.util.Arrays;

/**
 * 绘本首页: 0 按分类, 1 按级别
 */
public class BookPagerAdapter extends BaseFragmentAdapter {

    public BookPagerAdapter(FragmentManager fm) {
        super(fm, Arrays.<Fragment>asList(new BookTabListFragment(), new LevelTabListFragment()));
    }
}
