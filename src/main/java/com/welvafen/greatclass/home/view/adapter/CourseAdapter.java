/*
 * Shows a list of strings as labels in a caller-supplied layout that must contain tv_grade, with
 * the one at index selected styled as chosen. A tap on a label makes it the selection, rebinds
 * every row, then reports the position to the listener.
 */
package com.welvafen.greatclass.home.view.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.home.R;

import java.util.List;

/**
 * description: 课程列表的adapter
 */
public class CourseAdapter extends BaseAdapter<String, BViewHolder> {

    private OnItemClickListener listener;

    /**
     * An index outside the list, such as -1, leaves no label highlighted.
     */
    public int selected;

    public CourseAdapter(List<String> data, int layout, int selected) {
        super(data, layout);
        this.selected = selected;
    }

    @Override
    protected void bindData(BViewHolder vh, final String item, final int position) {
        TextView textView = vh.getViewById(R.id.tv_grade);

        // Both branches set the colour and background so a recycled holder does not keep the
        // previous row's style.
        if (selected == position) {
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setBackgroundResource(R.drawable.home_shape_dialog_grade_selected_bg);
        } else {
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setBackgroundResource(R.drawable.home_shape_dialog_grade_unselected_bg);

        }

        vh.setText(R.id.tv_grade, item);

        textView.setOnClickListener(v -> {
            selected = position;

            // A full refresh is needed so the previously selected row is rebound with the
            // unselected style.
            notifyDataSetChanged();

            if (listener != null) {
                listener.clickItem(position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void clickItem(int position);
    }

}
