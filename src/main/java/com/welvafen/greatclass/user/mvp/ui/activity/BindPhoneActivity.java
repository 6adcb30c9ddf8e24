/*
 * Binds a phone number to an account that holds only a partial token, through UserPresenter. The
 * user first asks for an SMS code after a phone-length check. SMSAgent reports sending outcomes to
 * onSMSSuccess and onSMSFaile while this activity is registered. The user then submits phone and
 * code, and on success the stored partial token becomes the full token. A resend countdown runs as
 * a Handler message loop and resumes from DataCache's last send time whenever the screen opens.
 */
package com.welvafen.greatclass.user.mvp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.utils.ToastUtils;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.utils.SMSAgent;
import com.welvafen.greatclass.common.view.iallback.OnFastDoubleClickListener;
import com.welvafen.greatclass.user.DataCache;
import com.welvafen.greatclass.user.R;
import com.welvafen.greatclass.user.mvp.contract.UserContract;
import com.welvafen.greatclass.user.mvp.presenter.UserPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class BindPhoneActivity extends BaseActivity<UserPresenter> implements UserContract.BindIView, Handler.Callback, SMSAgent.SMSCallback {

    private EditText mPhonenumber;
    private TextView mBtnCode;
    private EditText mCode;
    private TextView mBindPhone;
    /**
     * This is the countdown length in seconds. initData compares against the literal 60
     * separately, so both values must change together.
     */
    private int MSM_TIME = 60;
    /**
     * Seconds left before the code button re-enables; a value of 0 means the button is enabled.
     */
    private int remainTime = 0;
    /**
     * The Handler uses this activity as its Callback, so message 1001 is delivered to
     * handleMessage.
     */
    private Handler handler = new Handler(this);
    private String code;
    private String phnoe;
    private ImageView back;

    @Override
    protected void initViews() {
        // Registering here, before any code request, lets onSMSSuccess receive the send result. It
        // pairs with the unregister call in onDestroy.
        SMSAgent.getInstance().register(this);

        mPhonenumber = findViewById(R.id.bind_activity_bind_phone);
        back = findViewById(R.id.bind_activity_bind_back);
        back.setOnClickListener(listener);
        mCode = findViewById(R.id.bind_activity_bind_code);
        mBtnCode = findViewById(R.id.bind_activity_btn_code);
        mBtnCode.setOnClickListener(listener);
        mBindPhone = findViewById(R.id.bind_activity_bind_btn);
        mBindPhone.setOnClickListener(listener);
        mCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done, or an Enter key-down on the code field runs the same path as tapping
                // bind. Returning false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    mBindPhone.performClick();//执行某个控件的点击事件
                }
                return false;
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new UserPresenter(this);
    }

    @Override
    protected void initData() {
        // This is the number of seconds since the last successful send. For example, a send 25
        // seconds ago gives remainTime 35 and the button shows "35S". At 60 seconds or more the
        // button starts enabled.
        long time = (System.currentTimeMillis() - DataCache.getSMSTime()) / 1000;
        if (time < 60) {
            remainTime = MSM_TIME - (int) time;
        } else {
            remainTime = 0;

        }
        setButnCode();
    }


    /**
     * Each call shows the current count, decrements it, and schedules message 1001 one second
     * later, which calls this method again. For example, remainTime 2 shows "2S", then "1S", then
     * the button re-enables with the default label.
     */
    private void setButnCode() {
        if (remainTime != 0) {
            mBtnCode.setEnabled(false);
            mBtnCode.setText(remainTime + "S");
            remainTime--;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1001);
                }
            }, 1000);
        } else {
            mBtnCode.setEnabled(true);
            mBtnCode.setText("验证码");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // When the activity is finishing, the message is consumed without calling setButnCode,
        // which ends the countdown chain.
        if (isFinishing()) {
            return true;
        } else if (msg.what == 1001) {
            setButnCode();
        }
        return false;
    }


    @Override
    public void onSMSSuccess(int type, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // Only type 1 starts the countdown; other types only show the toast. Storing the send time
        // lets a reopened screen resume the remaining seconds.
        if (type == 1) {
            DataCache.setSMSTime(System.currentTimeMillis());
            remainTime = MSM_TIME;
            setButnCode();
        }
    }

    @Override
    public void onSMSFaile(int type, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * The phone is re-read from its field on every click, so binding uses the current text.
     * Validation accepts any trimmed phone of at least 11 characters and any code of at least 4.
     */
    private final OnFastDoubleClickListener listener = new OnFastDoubleClickListener() {
        @Override
        protected void onFastDoubleClick(View v) {
            int id = v.getId();
            phnoe = mPhonenumber.getText().toString().trim();
            if (id == R.id.bind_activity_btn_code) {
                if (TextUtils.isEmpty(phnoe) || phnoe.length() < 11) {
                    Toast.makeText(BindPhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                getPresenter().requestSMSCode(phnoe);
            } else if (id == R.id.bind_activity_bind_btn) {
                code = mCode.getText().toString().trim();
                if (TextUtils.isEmpty(phnoe) || phnoe.length() < 11) {
                    Toast.makeText(BindPhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(code) || code.length() < 4) {
                    Toast.makeText(BindPhoneActivity.this, "请输入正确的短信验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                GlobalCache.getPartToken();
                //得到partToken再进行绑定
                getPresenter().bindPhone(GlobalCache.getPartToken(),phnoe,code);
            }else if (id == R.id.bind_activity_bind_back) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSAgent.getInstance().unregister(this);
    }

    @Override
    public void onSuccess() {
        //绑定成功
        GlobalCache.setToken(GlobalCache.getPartToken());
        // The partial token was just promoted to the full token, so it is cleared here. Result
        // code 1011 tells the launching screen that binding finished.
        GlobalCache.setPartToken("");
        DataCache.setLogin(true);
        setResult(1011);
        finish();
    }

    @Override
    public void onFile(String code) {
        // Maps presenter error codes to messages. Any other code, including null, gets the generic
        // failure toast.
        if ("PHONE_IS_EXIST".equals(code)){
            //手机号已存在，请用手机登录
            ToastUtils.show(this, "手机号已存在，请用手机登录");
        }else if ("LOGIN_FAIL".equals(code)){
            //绑定失败
            ToastUtils.show(this, "验证码错误,绑定失败");
        }else {
            ToastUtils.show(this, "绑定失败");
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        // Gives the presenter a transformer from bindToLifecycle so its streams can end with this
        // activity's lifecycle.
        return bindToLifecycle();
    }
}
