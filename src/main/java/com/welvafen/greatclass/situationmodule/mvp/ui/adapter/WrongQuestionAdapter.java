/*
 * Shows dated groups of wrong questions as an accordion in a RecyclerView, where at most one group
 * is expanded. The opened field holds the expanded position. It starts at 0, so the first group
 * opens by default, and -1 means all groups are collapsed. Tapping a header rebinds the affected
 * rows through notifyItemChanged and scrolls to the tapped row. Each group lists its details in a
 * nested ListView that gets a new detail adapter on every bind.
 */
package com.welvafen.greatclass.situationmodule.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.base.utils.ToastUtils;
import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.situationmodule.R;
import com.welvafen.greatclass.situationmodule.net.response.WrongQuestion;

import java.util.List;

/**
 * 错题本页面（解析）适配器
 */
public class WrongQuestionAdapter extends BaseAdapter<WrongQuestion,BViewHolder>{

    /**
     * Position of the expanded group, or -1 when none is open.
     */
    private int opened =0;
    private Context mContext;
    private RecyclerView mRecyclerView;
    public WrongQuestionAdapter(Context mContext, List<WrongQuestion> datas, RecyclerView recyclerView) {
        super(datas, R.layout.item_wrongquestion_date);
        this.mContext = mContext;
        this.mRecyclerView = recyclerView;
    }


    @Override
    protected void bindData(BViewHolder holder, WrongQuestion item, final int position) {
        TextView mTvDate = holder.getViewById(R.id.tv_wrongquestion_date);
        LinearLayout linearLayout = holder.getViewById(R.id.item_wrongquestion_content);
        // Expansion is decided only by comparing with opened, so a recycled row always takes the
        // state of its current position.
        if (opened == position) {
            linearLayout.setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.item_expande, R.mipmap.up_group);
        } else {
            linearLayout.setVisibility(View.GONE);
            holder.setImageResource(R.id.item_expande, R.mipmap.down_group);
        }

        holder.getViewById(R.id.item_wrongquestion_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open group collapses it. Tapping another, for example with opened 2
                // and a tap on 5, rebinds row 2 collapsed and then row 5 expanded.
                if (opened == position) {
                    opened = -1;
                    notifyItemChanged(position);
                } else {
                    int oldOpen = opened;
                    opened = position;
                    notifyItemChanged(oldOpen);
                    notifyItemChanged(opened);
                }
                mRecyclerView.scrollToPosition(position);
            }
        });

        mTvDate.setText(item.date);
        ListView mListView = holder.getViewById(R.id.item_wrongquestion_detail);
        // Rebuilt on each bind, because a recycled row may now show a different date's details.
        WrongQuestionDetailAdapter wrongQuestionDetailAdapter = new WrongQuestionDetailAdapter(mContext,item.wrongQuestionDetail);
        mListView.setAdapter(wrongQuestionDetailAdapter);
        // Detail taps only show a toast; this handler's position parameter shadows the outer row
        // position.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtils.show(mContext,"单题详解页面");
            }
        });


    }
}
