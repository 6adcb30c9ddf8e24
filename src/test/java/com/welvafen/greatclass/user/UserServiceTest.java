/*
 * Checks that the user service obtained through the router reads the user stored in DataCache.
 * Name, head URL and real name come from the stored UserInfo, login state follows sign-in, and
 * after logout(false, null) the login flag is false and the user id reads 0.
 */
package com.welvafen.greatclass.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvafen.greatclass.AppTest;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.user.login.LoginManager;
import com.welvafen.greatclass.user.net.response.UserInfo;

import org.junit.Test;

public class UserServiceTest extends AppTest {
    @Test
    public void serviceGivesStoredUserAndLoginState() {
        UserInfo info = new UserInfo();
        info.name = "wx-nick";
        info.photo_url = "http://127.0.0.1:18360/head.png";
        info.realname = "小明";
        info.is_set = 1;
        // The user info is stored before the service is looked up, and the getters below must
        // return exactly these fields.
        DataCache.setUserInfo(info);
        UserService service = ArouterUtils.getService(UserService.class);
        assertEquals("wx-nick", service.getUserInfo().getUserName());
        assertEquals("http://127.0.0.1:18360/head.png", service.getUserInfo().getUserHeadUrl());
        assertEquals("小明", service.getUserInfo().getRealName());

        signIn("13800000000", "12345678");
        assertTrue(service.isLogin());
        // Logout passes false and no callback; afterwards the service reports user id 0, showing
        // that it reads the cleared cache.
        LoginManager.getInstance().logout(false, null);
        assertFalse(DataCache.isLogin());
        assertEquals(0, service.getUserInfo().getUserId());
    }
}
