package com.welvafen.greatclass.mine.net.response;

import com.welvafen.greatclass.user.net.response.UserInfo;

import java.io.Serializable;

public class UserInfoHeader implements Serializable {

    public UserInfo userinfo;
    public String  path;
}
