package com.welvafen.greatclass.user.net.response;

import java.io.Serializable;

public class UserInfoVip implements Serializable {

    public int is_vip;               // 0 不是vip
    public String vip_dead_line;    // vip 到期日期
    public String vip_charge_date;  // vip 到账日期
    public int vip_type;            // 1 - 每月 2 - 每周 3 - 每日
    public int is_overdue;          // vip过期 1
    public int vip_duration;        // vip总时长  0

}
