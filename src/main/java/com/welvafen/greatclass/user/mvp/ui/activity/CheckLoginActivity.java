/*
 * Provides sign-in by phone number plus SMS code, or through WeChat or Douyin via ShareSDK, and
 * sends every successful path through agreeTerms to the main screen. One click listener reads the
 * phone field, validates input, and either asks the presenter for an SMS code or calls
 * LoginManager.checkLogin. SMSAgent callbacks start a 60-second resend countdown; its start time
 * is stored in DataCache, so reopening the screen resumes it. The countdown runs as a loop:
 * setButnCode posts message 1001 to the handler, and handleMessage calls setButnCode again.
 * Third-party results arrive in onComplete, which either finishes login or opens BindPhoneActivity
 * and waits for its result.
 */
package com.welvafen.greatclass.user.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.douyin.Douyin;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.utils.AtyContainer;
import com.welvafen.base.utils.ToastUtils;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.utils.SMSAgent;
import com.welvafen.greatclass.common.view.iallback.OnFastDoubleClickListener;
import com.welvafen.greatclass.user.DataCache;
import com.welvafen.greatclass.user.R;
import com.welvafen.greatclass.user.login.LoginCallback;
import com.welvafen.greatclass.user.login.LoginManager;
import com.welvafen.greatclass.user.mvp.contract.UserContract;
import com.welvafen.greatclass.user.mvp.presenter.UserPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * 登陆验证界面
 *
 */
