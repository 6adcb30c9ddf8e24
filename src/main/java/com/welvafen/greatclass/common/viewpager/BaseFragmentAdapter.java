/*
 * Pager adapter that serves a fixed list of fragments. On construction it removes any fragments it
 * already holds from the FragmentManager, adopts the given list, and notifies the pager.
 */
package com.welvafen.greatclass.common.viewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList = new ArrayList<>();

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        setFragments(fm, fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    private void setFragments(FragmentManager fragmentManager, List<Fragment> fragments) {
        // The removals go into one transaction. It is committed with state loss allowed, then
        // executed at once, so the fragments are detached before the new list is adopted.
        if (fragmentList != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentList) {
                ft.remove(fragment);
            }
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
         // The caller's list is kept by reference. getItem and getCount read it directly, so a
         // null list would make getCount throw.
         fragmentList = fragments;
        notifyDataSetChanged();
    }
}
