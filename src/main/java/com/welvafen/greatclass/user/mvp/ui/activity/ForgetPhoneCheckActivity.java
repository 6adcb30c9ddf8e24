/*
 * First step of password reset: reads a phone number, checks its length, and asks the presenter
 * whether it is registered. On success it opens ForgetCodeCheckActivity with the number in the
 * "phone" extra. On failure it shows a not-registered toast.
 */
package com.welvafen.greatclass.user.mvp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.utils.ToastUtils;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.view.iallback.OnFastDoubleClickListener;
import com.welvafen.greatclass.user.R;
import com.welvafen.greatclass.user.mvp.contract.UserContract;
import com.welvafen.greatclass.user.mvp.presenter.UserPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 忘记密码 -- 手机号
 *
 */
@Route(path = "/login/ForgetPhoneCheckActivity")
public class ForgetPhoneCheckActivity extends BaseActivity<UserPresenter> implements UserContract.ForgetIView {
    private EditText mUsername;
    private TextView mButton_next;
    /**
     * Set by the click listener and read later in onForgetSuccess, so the number passed on is the
     * one that was checked.
     */
    private String phone;

    @Override
    protected void initViews() {
        mUsername = findViewById(R.id.mine_activity_forget_username);
        mButton_next = findViewById(R.id.mine_activity_forget_btn);
        mButton_next.setOnClickListener(listener);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_phone_number;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new UserPresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onForgetSuccess() {
        dissmisLoadingDialog();
        Intent intent = new Intent(ForgetPhoneCheckActivity.this, ForgetCodeCheckActivity.class);
        intent.putExtra("phone", phone);
        startActivity(intent);
    }

    @Override
    public void onForgetFaile(String error) {
        dissmisLoadingDialog();
        // The error text from the presenter is not shown; every failure gets the same message.
        ToastUtils.show(this,"手机号未注册");
    }

    private final OnFastDoubleClickListener listener = new OnFastDoubleClickListener() {
        @Override
        protected void onFastDoubleClick(View view) {
            phone = mUsername.getText().toString().trim();
            // The number must be non-empty and at least 11 characters; otherwise nothing is sent
            // and no dialog opens.
            if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                Toast.makeText(ForgetPhoneCheckActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog stays open until onForgetSuccess or onForgetFaile closes it.
            showLoadingDialog();
            getPresenter().forgetCheckPhone(phone);
        }
    };

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return this.bindToLifecycle();
    }
    @Override
    protected String getCustomTitle() {
        return "验证手机号";
    }
}
