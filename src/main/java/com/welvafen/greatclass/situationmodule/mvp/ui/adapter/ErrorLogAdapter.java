/*
 * Binds CourseDetail items into rows that show a two-digit index and the question text, and
 * forwards row taps to the click listener inherited from BaseAdapter.
 */
package com.welvafen.greatclass.situationmodule.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.home.net.response.CourseDetail;
import com.welvafen.greatclass.situationmodule.R;

import java.util.List;

public class ErrorLogAdapter extends BaseAdapter<CourseDetail, BViewHolder> {

    public ErrorLogAdapter(List<CourseDetail> datas) {
        super(datas, R.layout.item_errorlogs_detail);
    }

    @Override
    protected void bindData(BViewHolder holder, final CourseDetail item, final int position) {
        TextView mTVDetail = holder.getViewById(R.id.tv_errorlogs_detail);
        View mLL = holder.getViewById(R.id.ll_item);
        // item and position are captured when the row is bound, so a tap reports that item; with
        // no listener set, taps do nothing.
        mLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onClick(item,position);
                }
            }
        });
        TextView mTVNum = holder.getViewById(R.id.tv_errorlogs_num);
        // The index is 1-based and zero-padded: position 0 shows 01, position 11 shows 12, and
        // position 99 widens to 100.
        mTVNum.setText(String.format("%02d", position + 1));
        // item.kl_en_question must be non-null here.
        mTVDetail.setText(item.kl_en_question.question);
    }

}
