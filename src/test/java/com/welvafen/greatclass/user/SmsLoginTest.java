/*
 * Covers the SMS sign-in screen. A malformed number is rejected with a toast. A valid one starts a
 * 60-second countdown and gets a code that the test backend records. A wrong code keeps the screen
 * open, and the right one opens the main screen with a token and term version 1 stored on the
 * server. Further tests check that the countdown still ticks once per second after a second SMS
 * screen above it is destroyed, that a refusal from the SMS service is shown with the button still
 * enabled, and that the terms and privacy links open their pages.
 */
package com.welvafen.greatclass.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welvafen.base.net.HttpService;
import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.AppTest;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.main.MainActivity;
import com.welvafen.greatclass.user.mvp.ui.activity.BindPhoneActivity;
import com.welvafen.greatclass.user.mvp.ui.activity.CheckLoginActivity;
import com.welvafen.greatclass.user.mvp.ui.activity.InfoProtectActivity;
import com.welvafen.greatclass.user.mvp.ui.activity.ServerInfoActivity;
import com.welvafen.greatclass.user.net.UserApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SmsLoginTest extends AppTest {
    private static final String PHONE = "13800000000";
    @Test
    public void signInWithSmsCodeOpensMainScreen() {
        SPUtil.saveBoolean("AGREE_PROTECT", true);
        CheckLoginActivity login = Robolectric.buildActivity(CheckLoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.mine_activity_login_username);
        EditText code = login.findViewById(R.id.mine_activity_register_code);
        TextView getCode = login.findViewById(R.id.mine_activity_register_btn_code);
        CheckBox agree = login.findViewById(R.id.mine_activity_register_check);

        // Seven digits fail the phone check, so only the toast is expected here.
        phone.setText("1380000");
        click(getCode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        phone.setText(PHONE);
        click(getCode);
        // The button is disabled while it counts down, and its first label is 60S.
        waitFor("the code's countdown", () -> !getCode.isEnabled());
        assertEquals("60S", getCode.getText().toString());
        // The code the backend recorded for this number is read back, so the test never has to
        // guess it.
        String sent = backend.smsCode(PHONE);

        agree.setChecked(true);
        // Picks a code that must differ from the real one: 1111 if the sent code is 0000,
        // otherwise 0000.
        code.setText(sent.equals("0000") ? "1111" : "0000");
        click(login.findViewById(R.id.mine_activity_register_btn));
        waitFor("the wrong code's answer", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        code.setText(sent);
        click(login.findViewById(R.id.mine_activity_register_btn));
        waitFor("the sign-in", login::isFinishing);
        openNext(MainActivity.class);
        String token = GlobalCache.getToken();
        assertNotEquals("", token);
        assertTrue(DataCache.isLogin());
        // Polls the user-info endpoint with the new token until the server reports term version 1,
        // since the agreement reaches the server after sign-in and may arrive later.
        waitFor("the terms agreed on the server", () -> HttpService.instance().getService(UserApi.class)
                .getUserInfo(token).blockingFirst().data.userinfo.agreed_term_version == 1);
    }

    @Test
    public void codeStillCountsDownOnceAfterAnSmsScreenAboveCloses() {
        // Pauses the login screen under a bind-phone screen, resumes it, then stops and destroys
        // the bind screen, in the order a closing SMS screen above it would follow.
        ActivityController<CheckLoginActivity> checkLogin = Robolectric.buildActivity(CheckLoginActivity.class).setup();
        checkLogin.pause();
        ActivityController<BindPhoneActivity> bind = Robolectric.buildActivity(BindPhoneActivity.class).setup();
        bind.pause();
        checkLogin.resume();
        bind.stop().destroy();

        CheckLoginActivity login = checkLogin.get();
        ((EditText) login.findViewById(R.id.mine_activity_login_username)).setText("13600000002");
        TextView getCode = login.findViewById(R.id.mine_activity_register_btn_code);
        click(getCode);
        waitFor("the code's countdown", () -> "60S".equals(getCode.getText().toString()));
        // Advancing the main looper by one second must move the label exactly one step, from 60S
        // to 59S.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59S", getCode.getText().toString());
    }

    @Test
    public void refusedPhoneShowsTheSmsServiceReason() {
        CheckLoginActivity login = Robolectric.buildActivity(CheckLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mine_activity_login_username)).setText("1380000000x");
        TextView getCode = login.findViewById(R.id.mine_activity_register_btn_code);
        click(getCode);
        waitFor("the SMS service's answer", () -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // A refused request leaves the button enabled, so no countdown has started.
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void termsAndPrivacyOpenFromLoginScreen() {
        CheckLoginActivity login = Robolectric.buildActivity(CheckLoginActivity.class).setup().get();
        click(login.findViewById(R.id.mine_activity_register_serverinfo));
        openNext(ServerInfoActivity.class);
        click(login.findViewById(R.id.mine_activity_register_infoprotect));
        openNext(InfoProtectActivity.class);
    }
}
