/*
 * Shows the service agreement: the text comes from a string resource and is set on a
 * JustifyTextView that can scroll. The screen has no presenter and loads no data.
 */
package com.welvafen.greatclass.user.mvp.ui.activity;

import android.text.method.ScrollingMovementMethod;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.user.R;
import com.welvafen.greatclass.user.view.JustifyTextView;

@Route(path = "/login/ServerInfoActivity")
public class ServerInfoActivity extends BaseActivity {
    private JustifyTextView tv_serverinfo;
    @Override
    protected void initViews() {
        tv_serverinfo = findViewById(R.id.tv_serverinfo);
        //设置滚动
        tv_serverinfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_serverinfo.setText(getResources().getString(R.string.tvservice));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_server_info;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter, as the screen makes no requests.
        return null;
    }

    @Override
    protected String getCustomTitle() {
        return "服务协议";
    }

    @Override
    protected void initData() {

    }
}
