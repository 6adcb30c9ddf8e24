/*
 * Shows a list of check-in records handed over by the calling screen in a two-column, vertically
 * scrolling grid. initViews sets up the grid layout, and initData then reads the records from the
 * intent and attaches the adapter.
 */
package com.welvafen.greatclass.mine.mvp.ui.activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.mine.R;
import com.welvafen.greatclass.mine.mvp.ui.adapter.CheckInAllMonthAdapter;
import com.welvafen.greatclass.mine.net.response.HasSignCheck;

import java.util.List;

public class CheckInMonthActivity extends BaseActivity {


    private RecyclerView mRecyclerView;
    private List<HasSignCheck.CheckIn> data;

    @Override
    protected void initViews() {
       mRecyclerView=this.findViewById(R.id.checkin_all_month);

        GridLayoutManager manager=new GridLayoutManager(this,2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_check_in_month;
    }

    @Override
    protected void initData() {
        // Unchecked cast: the caller must put a Serializable List of HasSignCheck.CheckIn under
        // the "data" extra.
        data= (List<HasSignCheck.CheckIn>) getIntent().getSerializableExtra("data");
       // Built here, not in initViews, because the data only exists once the extra has been read.
       CheckInAllMonthAdapter due=new CheckInAllMonthAdapter(data,this);
        mRecyclerView.setAdapter(due);
    }
    @Override
    protected String getCustomTitle() {
        return "全部";
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
