/*
 * Adapts DataCache's stored profile and VIP objects to the UserModuleBean views for ARouter
 * callers. Each getter reads DataCache once and returns an anonymous view over that snapshot. Each
 * setter copies every getter of the given view into a fresh response object and passes it to
 * DataCache for storage. The token comes from GlobalCache and the login state from LoginManager,
 * not from DataCache.
 */
package com.welvafen.greatclass.user;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.user.login.LoginManager;
import com.welvafen.greatclass.user.net.response.UserInfo;
import com.welvafen.greatclass.user.net.response.UserInfoVip;

/**
 * ARouter locates this provider by this path string, so any lookup must use the same path.
 */
@Route(path = "/user/UserService")
public final class UserServiceImp implements UserService {
    @Override
    public UserModuleBean.UserInfo getUserInfo() {
        // The view keeps answering from this snapshot, even if the cache is rewritten or cleared
        // afterwards.
        final UserInfo userInfo = DataCache.getUserInfo();
        return new UserModuleBean.UserInfo() {
            @Override
            public int getUserId() {
                return userInfo.id;
            }

            @Override
            public String getUserName() {
                return userInfo.name;
            }

            @Override
            public String getRealName() {
                return userInfo.realname;
            }

            @Override
            public String getUserHeadUrl() {
                return userInfo.photo_url;
            }

            @Override
            public int getUserLevel() {
                return userInfo.level;
            }

            @Override
            public int ischeckedin() {
                return userInfo.ischeckedin;
            }

            @Override
            public int isSet() {
                return userInfo.is_set;
            }

            @Override
            public int age() {
                return userInfo.age;
            }

            @Override
            public int gender() {
                return userInfo.gender;
            }

            @Override
            public int know_grade() {
                return userInfo.know_grade;
            }

            @Override
            public int publish() {
                return userInfo.publish;
            }

            @Override
            public int semester() {
                return userInfo.semester;
            }

            @Override
            public int grade() {
                return userInfo.grade;
            }

            @Override
            public int isVip() {
                // Returns the profile's is_vip, stored under USER_INFO_ISVIP, which is kept apart
                // from getUserInfoVip().is_vip(); the two differ if only one setter ran.
                return userInfo.is_vip;
            }
        };
    }

    @Override
    public void setUserInfo(UserModuleBean.UserInfo info) {
        // info must be non-null, because the first getter call would throw. Unlike
        // DataCache.setUserInfo(null), this path therefore cannot clear the stored profile.
        UserInfo userInfo = new UserInfo();
        userInfo.id = info.getUserId();
        userInfo.name = info.getUserName();
        userInfo.realname = info.getRealName();
        userInfo.photo_url = info.getUserHeadUrl();
        userInfo.level = info.getUserLevel();
        userInfo.ischeckedin = info.ischeckedin();
        userInfo.is_vip = info.isVip();
        userInfo.is_set = info.isSet();
        userInfo.gender = info.gender();
        userInfo.age = info.age();
        userInfo.grade = info.grade();
        userInfo.semester = info.semester();
        userInfo.know_grade = info.know_grade();
        userInfo.publish = info.publish();

        DataCache.setUserInfo(userInfo);
    }

    @Override
    public String getToken() {
        // Reads the same GlobalCache token that StudySituationFragment sends with its error-log
        // requests.
        return GlobalCache.getToken();
    }

    @Override
    public void setUserInfoVip(UserModuleBean.UserInfoVip info) {
        // Same rule as setUserInfo: info must be non-null, so this path only writes and never
        // clears the VIP keys.
        UserInfoVip vip = new UserInfoVip();
        vip.is_vip = info.is_vip();
        vip.is_overdue = info.is_overdue();
        vip.vip_charge_date = info.getVip_charge_date();
        vip.vip_dead_line = info.getVip_dead_line();
        vip.vip_duration = info.getVip_duration();
        vip.vip_type = info.getVip_type();

        DataCache.setUserInfoVip(vip);
    }

    @Override
    public UserModuleBean.UserInfoVip getUserInfoVip() {
        // Taken once, so the returned view does not follow later changes to the VIP keys.
        final UserInfoVip info = DataCache.getUserInfoVip();
        return new UserModuleBean.UserInfoVip() {
            @Override
            public int is_vip() {
                return info.is_vip;
            }

            @Override
            public int is_overdue() {
                return info.is_overdue;
            }

            @Override
            public String getVip_charge_date() {
                return info.vip_charge_date;
            }

            @Override
            public String getVip_dead_line() {
                return info.vip_dead_line;
            }

            @Override
            public int getVip_duration() {
                return info.vip_duration;
            }

            @Override
            public int getVip_type() {
                return info.vip_type;
            }
        };
    }

    /**
     * Nothing is set up when ARouter creates this provider, because all state lives in DataCache,
     * GlobalCache and LoginManager.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isLogin() {
        // Login state comes from LoginManager rather than DataCache.isLogin, so the USER_LOGIN
        // flag does not decide this answer.
        return LoginManager.getInstance().isLogin();
    }

}
