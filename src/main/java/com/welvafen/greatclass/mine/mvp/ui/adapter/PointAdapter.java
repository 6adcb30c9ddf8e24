/*
 * Binds one points task per row: its name, the points it grants, its description, its progress
 * against the target, and whether it is finished.
 */
package com.welvafen.greatclass.mine.mvp.ui.adapter;

import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.mine.R;
import com.welvafen.greatclass.mine.net.response.PointTaskList;

import java.util.List;

public class PointAdapter extends BaseAdapter<PointTaskList.PointTask, BViewHolder> {

    public PointAdapter(List<PointTaskList.PointTask> mDatas, int layoutResId) {
        super(mDatas, layoutResId);
    }

    @Override
    protected void bindData(BViewHolder helper, PointTaskList.PointTask item, int position) {
        helper.setText(R.id.item_point_name, item.pointstaskname);
        // The reward is shown with a sign and unit, so givescorenumber 5 becomes "+ 5 积分".
        helper.setText(R.id.item_point_score, "+ " + item.givescorenumber + " 积分");
        helper.setText(R.id.item_point_describe, item.pointstaskdescribe);
        // Progress reads current over target, so taskprogress 3 and pointstasktarget 5 give
        // "任务进度：3/5".
        helper.setText(R.id.item_point_progress, "任务进度：" + item.taskprogress + "/" + item.pointstasktarget);
        // Only finish == 0 shows "未完成", and any other value shows "已完成".
        helper.setText(R.id.item_point_task,item.finish == 0 ? "未完成" : "已完成");
    }

}
