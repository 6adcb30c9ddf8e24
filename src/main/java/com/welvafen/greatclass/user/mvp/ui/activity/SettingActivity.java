/*
 * Settings screen with two actions: logout and an about page. Logout asks the LoginManager
 * singleton to log out, passing false. On success it opens the check-login screen by its ARouter
 * path and closes; on failure it only closes. The about entry opens AboutActivity directly.
 */
package com.welvafen.greatclass.user.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.user.R;
import com.welvafen.greatclass.user.UserService;
import com.welvafen.greatclass.user.login.LoginCallback;
import com.welvafen.greatclass.user.login.LoginManager;
import com.welvafen.greatclass.user.mvp.contract.UserContract;
import com.welvafen.greatclass.user.mvp.presenter.UserPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 设置
 */
@Route(path = "/user/SettingActivity")
public class SettingActivity extends BaseActivity implements UserContract.SettingIView {

    private TextView mViewLogout;
    private TextView mSecret;
    private UserService userService;

    @Override
    protected int getContentViewId() {
        return R.layout.mine_activity_setting;
    }

    @Override
    protected void initViews() {
        mViewLogout = findViewById(R.id.mine_activity_setting_logout);
        mSecret = findViewById(R.id.mine_activity_setting_secret);
        mViewLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logout(false, new LoginCallback() {
                    @Override
                    public void onSuccess(int type) {
                        ARouter.getInstance().build("/user/CheckLoginActivity").navigation();
                        // Finishes after navigation has started, so the settings screen is not
                        // left in the back stack.
                        SettingActivity.this.finish();
                    }
                    @Override
                    public void onFaile(String msg) {
                        // Closes even when logout fails, without showing a message.
                        SettingActivity.this.finish();
                    }
                });
            }
        });
        mSecret.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
            }
        });
    }

    @Override
    protected void initData() {
    }


    @Override
    protected BasePresenter createPresenter() {
        return new UserPresenter(SettingActivity.this);
    }


    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the base class teardown.
        super.onDestroy();
    }

    @Override
    protected String getCustomTitle() {
        return "设置";
    }
}
