/*
 * State used while no user is logged in; it runs the network login requests. Each request is
 * subscribed with an RxObserver and reports back through the LoginCallback, and a failure passes
 * on the HttpException's display message. On success the user info and token go into DataCache and
 * GlobalCache, an EventUser is posted and LoginManager is switched to LoginStatus. The third-party
 * login takes two steps: it keeps the returned token as a partial token until a phone-binding
 * check confirms the account, and a failed check logs out silently.
 */
package com.welvafen.greatclass.user.login;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvafen.base.net.HttpException;
import com.welvafen.base.rxjava.RxObserver;
import com.welvafen.base.utils.MD5Encoder;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.event.EventUser;
import com.welvafen.greatclass.user.DataCache;
import com.welvafen.greatclass.user.net.UserModelImp;
import com.welvafen.greatclass.user.net.response.Bound;
import com.welvafen.greatclass.user.net.response.LoginRp;

import org.greenrobot.eventbus.EventBus;

/**
 * 未登录状态的时候要实现的方法
 */
public class LogoutStatus implements Status {
    
    /**
     * Opening the check-login route is a side effect of every isLogin call in this state; the
     * caller still gets the cached flag right away, without waiting for that screen.
     */
    @Override
    public boolean isLogin() {
        ARouter.getInstance().build("/user/CheckLoginActivity").navigation();
        return DataCache.isLogin();
    }

    @Override
    public void login(String mobile, String password, LoginCallback callback) {
        // The password is MD5-encoded before it is sent, and the mobile number is sent as given.
        UserModelImp.getInstance().login(mobile, MD5Encoder.encode(password))
                .subscribe(new RxObserver<LoginRp>(true) {
                    @Override
                    public void onSuccess(LoginRp loginRp) {
                        // State is written before the event and the status switch, so EventUser(1)
                        // listeners and later manager calls see the logged-in user. This path
                        // reads the userinfo field of the response, while the code check and
                        // third-party paths read user_info.
                        DataCache.setLogin(true);
                        DataCache.setUserInfo(loginRp.userinfo);
                        GlobalCache.setToken(loginRp.userinfo.token);
                        EventBus.getDefault().post(new EventUser(1));
                        LoginManager.getInstance().setStatus(new LoginStatus());

                        if (callback != null) {
                            callback.onSuccess(1);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        // A failed request leaves the caches and the state untouched; only the
                        // callback hears of it.
                        if (callback != null) {
                            callback.onFaile(e.displayMsg);
                        }
                    }
                });
    }

    @Override
    public void checkLogin(String code, String token, LoginCallback callback) {
        // Exchanges a code and token for a session. Success does the same as the password login
        // but posts EventUser(2) instead of 1, so subscribers can tell which path logged the user
        // in.
        UserModelImp.getInstance().checkLogin(code, token)
                .subscribe(new RxObserver<LoginRp>(true) {
                    @Override
                    public void onSuccess(LoginRp loginRp) {
                        DataCache.setLogin(true);
                        DataCache.setUserInfo(loginRp.user_info);
                        GlobalCache.setToken(loginRp.user_info.token);
                        EventBus.getDefault().post(new EventUser(2));

                        LoginManager.getInstance().setStatus(new LoginStatus());

                        if (callback != null) {
                            callback.onSuccess(1);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        if (callback != null) {
                            callback.onFaile(e.displayMsg);
                        }
                    }

                });
    }

    @Override
    public void partyLogin(String cleint_id, String openId, LoginCallback callback) {
        // First step of the third-party login: the returned token is stored only as the partial
        // token and the login flag stays false, yet the manager already switches to LoginStatus,
        // so a logout can undo this step.
        UserModelImp.getInstance().partyLogin(cleint_id, openId)
                .subscribe(new RxObserver<LoginRp>(true) {
                    @Override
                    public void onSuccess(LoginRp loginRp) {
                        DataCache.setLogin(false);
                        DataCache.setUserInfo(loginRp.user_info);
                        GlobalCache.setPartToken(loginRp.user_info.token);

                        LoginManager.getInstance().setStatus(new LoginStatus());

                        // Second step: asks the server whether this account has a bound phone,
                        // authenticated by the token just received.
                        UserModelImp.getInstance().checkPhonebind(loginRp.user_info.token)
                                .subscribe(new RxObserver<Bound>(true) {
                                    @Override
                                    public void onSuccess(Bound bound) {
                                        // When bound is 1, the partial token becomes the full
                                        // token, the partial token is cleared, the login flag is
                                        // set and the callback gets 1. Any other value leaves the
                                        // partial token in place, keeps the flag false and reports
                                        // 0, which tells the caller that a phone still has to be
                                        // bound.
                                        if (bound.bound == 1) {
                                            GlobalCache.setToken(GlobalCache.getPartToken());
                                            GlobalCache.setPartToken("");
                                            DataCache.setLogin(true);

                                            if (callback != null) {
                                                callback.onSuccess(1);
                                            }
                                        } else {
                                            if (callback != null) {
                                                callback.onSuccess(0);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException e) {
                                        // 查询失败时退回未登录状态，下次登录才能进行
                                        LoginManager.getInstance().logout(true, null);
                                        if (callback != null) {
                                            callback.onFaile(e.displayMsg);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        // If the first request fails, no cache or state has been changed yet, so
                        // only the message is passed on.
                        if (callback != null) {
                            callback.onFaile(e.displayMsg);
                        }
                    }
                });
    }

    /**
     * There is nothing to undo while logged out, so the callback is never invoked.
     */
    @Override
    public void logout(boolean isSilent, LoginCallback callback) {

    }

}
