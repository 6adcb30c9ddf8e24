/*
 * ARouter provider interface that exposes login state, the token, and the cached profile and VIP
 * records. UserServiceImp registers it under /user/UserService.
 */
package com.welvafen.greatclass.user;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface UserService extends IProvider {
    //用户是否已经登录
    boolean isLogin();

    //获取用户信息
    UserModuleBean.UserInfo getUserInfo();

    //设置用户信息
    void setUserInfo(UserModuleBean.UserInfo info);

    String getToken();

    void setUserInfoVip(UserModuleBean.UserInfoVip info);

    UserModuleBean.UserInfoVip getUserInfoVip();
}
