/*
 * Binds each category to a tab view, styles the tab at the selected position differently from the
 * rest, and passes a tapped tab's position to a registered listener. The selection is one int that
 * starts at 0, and changing it redraws the whole list.
 */
package com.welvafen.greatclass.video.mvp.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.video.R;
import com.welvafen.greatclass.video.mvp.listener.RvPositionOnItemClick;
import com.welvafen.greatclass.video.net.response.CategorysBean;

import java.util.List;

public class VideoTabAdapter extends BaseAdapter<CategorysBean, BViewHolder> {
    public VideoTabAdapter(List<CategorysBean> data, int layoutResId) {
        super(data, layoutResId);
    }

    /**
     * Called from every tab's click handler with no null check, so it must be set before the first
     * tab is tapped.
     */
    private RvPositionOnItemClick<CategorysBean> rvOnItemClick;

    /**
     * Starts at 0, so the first tab is highlighted until setSelPosition is called.
     */
    private int selPosition;

    @Override
    protected void bindData(BViewHolder holder, CategorysBean o, final int position) {
        final TextView viewById = (TextView)holder.getViewById(R.id.category_tab_content);
        holder.setText(R.id.category_tab_content,o.getCategory());
        if (selPosition == position) {
            viewById.setBackgroundResource(R.drawable.bg_category_tab_item_sel);
            viewById.setTextColor(Color.parseColor("#4a7df0"));
        } else {
            viewById.setBackgroundResource(R.drawable.bg_category_tab_item_notsel);
            viewById.setTextColor(Color.parseColor("#414141"));
        }

        // A new listener is attached on every bind, and each one reports the position captured
        // when that item was bound.
        holder.getViewById(R.id.category_tab_content).setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvOnItemClick.onItemClick(position);
            }
        });
    }

    public void setRvPositionOnItemClick(RvPositionOnItemClick<CategorysBean> rvOnItemClick) {
        this.rvOnItemClick = rvOnItemClick;
    }

    public int getSelPosition() {
        return selPosition;
    }

    /**
     * Rebinding every item lets the old tab lose its highlight while the new one gains it; for
     * example, moving from 0 to 2 restyles both tabs.
     */
    public void setSelPosition(int selPosition) {
        this.selPosition = selPosition;
        notifyDataSetChanged();
    }
}
