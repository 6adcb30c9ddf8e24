/*
 * Signs in with WeChat twice on the same machine. The first time, the account has no phone, so the
 * login screen starts the bind screen for a result. The test builds that screen from the captured
 * intent, binds a phone using the backend's code, and hands result code 1011 back to the login
 * screen, which then opens the main screen and finishes. The same WeChat user's second sign-in
 * finishes straight into the main screen, with no bind step.
 */
package com.welvafen.greatclass.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.AppTest;
import com.welvafen.greatclass.main.MainActivity;
import com.welvafen.greatclass.user.mvp.ui.activity.BindPhoneActivity;
import com.welvafen.greatclass.user.mvp.ui.activity.CheckLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ThirdPartyLoginTest extends AppTest {
    @Test
    public void newWechatAccountBindsPhoneThenSignsInAtOnce() {
        SPUtil.saveBoolean("AGREE_PROTECT", true);
        CheckLoginActivity login = Robolectric.buildActivity(CheckLoginActivity.class).setup().get();
        click(login.findViewById(R.id.mine_activity_login_weixin));
        waitFor("the bind screen", () -> nextStartedPeek() != null);
        // The bind screen is started for a result, so its intent is taken from the login screen's
        // shadow and used to build the bind screen by hand.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, request.intent).setup().get();
        // Takes this start off the started intents, since the bind screen was already built from
        // it.
        nextStarted();

        String phone = "13600000001";
        ((EditText) bind.findViewById(R.id.bind_activity_bind_phone)).setText(phone);
        click(bind.findViewById(R.id.bind_activity_btn_code));
        // The code exists only after the bind screen's request reaches the backend, so the test
        // waits for it before typing it.
        waitFor("the SMS code", () -> backend.smsCode(phone) != null);
        ((EditText) bind.findViewById(R.id.bind_activity_bind_code)).setText(backend.smsCode(phone));
        click(bind.findViewById(R.id.bind_activity_bind_btn));
        waitFor("the binding", bind::isFinishing);
        assertEquals(1011, shadowOf(bind).getResultCode());

        // Robolectric does not carry results between screens, so the bind screen's result code is
        // passed to the login screen directly.
        shadowOf(login).receiveResult(request.intent, shadowOf(bind).getResultCode(), null);
        openNext(MainActivity.class);
        assertTrue(login.isFinishing());

        // the same WeChat user again: its phone is bound, so it signs in at once
        CheckLoginActivity again = Robolectric.buildActivity(CheckLoginActivity.class).setup().get();
        click(again.findViewById(R.id.mine_activity_login_weixin));
        waitFor("the sign-in", again::isFinishing);
        openNext(MainActivity.class);
    }
}
