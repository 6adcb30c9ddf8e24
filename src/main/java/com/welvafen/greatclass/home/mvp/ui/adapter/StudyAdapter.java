/*
 * Shows study units as an expandable accordion where at most one unit is open at a time; the open
 * index lives in opened and decides which rows show their content. Each unit row hosts a ListView
 * of its parts through StudyCourseAdapter, and tapping a part starts LiteracyActivity for subject
 * 1 or CourseActivity for any other subject, passing the part's ids.
 */
package com.welvafen.greatclass.home.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.base.utils.UnitTextUtil;
import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.mvp.ui.activity.CourseActivity;
import com.welvafen.greatclass.home.mvp.ui.activity.LiteracyActivity;
import com.welvafen.greatclass.home.net.response.StudyUnit;

import java.util.ArrayList;
import java.util.List;

public class StudyAdapter extends BaseAdapter<StudyUnit.Unit, BViewHolder> {
    //默认展开第一个单元
    private int opened = 0;

    private List<StudyUnit.Unit> mList;
    private Context mContext;
    private int subject;
    private RecyclerView mRecyclerView;

    public StudyAdapter(Context context, ArrayList<StudyUnit.Unit> list, int subject, int listitemStudyUnit, RecyclerView mRecyclerView) {
        super(list, listitemStudyUnit);
        this.mList = list;
        this.mContext = context;
        this.subject = subject;
        this.mRecyclerView = mRecyclerView;
    }

    @Override
    protected void bindData(BViewHolder holder, StudyUnit.Unit item, final int position) {
        TextView appCompatTextView = holder.getViewById(R.id.item_unit_name);
        LinearLayout contentLayout = holder.getViewById(R.id.item_unit_content);
        //设置内容显隐
        if (opened == position) {
            contentLayout.setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.item_expande, R.mipmap.up_group);
        } else {
            contentLayout.setVisibility(View.GONE);
            holder.setImageResource(R.id.item_expande, R.mipmap.down_group);
        }

        holder.getViewById(R.id.item_unit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open unit sets opened to -1, leaving every unit closed; tapping
                // another unit rebinds both the old and the new row so the old one collapses. For
                // example, with unit 0 open, a tap on unit 2 sets opened to 2 and rebinds rows 0
                // and 2.
                if (opened == position) {
                    opened = -1;
                    notifyItemChanged(position);
                } else {
                    int oldOpened = opened;
                    opened = position;
                    notifyItemChanged(oldOpened);
                    notifyItemChanged(opened);
                }
                // The list then scrolls so the tapped unit is in view.
                mRecyclerView.scrollToPosition(position);
            }
        });
        // Subject 3 formats the unit title with getUnitText, other subjects with getText.
        if (subject == 3)
            appCompatTextView.setText(UnitTextUtil.getUnitText(item.kl_en_unit));
        else
            appCompatTextView.setText(UnitTextUtil.getText(item.kl_en_unit));
        ListView listView = holder.getViewById(R.id.item_unit_course);
        // A new parts adapter is built on each bind, with the same subject so part labels follow
        // the same rule.
        listView.setAdapter(new StudyCourseAdapter(mContext, subject, item.kl_en_part));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (subject == 1) {
                    Intent intent = new Intent(mContext, LiteracyActivity.class);
                    intent.putExtra("kl_en_id", item.kl_en_part.get(position).kl_en_id);
                    intent.putExtra("subject", subject);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CourseActivity.class);
                    intent.putExtra("kl_en_id", item.kl_en_part.get(position).kl_en_id);
                    intent.putExtra("subject", subject);
                    intent.putExtra("unit", item.kl_en_unit);
                    intent.putExtra("part", item.kl_en_part.get(position).part);
                    mContext.startActivity(intent);
                }

            }
        });
    }

}
