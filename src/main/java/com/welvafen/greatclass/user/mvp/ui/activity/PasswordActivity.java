/*
 * Final step of both registration and password reset. The caller passes the phone number and a
 * "come" mode as intent extras, and the user enters a password here. The button checks the length,
 * shows a loading dialog and calls register for mode 0 or setNewPassword for mode 1 on
 * UserPresenter. On success the screen returns to LoginActivity with clear-top. On failure it
 * hides the dialog and shows the presenter's message.
 */
package com.welvafen.greatclass.user.mvp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.view.iallback.OnFastDoubleClickListener;
import com.welvafen.greatclass.user.R;
import com.welvafen.greatclass.user.mvp.contract.UserContract;
import com.welvafen.greatclass.user.mvp.presenter.UserPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class PasswordActivity extends BaseActivity<UserPresenter> implements UserContract.PasswordIView {
    private EditText mEditTextPassword;
    private TextView mTextViewNotice;
    private String phone;
    /**
     * 0 means registration and 1 means reset; read from the "come" extra, with -1 when the extra
     * is absent.
     */
    private int come;

    @Override
    protected int getContentViewId() {
        return R.layout.mine_activity_password;
    }

    @Override
    protected void initViews() {
        mTextViewNotice = findViewById(R.id.mine_activity_password_notice);
        mEditTextPassword = findViewById(R.id.mine_activity_password_password);
        findViewById(R.id.mine_activity_password_btn).setOnClickListener(new OnFastDoubleClickListener() {
            @Override
            protected void onFastDoubleClick(View v) {
                String password = mEditTextPassword.getText().toString().trim();
                // Only emptiness and the 8-character minimum are checked here.
                if (TextUtils.isEmpty(password) || password.length() < 8) {
                    Toast.makeText(PasswordActivity.this, "请设置8-32位(数字+字母)密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                showLoadingDialog();
                if (come == 0) {
                    //去注册
                    getPresenter().register(phone, password, password);
                }else if (come == 1) {
                    //忘记密码设置新密码
                    getPresenter().setNewPassword(phone, password);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The phone number is both shown in the notice and sent with the password request.
        phone = getIntent().getStringExtra("phone");
        come = getIntent().getIntExtra("come",-1);
        mTextViewNotice.setText("请为您的账号：\n+86 " + phone + "\n设置一个密码");
    }

    @Override
    protected BasePresenter createPresenter() {
        return new UserPresenter(PasswordActivity.this);
    }

    @Override
    public void onSuccess() {
        dissmisLoadingDialog();
        //注册或者修改密码成功，跳转到登陆页面
        Toast.makeText(this, "密码设置成功", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(this, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing LoginActivity from the back stack and
        // closes the screens above it, such as registration.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public void onFile(String message) {
        dissmisLoadingDialog();
        // The presenter's message is shown unchanged.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected String getCustomTitle() {
        return "设置密码";
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return this.bindToLifecycle();
    }
}
