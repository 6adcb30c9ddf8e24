/*
 * Lists the parts of one study unit as a vertical timeline in a ListView: each row shows a label
 * and a dot joined to its neighbours by top and bottom line views. getView reuses rows through a
 * tagged ViewHolder and sets line visibility from the row's place in the list, so the first row
 * has no line above it and the last has none below.
 */
package com.welvafen.greatclass.home.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.net.response.StudyUnit;

import java.util.List;

public class StudyCourseAdapter extends BaseAdapter {

    private List<StudyUnit.UnitPart> mList;
    private Context mContext;
    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;
    private int subject;

    public StudyCourseAdapter(Context context,int subject, List<StudyUnit.UnitPart> list) {
        mList = list;
        mContext = context;
        this.subject = subject;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since it is read directly on every call.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOP;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;

        // A null convertView means a fresh row is inflated and its child views are looked up once
        // and stored in the tag; a recycled row takes its holder back from the tag.
        if (convertView == null)
            vh = new ViewHolder();
        else
            vh = (ViewHolder) convertView.getTag();

        if (vh == null || convertView == null) {

            //初始化viewHolder
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_study_activity_unit_course, parent, false);

            vh.mCourse = (TextView) convertView.findViewById(R.id.item_unit_course_content);
            vh.tvTopLine = (TextView) convertView.findViewById(R.id.tvTopLine);
            vh.tvBottomLine = (TextView) convertView.findViewById(R.id.tvbottomLine);
            vh.tvDot = (TextView) convertView.findViewById(R.id.tvDot);

            convertView.setTag(vh);

        }

        // Example with three parts: row 0 shows only the bottom line, row 1 shows both, and row 2
        // shows only the top line; a single part hides both.
        if (position == 0) {
            if (mList.size() == 1) {
                vh.tvTopLine.setVisibility(View.INVISIBLE);
                vh.tvBottomLine.setVisibility(View.INVISIBLE);
            } else {
                vh.tvTopLine.setVisibility(View.INVISIBLE);
                vh.tvBottomLine.setVisibility(View.VISIBLE);
            }
        } else if (position == mList.size() - 1) {
            vh.tvBottomLine.setVisibility(View.INVISIBLE);
            vh.tvTopLine.setVisibility(View.VISIBLE);
        } else {
            vh.tvTopLine.setVisibility(View.VISIBLE);
            vh.tvBottomLine.setVisibility(View.VISIBLE);
        }
        // Subject 3 shows just the part title; other subjects prefix it with the part number in a
        // lesson label.
        if (subject == 3)
            vh.mCourse.setText(mList.get(position).part_title);
        else
            vh.mCourse.setText("第" + mList.get(position).part + "课   " + mList.get(position).part_title);

        return convertView;
    }

    /**
     * Caches the row's child views so getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        TextView mCourse;
        public TextView tvTopLine;
        public TextView tvBottomLine;
        public TextView tvDot;
    }
}
