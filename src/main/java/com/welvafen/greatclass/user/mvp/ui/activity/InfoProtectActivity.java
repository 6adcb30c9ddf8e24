/*
 * Shows the privacy-policy text from the privacy string resource in a JustifyTextView that scrolls
 * by itself. It needs no presenter: createPresenter returns null and initData does nothing.
 */
package com.welvafen.greatclass.user.mvp.ui.activity;

import android.text.method.ScrollingMovementMethod;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvafen.base.BaseConfig;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.user.R;
import com.welvafen.greatclass.user.view.JustifyTextView;

@Route(path = "/login/InfoProtectActivity")
public class InfoProtectActivity extends BaseActivity {
    private JustifyTextView mTextView;

    @Override
    protected void initViews() {
        BaseConfig.getInstance().getServiceApi();

        mTextView = findViewById(R.id.tv_privacy);
        // ScrollingMovementMethod lets the text view scroll its own content when the text is
        // longer than the view.
        mTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTextView.setText(getResources().getString(R.string.privacy));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_info_protect;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getCustomTitle() {
        return "个人信息保护政策";
    }
}
