/*
 * Check-in history page: it reads a HasSignCheck from the "data" extra and shows the
 * consecutive-day count. resetData splits the check-ins into one list per daily type, and the
 * adapter shows those lists as grouped rows.
 */
package com.welvafen.greatclass.mine.mvp.ui.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.mine.R;
import com.welvafen.greatclass.mine.mvp.ui.adapter.CheckinAdapter;
import com.welvafen.greatclass.mine.net.response.HasSignCheck;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 签到履历页面
 */
public class CheckinActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private TextView checkin_day;
    private HasSignCheck signCheck;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_checkin;
    }

    @Override
    protected void initViews() {
       checkin_day= ((TextView) this.findViewById(R.id.checkin_continuous_num));
        mRecyclerView= ((RecyclerView) this.findViewById(R.id.checkin_item));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
      // The extra must be a HasSignCheck, because both the day count and the grouping below read
      // from it.
      signCheck=((HasSignCheck) getIntent().getSerializableExtra("data"));
       checkin_day.setText(signCheck.continuous_num+"天");
      ArrayList<List<HasSignCheck.CheckIn>> list= resetData(signCheck);
      CheckinAdapter adapter=new CheckinAdapter(list,this);
      mRecyclerView.setAdapter(adapter);
    }
    /**
     * 重置数据 根据dailytypes.dailytype 分组
     * @param s
     */
    private ArrayList<List<HasSignCheck.CheckIn>> resetData(HasSignCheck s){
        ArrayList<List<HasSignCheck.CheckIn>> arrayList = new ArrayList<List<HasSignCheck.CheckIn>>();
        // The outer loop walks dailytypes from last to first, so the groups come out in reverse
        // type order. The inner loop also runs backwards, and the reverse below restores the
        // original check-in order inside each group. For example, types [A,B] with check-ins
        // [a1,b1,a2] become [[b1],[a1,a2]].
        for(int i=s.dailytypes.size()-1;i>=0;i--){
            List<HasSignCheck.CheckIn> list = new ArrayList<>();
            for(int j=s.checkin.size()-1;j>=0;j--){
                if(s.dailytypes.get(i).dailytype==s.checkin.get(j).dailytype){
                    list.add(s.checkin.get(j));
                }
            }
            Collections.reverse(list);
            // A type with no matching check-ins still adds an empty list, so the number of groups
            // always equals dailytypes.size().
            arrayList.add(list);
        }
        return arrayList;
    }
    @Override
    protected String getCustomTitle() {
        return "签到履历";
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
