/*
 * Serializable order record in which goods_id and platform arrive as strings, unlike id and
 * status, and created_at and updated_at stay raw strings.
 */
package com.welvafen.greatclass.wxpaymodule.net.response;

import java.io.Serializable;

public class Order implements Serializable {
    public int id;
    public String goods_id;
    public String goods_name;
    public String order_no;
    public int status;
    public String created_at;
    public String updated_at;
    public String promo_code;
    public int promo_id;

    public String primary_charge_way;
    public String platform;
    public String msg_status;
}
