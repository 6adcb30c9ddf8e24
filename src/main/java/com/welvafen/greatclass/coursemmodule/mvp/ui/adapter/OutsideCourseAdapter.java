/*
 * Adapter that draws each course task as a day in a vertical timeline. Each row's title background
 * and dot ring get a colour from a list that is shuffled once per adapter. Connector lines are
 * hidden at the ends, and a title click is passed to the listener by position.
 */
package com.welvafen.greatclass.coursemmodule.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.coursemmodule.R;
import com.welvafen.greatclass.coursemmodule.net.response.CourseDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 课外单科 课程列表Adapter
 */
public class OutsideCourseAdapter extends BaseAdapter<CourseDetail.CourseTask, BViewHolder> {
    private Context mContext;
    private List<CourseDetail.CourseTask> data;

    public OutsideCourseAdapter(Context context, List<CourseDetail.CourseTask> data) {
        super(data, R.layout.item_outsidecourse_weekcourse);
        this.data = data;
        // Seven colour strings with repeats, looked up by row position. Positions 0 to 6 have a
        // colour. Position 7 or beyond has no entry, and get throws IndexOutOfBoundsException.
        colors = new ArrayList<String>();
        colors.add("#88C9FF");
        colors.add("#FFA788");
        colors.add("#FFC488");
        colors.add("#4FF4AF");
        colors.add("#88C9FF");
        colors.add("#FFA788");
        colors.add("#FFC488");
        Collections.shuffle(colors);
        mContext = context;
    }

    private List<String> colors;

    @Override
    protected void bindData(BViewHolder holder, CourseDetail.CourseTask item, final int position) {
        // mutate gives this row its own drawable copy, so recolouring it does not also recolour
        // other views sharing the same background state.
        final GradientDrawable titleBack = (GradientDrawable) holder.getViewById(R.id.coursedetail_item_weektitle).getBackground().mutate();
        final GradientDrawable dotColor = (GradientDrawable) holder.getViewById(R.id.coursedetail_item_tvDot).getBackground().mutate();
        titleBack.setColor(Color.parseColor(colors.get(position)));//改颜色
        dotColor.setStroke(ScreenUtils.dp2px(10), Color.parseColor(colors.get(position)));
        // Day numbers are 1-based, so position 0 is shown as day 1.
        holder.setText(R.id.coursedetail_item_week, "第" + (position + 1) + "天");
        holder.setText(R.id.coursedetail_item_weektitle, item.name);
        // The top connector is hidden on the first row and the bottom one on the last row. The
        // last row is judged against the size of the list passed to the constructor.
        holder.getViewById(R.id.tvTopLine).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.getViewById(R.id.tvbottomLine).setVisibility(position == data.size() - 1 ? View.INVISIBLE : View.VISIBLE);

        holder.getViewById(R.id.coursedetail_item_weektitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the value captured when this row was bound.
                    listener.onItemClick(position);
                }
            }
        });
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
