/*
 * Verifies a phone number by SMS before registration. "Get code" asks UserPresenter to send an
 * SMS. SMSAgent, registered in initViews and unregistered in onDestroy, reports back through
 * onSMSSuccess and onSMSFaile. A confirmed send stores the time in DataCache and starts a
 * 60-second countdown on the button, driven by the Handler. The register button checks phone, code
 * and agreement, then runs registerCheckPhone, onPhoneSuccess, requestCheckSMSCode and
 * onSMSSuccess type 2, which opens PasswordActivity in registration mode.
 */
package com.welvafen.greatclass.user.mvp.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.utils.SMSAgent;
import com.welvafen.greatclass.common.view.iallback.OnFastDoubleClickListener;
import com.welvafen.greatclass.user.DataCache;
import com.welvafen.greatclass.user.R;
import com.welvafen.greatclass.user.mvp.contract.UserContract;
import com.welvafen.greatclass.user.mvp.presenter.UserPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class RegisterActivity extends BaseActivity<UserPresenter> implements UserContract.RegisterIView, Handler.Callback, SMSAgent.SMSCallback {
    private EditText mEditTextUserName;
    private EditText mEditTextPhoneCode;
    private TextView mTextButnCode;
    private CheckBox mCheckBox;
    /**
     * Filled from the inputs on click; later callbacks read these fields rather than the inputs.
     */
    private String phnoe, code;
    /**
     * MSM_TIME is the countdown length in seconds; remainTime is the next number to show, and 0
     * means the button can be used.
     */
    private int MSM_TIME = 60, remainTime = 0;
    /**
     * Built with this activity as its Callback, so message 1001 reaches handleMessage.
     */
    private Handler handler = new Handler(RegisterActivity.this);
    @Override
    protected int getContentViewId() {
        return R.layout.mine_activity_register;
    }

    @Override
    protected String getCustomTitle() {
        return "注册";
    }

    @Override
    protected void initViews() {
        SMSAgent.getInstance()
                .register(this);
        mEditTextUserName = findViewById(R.id.mine_activity_register_username);
        mEditTextPhoneCode = findViewById(R.id.mine_activity_register_code);
        mTextButnCode = findViewById(R.id.mine_activity_register_btn_code);
        mTextButnCode.setOnClickListener(listener);
        findViewById(R.id.mine_activity_register_btn).setOnClickListener(listener);
        mCheckBox = findViewById(R.id.mine_activity_register_check);
        findViewById(R.id.mine_activity_register_infoprotect).setOnClickListener(listener);
        findViewById(R.id.mine_activity_register_serverinfo).setOnClickListener(listener);
    }

    @Override
    protected void initData() {
        // Resumes a countdown left running from an earlier visit. Example: a code sent 25000 ms
        // ago gives 25 s after the division, so remainTime is 35.
        long changeTime = System.currentTimeMillis() - DataCache.getSMSTime();
        changeTime = changeTime / 1000;
        if (changeTime < 60) {
            remainTime = MSM_TIME - (int) changeTime;
        } else {
            remainTime = 0;
        }
        setButnCode();
    }

    @Override
    protected BasePresenter createPresenter() {
        return new UserPresenter(RegisterActivity.this);
    }

    private final OnFastDoubleClickListener listener = new OnFastDoubleClickListener() {
        @Override
        protected void onFastDoubleClick(View v) {
            int id_ = v.getId();
            // Read on every click, including the agreement links, so the register check uses the
            // current text.
            phnoe = mEditTextUserName.getText().toString().trim();
            if (id_ == R.id.mine_activity_register_btn_code) {

                if (TextUtils.isEmpty(phnoe) || phnoe.length() < 11) {
                    Toast.makeText(RegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown does not start here; it starts only when SMSAgent confirms the
                // send with type 1.
                getPresenter().requestSMSCode(phnoe);
            } else if (id_ == R.id.mine_activity_register_btn) {
                code = mEditTextPhoneCode.getText().toString().trim();
                if (TextUtils.isEmpty(phnoe) || phnoe.length() < 11) {
                    Toast.makeText(RegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(code) || code.length() < 4) {
                    Toast.makeText(RegisterActivity.this, "请输入正确的短信验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The agreement box is checked last, after both inputs pass.
                if (!mCheckBox.isChecked()) {
                    Toast.makeText(RegisterActivity.this, "请同意相关协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                showLoadingDialog();
                // Only the phone check starts here; the code is checked in onPhoneSuccess once the
                // phone passes.
                getPresenter().registerCheckPhone(phnoe);
            }else if (id_ == R.id.mine_activity_register_serverinfo){
                startActivity(new Intent(RegisterActivity.this, ServerInfoActivity.class));
            }else if (id_ == R.id.mine_activity_register_infoprotect){
                startActivity(new Intent(RegisterActivity.this, InfoProtectActivity.class));
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true once the screen is finishing, without calling setButnCode, so the tick
        // chain stops.
        if (isFinishing()) return true;
        switch (msg.what) {
            case 1001:
                setButnCode();
                break;
        }
        return false;
    }

    private void setButnCode() {
        // Each tick shows the current value, lowers it by one and schedules the next tick in 1000
        // ms. Example: remainTime 3 shows "3S", "2S", "1S", then the button is enabled again with
        // "获取验证码".
        if (remainTime != 0) {
            mTextButnCode.setEnabled(false);
            mTextButnCode.setText(remainTime + "S");
            remainTime--;
            // The runnable only sends message 1001, so the next tick passes through handleMessage
            // and its finishing check.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1001);
                }
            }, 1000);
        } else {
            mTextButnCode.setEnabled(true);
            mTextButnCode.setText("获取验证码");
        }
    }

    @Override
    public void onSMSSuccess(int lx, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // lx tells which SMS step succeeded; the message is shown for both steps.
        if (lx == 1) {
            //如果是请求获取验证码成功
            //记录时间
            DataCache.setSMSTime(System.currentTimeMillis());
            remainTime = MSM_TIME;
            setButnCode();
        } else if (lx == 2) {
            //如果验证码确认成功 跳转到密码页面
            Intent intent = new Intent(RegisterActivity.this, PasswordActivity.class);
            // The phone number passed on is the one read at the last click.
            intent.putExtra("phone", phnoe);
            intent.putExtra("come", 0);// 从注册页面跳转过去
            startActivity(intent);
        }
    }

    @Override
    public void onSMSFaile(int lx, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 检查手机号成功
     */
    @Override
    public void onPhoneSuccess() {
        dissmisLoadingDialog();
        // Uses the phone and code read when the register button was clicked.
        getPresenter().requestCheckSMSCode(phnoe, code);
    }

    /**
     * 检查手机号失败
     */
    @Override
    public void onPhoneFaile(String msg) {
        dissmisLoadingDialog();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSAgent.getInstance().unregister(this);
    }
}
