/*
 * Adapter for the paid-course list. Each row shows a course name and a cover image loaded with
 * Glide. A tap on the row is passed to an optional listener as the row position.
 */
package com.welvafen.greatclass.coursemmodule.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvafen.base.glide.GlideApp;
import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.coursemmodule.R;
import com.welvafen.greatclass.coursemmodule.net.response.PaidCourses;

import java.util.List;

/**
 * 我的课程 Adapter
 */
public class PaidCourseAdapter extends BaseAdapter<PaidCourses.PaidCourse, BViewHolder> {
    Context context;
    List<PaidCourses.PaidCourse> datas;

    public PaidCourseAdapter(Context mContext, List<PaidCourses.PaidCourse> data) {
        super(data, R.layout.fragment_paid_outsidecourse);
        datas = data;
        context = mContext;
    }

    @Override
    protected void bindData(BViewHolder holder, PaidCourses.PaidCourse item, final int position) {
        ImageView ivcover = (ImageView) holder.getViewById(R.id.item_paid_outsidecourse_cover);
        TextView tvname = (TextView) holder.getViewById(R.id.item_paid_outsidecourse_text);
        tvname.setText(item.goods_name);
        // Loads the cover from goods_cover_end into the row's image view, using the constructor's
        // context.
        GlideApp.with(context).load(item.goods_cover_end).into(ivcover);
        // The whole row is clickable. Clicks are ignored while no listener is set, and the bound
        // position is reported.
        holder.getViewById(R.id.item_paid_outsidecourse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    private OnItemClickListener listener;

    /**
     * The listener is read at click time, so setting it after binding still takes effect.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
