/*
 * Serializable user record carried by LoginRp, holding identity, profile, study settings and flags
 * as plain public fields.
 */
package com.welvafen.greatclass.user.net.response;

import java.io.Serializable;

/**
 * 各种接口返回的用户数据
 */
public class UserInfo implements Serializable {
    public int id;
    public String token;
    public int ischeckedin;
    public String reg_resource;
    public String phone;
    public String name;             // 微信昵称
    public String realname;         // 用户昵称
    public String photo_url;        // 头像
    public String thumb_photo_url;  // 头像
    public String username;
    public String account;
    public int level;
    public int lng;
    public int lat;
    /**
     * UserApi documents setInfo with type grade as taking values 1 through 9.
     */
    public int grade;
    public int subject;
    public String birthday;         // 生日
    /**
     * UserApi documents setInfo with type gender as taking " ", 1 or 2.
     */
    public int gender;              // 性别
    public int status;
    public int publish;             // 栏目ID
    public int agreed_term_version;
    public int points;
    public int age;
    public int semester;
    public int know_grade;
    public int is_vip;
    public int is_set;              // 是否设置完毕
}
