/*
 * Supplies the layout for the first page that LookFragment puts in its pager; it loads no data,
 * sets up no views, and returns null for both its presenter and its custom title.
 */
package com.welvafen.greatclass.lookmodule.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseFragment;
import com.welvafen.greatclass.lookmodule.R;

public class FollowFragment extends BaseFragment {

    @Override
    protected int getLayoutViewId() {
        return R.layout.layout_fragment_look_follow;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initViews(View view) {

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
