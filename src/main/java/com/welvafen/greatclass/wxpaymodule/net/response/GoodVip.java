/*
 * Pairs VipInfo data with an integer is_overdue value from the goods-list response.
 */
package com.welvafen.greatclass.wxpaymodule.net.response;

public class GoodVip {
    public VipInfo vip_data;
    public int is_overdue;
}
