/*
 * Second step of password reset: shows the phone number passed in the "phone" extra, lets the user
 * request an SMS code, and submits the entered code for checking. The resend countdown works as on
 * the sign-in screen: a handler loop on message 1001, seeded from the send time in DataCache. That
 * timestamp is shared with other screens, so a code sent elsewhere also locks this button.
 * onSMSSuccess handles two kinds of result: code 1 starts the countdown, and code 2 opens
 * PasswordActivity with the phone and come set to 1.
 */
package com.welvafen.greatclass.user.mvp.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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

/**
 * 忘记密码 --  验证码
 *
 */
public class ForgetCodeCheckActivity extends BaseActivity<UserPresenter>
        implements Handler.Callback, SMSAgent.SMSCallback, UserContract.RegisterIView {

    private TextView mGetCode, mNextBtn;

    private EditText mCode;

    private TextView usernamephone;

    /**
     * phone comes only from the intent extra and is not re-checked here; ForgetPhoneCheckActivity
     * validates its length before passing it.
     */
    private String code, phone;

    private int MSM_TIME = 60;//时间间隔
    /**
     * Seconds still shown on the code button; zero enables it.
     */
    private int remainTime = 0;//做计数器用的
    private Handler handler = new Handler(this);


    @Override
    protected void initViews() {

        SMSAgent.getInstance().register(this);

        mGetCode = findViewById(R.id.mine_activity_forget_btn_code);
        mNextBtn = findViewById(R.id.mine_activity_forget_btn);
        mCode = findViewById(R.id.mine_activity_forget_code);
        usernamephone = findViewById(R.id.mine_activity_register_username);
        mGetCode.setOnClickListener(listener);
        mNextBtn.setOnClickListener(listener);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_forget_code_check;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new UserPresenter(this);
    }

    @Override
    protected void initData() {
        phone = getIntent().getStringExtra("phone"); //获取
        usernamephone.setText(phone);
        //时间差
        long count = System.currentTimeMillis() - DataCache.getSMSTime();
        // Example: a code was sent 50 seconds ago, so remainTime is 10 and the button counts down
        // from 10S.
        if (count / 1000 < 60) {//60秒
            remainTime = (int) (MSM_TIME - count / 1000);
        } else {
            remainTime = 0;
        }
        setButnCode();
    }


    /**
     * One countdown tick: it shows the value, lowers it, and posts message 1001 a second later. At
     * zero the button is re-enabled.
     */
    private void setButnCode() {
        if (remainTime != 0) {
            mGetCode.setEnabled(false);
            mGetCode.setText((remainTime) + "S");
            remainTime--;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1001);
                }
            }, 1000);
        } else {
            mGetCode.setEnabled(true);
            mGetCode.setText("获取验证码");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once the activity is finishing, the loop stops here instead of updating the view.
        if (isFinishing()) {
            return true;
        }
        switch (msg.what) {
            case 1001: {
                setButnCode();
                break;
            }
        }
        return false;
    }

    @Override
    public void onSMSSuccess(int code, String msg) {
        // Closes the dialog opened on submit, then shows the returned message for any code.
        dissmisLoadingDialog();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Code 1 answers a send request and starts the 60-second lock.
        if (code == 1) {
            DataCache.setSMSTime(System.currentTimeMillis());
            remainTime = MSM_TIME;
            setButnCode();
        } else if (code == 2) {
            //密码
            Intent intent = new Intent(ForgetCodeCheckActivity.this, PasswordActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("come", 1);
            startActivity(intent);
        }
    }
    @Override
    public void onSMSFaile(int code, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        dissmisLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSAgent.getInstance().unregister(this);
    }

    private final OnFastDoubleClickListener listener = new OnFastDoubleClickListener() {
        @Override
        protected void onFastDoubleClick(View view) {
            int id = view.getId();
            if (id == R.id.mine_activity_forget_btn_code) {
                // Requests a code for the phone from the extra; no loading dialog is shown for
                // this call.
                getPresenter().requestSMSCode(phone);
            } else if (id == R.id.mine_activity_forget_btn) {
                code = mCode.getText().toString().trim();
                // The code must be non-empty and at least 4 characters before it is sent for
                // checking.
                if (TextUtils.isEmpty(code) || code.length() < 4) {
                    Toast.makeText(ForgetCodeCheckActivity.this, "请输入正确的短信验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is closed by whichever callback answers: onSMSSuccess, onSMSFaile,
                // onPhoneSuccess or onPhoneFaile.
                showLoadingDialog();
                getPresenter().requestCheckSMSCode(phone, code);
            }
        }
    };

    @Override
    public void onPhoneSuccess() {
        dissmisLoadingDialog();
    }

    @Override
    public void onPhoneFaile(String error) {
        dissmisLoadingDialog();
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    protected String getCustomTitle() {
        return "验证码";
    }
}
