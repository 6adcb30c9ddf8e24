/*
 * Feeds a list of integers to the shared recycler adapter with the given row layout; bindData sets
 * nothing, so every row shows the layout unchanged.
 */
package com.welvafen.greatclass.lookmodule.mvp.ui.adapter;

import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;

import java.util.List;

public class WokksAdapter extends BaseAdapter<Integer, BViewHolder> {
    private List<Integer> mList;


    public WokksAdapter(List list, int resId) {
        super(list, resId);
        mList = list;
    }

    @Override
    protected void bindData(BViewHolder holder, Integer item, int position) {

    }
}
