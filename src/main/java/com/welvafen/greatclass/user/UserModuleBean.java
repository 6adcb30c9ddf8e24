/*
 * Read-only views of the cached profile and VIP record that are handed out by UserService.
 * UserServiceImp backs each getter with one field of the stored objects, and its setters copy
 * every getter back into storage.
 */
package com.welvafen.greatclass.user;

public interface UserModuleBean {
    interface UserInfo {
        int getUserId();

        String getUserName();

        String getRealName();

        String getUserHeadUrl();

        int getUserLevel();

        int ischeckedin();

        int isSet();

        int age();

        int gender();

        int know_grade();

        int publish();

        int semester();

        int grade();

        int isVip();
    }

    interface UserInfoVip {
        int is_vip();

        int is_overdue();

        String getVip_charge_date();

        String getVip_dead_line();

        int getVip_duration();

        int getVip_type();
    }
}
