package com.welvafen.greatclass.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.welvafen.base.net.HttpService;
import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.AppTest;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.main.MainActivity;
import com.welvafen.greatclass.user.mvp.ui.activity.LeadActivity;
import com.welvafen.greatclass.user.net.UserApi;
import com.welvafen.greatclass.user.net.response.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LeadTest extends AppTest {
    @Test
    public void onboardingSavesChildOnServerAndOpensOnce() {
        SPUtil.saveBoolean("AGREE_PROTECT", true);
        signIn("13900000000", "12345678");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the onboarding screen", () -> nextStartedPeek() != null);
        LeadActivity lead = openNext(LeadActivity.class);

        ((EditText) lead.findViewById(R.id.et_lead_username)).setText("小红");
        lead.findViewById(R.id.iv_lead_girl).performClick();
        lead.findViewById(R.id.tv_lead_commit).performClick();
        waitFor("the child's info saved", lead::isFinishing);
        UserApi api = HttpService.instance().getService(UserApi.class);
        waitFor("the child's info and the finished setup on the server", () -> {
            UserInfo saved = api.getUserInfo(GlobalCache.getToken()).blockingFirst().data.userinfo;
            return saved.is_set == 1 && "小红".equals(saved.realname) && saved.gender == 1 && saved.age == 6;
        });

        Robolectric.buildActivity(MainActivity.class).setup();
        long settle = System.currentTimeMillis() + 1500;
        waitFor("the main screen's requests", () -> System.currentTimeMillis() > settle);
        assertNull(nextStarted());
        assertEquals(1, SPUtil.getInt("USER_INFO_GENGER", 0));
    }
}
