package com.welvafen.greatclass.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welvafen.greatclass.AppTest;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.user.mvp.ui.activity.CheckLoginActivity;
import com.welvafen.greatclass.user.mvp.ui.activity.ForgetCodeCheckActivity;
import com.welvafen.greatclass.user.mvp.ui.activity.ForgetPhoneCheckActivity;
import com.welvafen.greatclass.user.mvp.ui.activity.LoginActivity;
import com.welvafen.greatclass.user.mvp.ui.activity.PasswordActivity;
import com.welvafen.greatclass.user.mvp.ui.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {
    private LoginActivity openPasswordLogin() {
        CheckLoginActivity checkLogin = Robolectric.buildActivity(CheckLoginActivity.class).setup().get();
        click(checkLogin.findViewById(R.id.mine_activity_login_password));
        return openNext(LoginActivity.class);
    }

    /** Types phone and password into the password screen and taps login; true when it signed in. */
    private static boolean login(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.mine_activity_login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.mine_activity_login_pas)).setText(password);
        ShadowToast.reset();
        click(login.findViewById(R.id.mine_activity_login_btn));
        waitFor("the login's answer", () -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login.isFinishing();
    }

    /** Gets the SMS code for the phone from the backend stand-in and types it, as a person reads it from the SMS. */
    private static void typeSmsCode(Activity screen, int getCodeButton, int codeField, String phone) {
        click(screen.findViewById(getCodeButton));
        waitFor("the SMS code", () -> !screen.findViewById(getCodeButton).isEnabled());
        ((EditText) screen.findViewById(codeField)).setText(backend.smsCode(phone));
    }

    private static LoginActivity setPassword(String password) {
        PasswordActivity screen = openNext(PasswordActivity.class);
        ((EditText) screen.findViewById(R.id.mine_activity_password_password)).setText(password);
        click(screen.findViewById(R.id.mine_activity_password_btn));
        waitFor("the new password", screen::isFinishing);
        return openNext(LoginActivity.class);
    }

    @Test
    public void passwordLoginFromLoginScreen() {
        LoginActivity login = openPasswordLogin();
        assertFalse(login(login, "13800000000", "wrong-password"));
        assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
        assertFalse(DataCache.isLogin());

        assertTrue(login(login, "13800000000", "12345678"));
        assertEquals(1, shadowOf(login).getResultCode());
        assertTrue(DataCache.isLogin());
        assertNotEquals("", GlobalCache.getToken());
    }

    @Test
    public void registerThenSignIn() {
        String phone = "13700000001";
        click(openPasswordLogin().findViewById(R.id.mine_activity_login_register));
        RegisterActivity register = openNext(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.mine_activity_register_username)).setText(phone);
        typeSmsCode(register, R.id.mine_activity_register_btn_code, R.id.mine_activity_register_code, phone);
        ((CheckBox) register.findViewById(R.id.mine_activity_register_check)).setChecked(true);
        click(register.findViewById(R.id.mine_activity_register_btn));
        waitFor("the code check", () -> nextStartedPeek() != null);

        LoginActivity login = setPassword("abc12345");
        assertTrue(login(login, phone, "abc12345"));
    }

    @Test
    public void forgotPasswordSetsNewOne() {
        String phone = "13900000000";
        click(openPasswordLogin().findViewById(R.id.mine_activity_login_forget));
        ForgetPhoneCheckActivity phoneCheck = openNext(ForgetPhoneCheckActivity.class);
        ((EditText) phoneCheck.findViewById(R.id.mine_activity_forget_username)).setText(phone);
        click(phoneCheck.findViewById(R.id.mine_activity_forget_btn));
        waitFor("the phone check", () -> nextStartedPeek() != null);

        ForgetCodeCheckActivity codeCheck = openNext(ForgetCodeCheckActivity.class);
        assertEquals(phone, ((TextView) codeCheck.findViewById(R.id.mine_activity_register_username)).getText().toString());
        typeSmsCode(codeCheck, R.id.mine_activity_forget_btn_code, R.id.mine_activity_forget_code, phone);
        click(codeCheck.findViewById(R.id.mine_activity_forget_btn));
        waitFor("the code check", () -> nextStartedPeek() != null);

        LoginActivity login = setPassword("new12345");
        assertFalse(login(login, phone, "12345678"));
        assertTrue(login(login, phone, "new12345"));
    }
}
