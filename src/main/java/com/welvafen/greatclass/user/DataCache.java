/*
 * Persists the login flag, an SMS timestamp, the user profile and the VIP record as separate
 * key-value entries through SPUtil. Each getter builds a new object from the stored entries and
 * never returns null. A missing int reads as 0 and a missing string as null, so a cleared profile
 * and a profile saved with zeros look the same. Passing null to either group setter removes every
 * key in that group instead of saving.
 */
package com.welvafen.greatclass.user;

import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.user.net.response.UserInfo;
import com.welvafen.greatclass.user.net.response.UserInfoVip;

public class DataCache {
    /**
     * Stored as a raw long; getSMSTime returns 0 until this has been called once.
     */
    public static void setSMSTime(long value) {
        SPUtil.saveLong("SMS_TIME", value);
    }

    public static long getSMSTime() {
        return SPUtil.getLong("SMS_TIME", 0L);
    }

    /**
     * isLogin reads false until this has been called with true.
     */
    public static void setLogin(boolean value) {
        SPUtil.saveBoolean("USER_LOGIN", value);
    }

    public static boolean isLogin() {
        return SPUtil.getBoolean("USER_LOGIN", false);
    }

    /**
     * Reads all 14 profile keys. Each key string must match setUserInfo and the clear list
     * exactly, or that field silently reads back as its default.
     */
    public static UserInfo getUserInfo() {
        UserInfo info = new UserInfo();
        info.id = SPUtil.getInt("USER_INFO_ID", 0);
        info.name = SPUtil.getString("USER_INFO_NAME", null);
        info.photo_url = SPUtil.getString("USER_INFO_URL", null);
        info.level = SPUtil.getInt("USER_INFO_LEVEL", 0);
        info.is_vip = SPUtil.getInt("USER_INFO_ISVIP", 0);
        info.ischeckedin = SPUtil.getInt("USER_INFO_CHECK", 0);
        info.grade = SPUtil.getInt("USER_INFO_GRADE", 0);
        info.age = SPUtil.getInt("USER_INFO_AGE", 0);
        info.is_set = SPUtil.getInt("USER_INFO_ISSET", 0);
        // The key is spelled GENGER here and in both the save and clear lists; all three must stay
        // identical for gender to round-trip.
        info.gender = SPUtil.getInt("USER_INFO_GENGER", 0);
        info.realname = SPUtil.getString("USER_INFO_REALNAME", null);
        info.know_grade = SPUtil.getInt("USER_INFO_KNOW_GRADE", 0);
        info.publish = SPUtil.getInt("USER_INFO_PUBLISH", 0);
        info.semester = SPUtil.getInt("USER_INFO_SEMESTER", 0);
        return info;
    }

    /**
     * A non-null profile overwrites all 14 keys one at a time. A null profile removes the same 14
     * keys, so a later getUserInfo returns id 0 and null names.
     */
    public static void setUserInfo(UserInfo info) {
        if (info != null) {
            SPUtil.saveInt("USER_INFO_ID", info.id);
            SPUtil.saveString("USER_INFO_NAME", info.name);
            SPUtil.saveString("USER_INFO_REALNAME", info.realname);
            SPUtil.saveString("USER_INFO_URL", info.photo_url);
            SPUtil.saveInt("USER_INFO_LEVEL", info.level);
            SPUtil.saveInt("USER_INFO_CHECK", info.ischeckedin);
            SPUtil.saveInt("USER_INFO_ISVIP", info.is_vip);
            SPUtil.saveInt("USER_INFO_ISSET", info.is_set);
            SPUtil.saveInt("USER_INFO_AGE", info.age);
            SPUtil.saveInt("USER_INFO_GENGER", info.gender);
            SPUtil.saveInt("USER_INFO_GRADE", info.grade);

            SPUtil.saveInt("USER_INFO_KNOW_GRADE", info.know_grade);
            SPUtil.saveInt("USER_INFO_PUBLISH", info.publish);
            SPUtil.saveInt("USER_INFO_SEMESTER", info.semester);
        } else {
            SPUtil.clearDataByKey("USER_INFO_ID",
                    "USER_INFO_NAME",
                    "USER_INFO_URL",
                    "USER_INFO_LEVEL",
                    "USER_INFO_CHECK",
                    "USER_INFO_ISVIP",
                    "USER_INFO_ISSET",
                    "USER_INFO_AGE",
                    "USER_INFO_GENGER",
                    "USER_INFO_GRADE",
                    "USER_INFO_REALNAME",
                    "USER_INFO_KNOW_GRADE",
                    "USER_INFO_PUBLISH",
                    "USER_INFO_SEMESTER");
        }
    }

    /**
     * The VIP group has 6 keys of its own, and is_vip here uses USER_INFO_VIP, not the profile's
     * USER_INFO_ISVIP, so the two flags are stored independently.
     */
    public static void setUserInfoVip(UserInfoVip info) {
        if (info != null) {
            SPUtil.saveInt("USER_INFO_VIP", info.is_vip);
            SPUtil.saveString("USER_INFO_VIP_CHARGE", info.vip_charge_date);
            SPUtil.saveString("USER_INFO_VIP_DEAD", info.vip_dead_line);
            SPUtil.saveInt("USER_INFO_VIP_DURATION", info.vip_duration);
            SPUtil.saveInt("USER_INFO_VIP_TYPE", info.vip_type);
            SPUtil.saveInt("USER_INFO_VIP_OVERDUE", info.is_overdue);
        } else {
            SPUtil.clearDataByKey("USER_INFO_VIP",
                    "USER_INFO_VIP_CHARGE",
                    "USER_INFO_VIP_DEAD",
                    "USER_INFO_VIP_DURATION",
                    "USER_INFO_VIP_TYPE",
                    "USER_INFO_VIP_OVERDUE");
        }
    }

    /**
     * Builds a fresh record each call; after a null setUserInfoVip, the ints read 0 and the two
     * date strings read null.
     */
    public static UserInfoVip getUserInfoVip() {
        UserInfoVip info = new UserInfoVip();
        info.is_vip = SPUtil.getInt("USER_INFO_VIP", 0);
        info.vip_type = SPUtil.getInt("USER_INFO_VIP_TYPE", 0);
        info.is_overdue = SPUtil.getInt("USER_INFO_VIP_OVERDUE", 0);
        info.vip_charge_date = SPUtil.getString("USER_INFO_VIP_CHARGE", null);
        info.vip_dead_line = SPUtil.getString("USER_INFO_VIP_DEAD", null);
        info.vip_duration = SPUtil.getInt("USER_INFO_VIP_DURATION", 0);
        return info;
    }
}
