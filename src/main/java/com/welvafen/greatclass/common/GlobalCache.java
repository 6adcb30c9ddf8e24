/*
 * Static accessors that keep the login status, a login token and a separate part-login token in
 * key-value storage through SPUtil, each setter and getter pair sharing one fixed key.
 */
package com.welvafen.greatclass.common;

import com.welvafen.base.utils.SPUtil;

/**
 * 缓存管理类
 */
public class GlobalCache {


    public static void setLogin(boolean isLogin) {
        SPUtil.saveBoolean("LOGIN_STATUS", isLogin);
    }

    /**
     * Reads false when the flag was never saved.
     */
    public static boolean isLogin() {
        return SPUtil.getBoolean("LOGIN_STATUS", false);
    }

    public static void setToken(String token) {
        SPUtil.saveString("LOGIN_TOKEN", token);
    }

    public static String getToken() {
        return SPUtil.getString("LOGIN_TOKEN", "");
    }

    public static void setPartToken(String token) {
        SPUtil.saveString("PARTLOGIN_TOKEN", token);
    }

    public static String getPartToken() {
        return SPUtil.getString("PARTLOGIN_TOKEN", "");
    }


}
