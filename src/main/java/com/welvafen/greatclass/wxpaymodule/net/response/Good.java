/*
 * One goods-list item: integer id, price and type, plus descriptive strings.
 */
package com.welvafen.greatclass.wxpaymodule.net.response;

public class Good {
    public int id;
    public String goods_name;
    public int goods_price;
    public int goods_type;
    public String goods_info;

    public String goods_of_validity;
    public String goods_serial;
}
