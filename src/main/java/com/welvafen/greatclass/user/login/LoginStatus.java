/*
 * State used while the user is logged in: the three login requests do nothing, and logout wipes
 * the cached user data and tokens, announces the change and switches the manager back to
 * LogoutStatus.
 */
package com.welvafen.greatclass.user.login;

import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.event.EventUser;
import com.welvafen.greatclass.user.DataCache;

import org.greenrobot.eventbus.EventBus;

/**
 * 登陆状态的时候要实现的方法
 */
public class LoginStatus implements Status {

    @Override
    public boolean isLogin() {
        return DataCache.isLogin();
    }

    /**
     * While logged in, this and the other two login requests are empty, so their callback is never
     * invoked.
     */
    @Override
    public void login(String str, String password, LoginCallback callback) {

    }

    @Override
    public void checkLogin(String str, String password, LoginCallback callback) {

    }

    @Override
    public void partyLogin(String str, String code, LoginCallback callback) {

    }


    /**
     * Caches are cleared before EventUser(1) is posted, so subscribers that read DataCache or
     * GlobalCache already see the logged-out values. The partial token is also cleared, which
     * undoes a half-finished third-party login. A null callback, as passed by the silent logout
     * after a failed phone-bind check, is skipped.
     */
    @Override
    public void logout(boolean isSilent, LoginCallback callback) {
        DataCache.setLogin(false);
        DataCache.setUserInfo(null);
        DataCache.setUserInfoVip(null);
        GlobalCache.setToken("");
        GlobalCache.setPartToken("");
        EventBus.getDefault().post(new EventUser(1));

        LoginManager.getInstance().setStatus(new LogoutStatus());
        if (callback != null) {
            callback.onSuccess(1);
        }
    }
}
