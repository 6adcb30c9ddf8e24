/*
 * Shows static about-us text by loading a string resource into a JustifyTextView from layout
 * activity_secret.
 */
package com.welvafen.greatclass.user.mvp.ui.activity;

import android.text.method.ScrollingMovementMethod;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.user.R;
import com.welvafen.greatclass.user.view.JustifyTextView;

public class AboutUsActivity extends BaseActivity {
    private JustifyTextView tv_about_app;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_secret;
    }

    @Override
    protected String getCustomTitle() {
        return "关于我们";
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews() {
        tv_about_app = (JustifyTextView) findViewById(R.id.tv_about_app);
        // ScrollingMovementMethod lets the view scroll its own text when the content is taller
        // than the view, without needing an enclosing ScrollView.
        tv_about_app.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_about_app.setText(getResources().getString(R.string.tv_about_app));
    }

    @Override
    protected void initData() {

    }
}
