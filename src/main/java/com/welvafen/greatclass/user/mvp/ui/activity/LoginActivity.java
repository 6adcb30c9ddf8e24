/*
 * Logs a user in with a phone number and password, and links out to registration and password
 * recovery. All three buttons share one OnFastDoubleClickListener, which dispatches on the view
 * id. The login branch checks both inputs, shows a loading dialog and hands the credentials to the
 * LoginManager singleton. The callback hides the dialog. On success it posts EventUser(2) on
 * EventBus, sets result 1 and finishes; on failure it shows a message.
 */
package com.welvafen.greatclass.user.mvp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.event.EventUser;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.view.iallback.OnFastDoubleClickListener;
import com.welvafen.greatclass.user.R;
import com.welvafen.greatclass.user.login.LoginCallback;
import com.welvafen.greatclass.user.login.LoginManager;
import com.welvafen.greatclass.user.mvp.contract.UserContract;
import com.welvafen.greatclass.user.mvp.presenter.UserPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity<UserPresenter> implements UserContract.LoginIView {
    private EditText mEditTextUserName;
    private EditText mEditTextPassword;

    @Override
    protected int getContentViewId() {
        return R.layout.mine_activity_login;
    }

    @Override
    protected void initViews() {
        mEditTextUserName = findViewById(R.id.mine_activity_login_username);
        mEditTextPassword = findViewById(R.id.mine_activity_login_pas);
        // The listener is a field built when the activity is constructed, so it already exists
        // when initViews attaches it.
        findViewById(R.id.mine_activity_login_btn).setOnClickListener(listener);
        findViewById(R.id.mine_activity_login_register).setOnClickListener(listener);
        findViewById(R.id.mine_activity_login_forget).setOnClickListener(listener);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new UserPresenter(LoginActivity.this);
    }

    @Override
    protected String getCustomTitle() {
        return "登录";
    }

    @Override
    protected void initData() {
    }

    private final OnFastDoubleClickListener listener = new OnFastDoubleClickListener() {
        @Override
        protected void onFastDoubleClick(View v) {
            if (v != null) {
                int id_ = v.getId();
                if (id_ == R.id.mine_activity_login_btn) {
                    String userName = mEditTextUserName.getText().toString().trim();
                    // Only the length is checked: any trimmed input of 11 or more characters
                    // passes.
                    if (TextUtils.isEmpty(userName) || userName.length() < 11) {
                        Toast.makeText(LoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String password = mEditTextPassword.getText().toString().trim();
                    // Passwords shorter than 6 characters after trimming are rejected before
                    // LoginManager is called.
                    if (TextUtils.isEmpty(password) || password.length() < 6) {
                        Toast.makeText(LoginActivity.this, "密码输入错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showLoadingDialog();
                    LoginManager.getInstance().login(userName, password, new LoginCallback() {
                        @Override
                        public void onSuccess(int type) {
                            // The dialog is hidden in both callbacks so the screen is usable again
                            // whatever the outcome.
                            dissmisLoadingDialog();
                            //通知用户已登录
                            EventBus.getDefault().post(new EventUser(2));
                            //finish自己
                            setResult(1);
                            // The activity that started this screen sees result code 1 once it
                            // closes.
                            finish();
                        }
                        @Override
                        public void onFaile(String msg) {
                            dissmisLoadingDialog();
                            // An empty message or the generic "登录失败" is shown as a password error;
                            // any other message from LoginManager is shown as it is.
                            Toast.makeText(LoginActivity.this, TextUtils.isEmpty(msg) || "登录失败".equals(msg) ? "密码输入错误" : msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }else if (id_ == R.id.mine_activity_login_register) {
                    startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                }else if (id_ == R.id.mine_activity_login_forget) {
                    ARouter.getInstance().build("/login/ForgetPhoneCheckActivity").navigation();
                }
            }
        }
    };

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return this.bindToLifecycle();
    }
}
