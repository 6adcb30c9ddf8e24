/*
 * Goods-list payload: VIP details, the available goods and an integer is_vip value.
 */
package com.welvafen.greatclass.wxpaymodule.net.response;

import java.util.ArrayList;

public class Pay {
    public GoodVip vip_info;
    public ArrayList<Good> goods;
    public int is_vip;
}
