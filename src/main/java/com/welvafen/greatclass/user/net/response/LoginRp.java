/*
 * Token plus user data held in two fields, user_info and userinfo.
 */
package com.welvafen.greatclass.user.net.response;

import java.io.Serializable;

/**
 * 登录信息返回
 */
public class LoginRp implements Serializable {
    public String token;
    public UserInfo user_info;
    public UserInfo userinfo;
}