@Route(path = "/user/CheckLoginActivity")
public class CheckLoginActivity extends BaseActivity<UserPresenter> implements UserContract.LoginIView,
        Handler.Callback, SMSAgent.SMSCallback, PlatformActionListener {
    private EditText mEditTextUserName, mEditTextPhoneCode;
    private TextView infoprotect, serverinfo,check_agree;
    private View mViewButnOK;
    private TextView mTextButnCode,mLoginBtn,mRegisterBtn;
    private CheckBox mCheckBox;

    /**
     * Length of the resend lock in seconds; initData and onSMSSuccess both derive remainTime from
     * it.
     */
    private int MSM_TIME = 60;//时间间隔
    /**
     * Seconds still to show on the code button; zero means the button is enabled, and each
     * setButnCode tick lowers it by one.
     */
    private int remainTime = 0;//做计数器用的
    /**
     * The handler uses this activity as its Callback, so message 1001 posted here is handled by
     * handleMessage on the main thread.
     */
    private Handler handler = new Handler(this);

    /**
     * phnoe is re-read from the phone field on every click. type records which third-party
     * platform was started last, so onComplete can pass it to partyLogin.
     */
    private String phnoe, code,type="";

    @Override
    protected int getContentViewId() {
        return R.layout.mine_activity_checklogin2;
    }

    @Override
    protected void initViews() {
        // false makes AutoSize scale this screen by height instead of width.
        AutoSizeConfig.getInstance().setBaseOnWidth(false);
        mEditTextUserName = findViewById(R.id.mine_activity_login_username);
        mEditTextPhoneCode = findViewById(R.id.mine_activity_register_code);
        mEditTextPhoneCode.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, done, or an Enter key-down in the code field acts like tapping the confirm
                // button, so the same validation runs; returning false keeps the default IME
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    mViewButnOK.performClick();
                }
                return false;
            }
        });
        mTextButnCode = findViewById(R.id.mine_activity_register_btn_code);
        mTextButnCode.setOnClickListener(listener);
        mViewButnOK = findViewById(R.id.mine_activity_register_btn);
        mViewButnOK.setOnClickListener(listener);

        mCheckBox = findViewById(R.id.mine_activity_register_check);
        // The listener uses infoprotect, check_agree and serverinfo, which are assigned a few
        // lines below; it only reads them when the box is toggled later. Checked darkens the
        // agreement texts and unchecked greys them.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    infoprotect.setTextColor(Color.parseColor("#000000"));
                    check_agree.setTextColor(Color.parseColor("#000000"));
                    serverinfo.setTextColor(Color.parseColor("#000000"));
                } else {
                    infoprotect.setTextColor(Color.parseColor("#c3c3c3"));
                    check_agree.setTextColor(Color.parseColor("#c3c3c3"));
                    serverinfo.setTextColor(Color.parseColor("#c3c3c3"));
                }
            }
        });
        infoprotect = findViewById(R.id.mine_activity_register_infoprotect);
        check_agree = findViewById(R.id.mine_activity_check_agree);

        infoprotect.setOnClickListener(listener);
        serverinfo = findViewById(R.id.mine_activity_register_serverinfo);
        serverinfo.setOnClickListener(listener);

        findViewById(R.id.mine_activity_login_weixin).setOnClickListener(listener);
        findViewById(R.id.mine_activity_login_douyin).setOnClickListener(listener);
        findViewById(R.id.mine_activity_login_register).setOnClickListener(listener);
        findViewById(R.id.mine_activity_login_password).setOnClickListener(listener);
    }

    @Override
    protected void initData() {
        // Calls logout with false before any sign-in starts; both results are ignored.
        LoginManager.getInstance().logout(false, new LoginCallback() {
            @Override
            public void onSuccess(int loginCode) {

            }

            @Override
            public void onFaile(String error) {

            }
        });
        //时间差
        long count = System.currentTimeMillis() - DataCache.getSMSTime();
        // Example: the last code was sent 25,000 ms ago, so count/1000 is 25 and remainTime
        // becomes 35; the button then counts down from 35S. At 60 seconds or more the button is
        // enabled at once.
        if (count / 1000 < 60) {//60秒
            remainTime = (int) (MSM_TIME - count / 1000);
        } else {
            remainTime = 0;
        }
        setButnCode();
    }

    /**
     * Receives the result of BindPhoneActivity, which onComplete starts with request code 1.
     * Result code 1011 completes login through agreeTerms. Any other result calls logout with true
     * and stays on this screen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dissmisLoadingDialog();
        if (resultCode == 1011) {
            agreeTerms();
        } else {
            dissmisLoadingDialog();
            LoginManager.getInstance().logout(true, new LoginCallback() {
                @Override
                public void onSuccess(int loginCode) {
                }

                @Override
                public void onFaile(String error) {

                }
            });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning true once the activity is finishing skips setButnCode, so the countdown loop
        // stops.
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

    /**
     * Runs one countdown tick. Starting from 60, it shows 60S, lowers the value to 59, and
     * schedules the next tick one second later; after 1S is shown the value reaches 0. The next
     * call then re-enables the button with its normal label.
     */
    private void setButnCode() {
        if (remainTime != 0) {
            mTextButnCode.setEnabled(false);
            mTextButnCode.setText((remainTime) + "S");
            remainTime--;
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
    public void onSMSSuccess(int code, String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
        // Only code 1 starts the lock. It stores the send time in DataCache, so initData on this
        // or another screen can resume the countdown.
        if (code == 1) {
            DataCache.setSMSTime(System.currentTimeMillis());
            remainTime = MSM_TIME;
            setButnCode();
        }
    }

    @Override
    public void onSMSFaile(int code, String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    private final OnFastDoubleClickListener listener = new OnFastDoubleClickListener() {
        @Override
        protected void onFastDoubleClick(View view) {
            // The phone field is read for every click, including the agreement and third-party
            // buttons.
            int id = view.getId();
            phnoe = mEditTextUserName.getText().toString().trim();

            if (id == R.id.mine_activity_register_btn_code) {// 验证码
                // The phone number must be non-empty and at least 11 characters; longer input is
                // not rejected here.
                if (TextUtils.isEmpty(phnoe) || phnoe.length() < 11) {
                    Toast.makeText(CheckLoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                getPresenter().requestSMSCode(phnoe);
            } else if (id == R.id.mine_activity_register_btn) {
                code = mEditTextPhoneCode.getText().toString().trim(); // 验证码  验证码按钮下的框
                // The phone must have at least 11 characters and the code at least 4; the
                // agreement box is then checked before checkLogin is called.
                if (TextUtils.isEmpty(phnoe) || phnoe.length() < 11) {
                    Toast.makeText(CheckLoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(code) || code.length() < 4) {
                    Toast.makeText(CheckLoginActivity.this, "请输入正确的短信验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mCheckBox.isChecked()) {
                    // Both outcomes close the loading dialog. Success continues through
                    // agreeTerms; failure only shows a wrong-code toast.
                    LoginManager.getInstance().checkLogin(phnoe, code, new LoginCallback() {
                        @Override
                        public void onSuccess(int loginCode) {
                            dissmisLoadingDialog();
                            agreeTerms();
                        }

                        @Override
                        public void onFaile(String error) {
                            dissmisLoadingDialog();
                            Toast.makeText(CheckLoginActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(CheckLoginActivity.this, "请同意相关协议", Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.mine_activity_register_serverinfo) {
                startActivity(new Intent(CheckLoginActivity.this, ServerInfoActivity.class));
            } else if (id == R.id.mine_activity_register_infoprotect) {
                startActivity(new Intent(CheckLoginActivity.this, InfoProtectActivity.class));
            } else if (id == R.id.mine_activity_login_register) {//注册
                startActivity(new Intent(CheckLoginActivity.this, RegisterActivity.class));
            } else if (id == R.id.mine_activity_login_password) {//密码登录
                startActivity(new Intent(CheckLoginActivity.this, LoginActivity.class));
            }else if (id == R.id.mine_activity_login_weixin) {//第三方登录
                // type is set before showUser, so the onComplete callback knows which platform
                // answered.
                type="weixin";
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.isClientValid();
                // A stored WeChat authorization is removed first, so showUser always starts a new
                // authorization instead of reusing the old account.
                if (wechat.isAuthValid()) {
                    wechat.removeAccount(true);
                }
                wechat.setPlatformActionListener(CheckLoginActivity.this); // 设置事件回调
                wechat.SSOSetting(false);
                wechat.showUser(null);
            }else if (id == R.id.mine_activity_login_douyin) {//第三方登录
                type="douyin";
                Platform douyin = ShareSDK.getPlatform(Douyin.NAME);
                // The Douyin flow is given this activity before showUser.
                ShareSDK.setActivity(CheckLoginActivity.this);
                douyin.isClientValid();
                douyin.setPlatformActionListener(CheckLoginActivity.this); // 设置事件回调
                douyin.SSOSetting(false);
                douyin.showUser(null);
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return new UserPresenter(this);
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return this.bindToLifecycle();
    }
    /**
     * Registers this activity for SMS request results each time it comes back to the front, since
     * the SMS screens opened above it register themselves; onDestroy unregisters it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SMSAgent.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSAgent.getInstance().unregister(this);
    }

    /**
     * Takes the platform user id from the ShareSDK database and logs in with it. loginCode 1
     * finishes sign-in; any other code opens BindPhoneActivity, and its result is handled in
     * onActivityResult. A failure only closes the dialog.
     */
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        LoginManager.getInstance().partyLogin(type, platform.getDb().getUserId(), new LoginCallback() {
            @Override
            public void onSuccess(int loginCode) {
                dissmisLoadingDialog();
                if (loginCode == 1) { // 登录成功
                    agreeTerms();
                } else {
                    Intent intent = new Intent(CheckLoginActivity.this, BindPhoneActivity.class);
                    startActivityForResult(intent, 1);
                }
            }

            @Override
            public void onFaile(String error) { dissmisLoadingDialog(); }
        });
    }

    /**
     * Sends the terms agreement with the token cached at call time, so it must run after a login
     * has stored one. It then opens the main activity by its ARouter path and finishes this
     * screen, so back does not return here.
     */
    private void agreeTerms() {
        getPresenter().agreeterms(GlobalCache.getToken());
        ARouter.getInstance().build("/mainmodule/MainActivity").navigation();
        finish();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        dissmisLoadingDialog();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        dissmisLoadingDialog();
    }

    /**
     * Static, so the two-press window is shared by every instance of this screen.
     */
    private static Boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * The first press sets the flag and shows a hint, and a Timer clears the flag after 2000 ms on
     * its own thread. A second press inside that window finishes every activity held by
     * AtyContainer.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            ToastUtils.show(this, "再按一次退出程序");
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                public void run() {
                    isExit = false;
                    tExit.cancel();
                }
            }, 2000);

        } else {
            AtyContainer.getInstance().finishAllActivity();
        }
    }

    @Override
    protected String getCustomTitle() {
        return "登录";
    }

}
