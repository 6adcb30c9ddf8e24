/*
 * Serializable VIP record with an integer duration, while the charge date and deadline remain raw
 * strings.
 */
package com.welvafen.greatclass.wxpaymodule.net.response;

import java.io.Serializable;

public class VipInfo implements Serializable {
    public int vip_type; // vip的类型
    public int vip_duration;
    public String  vip_charge_date;
    public String  vip_dead_line;
}
