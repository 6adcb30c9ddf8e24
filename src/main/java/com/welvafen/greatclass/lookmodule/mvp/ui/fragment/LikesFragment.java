/*
 * Shows a three-column grid of numbered work cells. initViews finds the RecyclerView and gives it
 * a grid layout, then initData builds the numbers and attaches a WokksAdapter, so initData relies
 * on initViews having run first.
 */
package com.welvafen.greatclass.lookmodule.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseFragment;
import com.welvafen.greatclass.lookmodule.R;
import com.welvafen.greatclass.lookmodule.mvp.ui.adapter.WokksAdapter;

import java.util.ArrayList;
import java.util.List;

public class LikesFragment extends BaseFragment {

    private RecyclerView works;

    private WokksAdapter adapter;

    private List<Integer> mList;

    @Override
    protected void initViews(View view) {
        works= view.findViewById(R.id.look_main_works);
        // Three spans per row, so the 19 items fill six full rows and leave one cell on a seventh.
        GridLayoutManager layoutManager=new GridLayoutManager(getContext(),3);
        works.setLayoutManager(layoutManager);
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.fragment_look_main_works;
    }

    @Override
    protected void initData(Bundle bundle) {
        mList=new ArrayList<>();
        // Starts at 1 and stops before 20, giving 19 entries, 1 through 19.
        for(int i=1;i<20;i++){
            mList.add(i);
        }
        // The adapter takes the list and the layout used for each cell; works must already be
        // assigned by initViews, or setAdapter throws a NullPointerException.
        adapter=new WokksAdapter(mList,R.layout.item_works);
        works.setAdapter(adapter);

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }
}
