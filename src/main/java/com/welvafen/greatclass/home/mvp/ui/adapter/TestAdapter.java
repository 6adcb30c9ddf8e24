/*
 * Fills each row's text view with "item" and its one-based position, ignoring the string data.
 */
package com.welvafen.greatclass.home.mvp.ui.adapter;

import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.home.R;

import java.util.List;

public class TestAdapter extends BaseAdapter<String, BViewHolder> {

    public TestAdapter(List<String> data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    protected void bindData(BViewHolder holder, String s, int position) {
        // Position 0 shows "item1" and position 4 shows "item5".
        holder.setText(R.id.item_tv, "item" + (position + 1));
    }

}
