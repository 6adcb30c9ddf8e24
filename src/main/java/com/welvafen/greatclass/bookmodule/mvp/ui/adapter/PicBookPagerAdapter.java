/*
 * Builds one page per tab up front. The first page is always PicBookAll2Fragment, and each later
 * tab gets a PicBookFragment made with that tab's id.
 */
package com.welvafen.greatclass.bookmodule.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welvafen.greatclass.bookmodule.mvp.ui.fragment.PicBookAll2Fragment;
import com.welvafen.greatclass.bookmodule.mvp.ui.fragment.PicBookFragment;
import com.welvafen.greatclass.bookmodule.net.response.Tab;

import java.util.ArrayList;
import java.util.List;

public class PicBookPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments = new ArrayList<>();

    private List<Tab> list;

    public PicBookPagerAdapter(FragmentManager fm, List<Tab> list) {
        super(fm);
        this.list = list;
        mFragments.add(new PicBookAll2Fragment());
        // The loop starts at 1 because tab 0 is served by the fragment added above. With three
        // tabs, the pages are PicBookAll2Fragment and then fragments for tabs 1 and 2. An empty
        // list still yields one page.
        for (int i = 1; i < list.size(); i++) {
            mFragments.add(new PicBookFragment(list.get(i).id));
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same pre-built instance for a position each time.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
