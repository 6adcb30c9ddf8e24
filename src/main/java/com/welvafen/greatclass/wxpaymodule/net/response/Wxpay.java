/*
 * Payment response from WXPayApi.wxPay, with an order summary in orderM and signed client payment
 * parameters in info.
 */
package com.welvafen.greatclass.wxpaymodule.net.response;

import java.io.Serializable;

public class Wxpay implements Serializable{
    public OrderM orderM;
    public PayInfo info;
    /**
     * These are non-static inner classes, so each instance keeps a hidden reference to its
     * enclosing Wxpay.
     */
    public class OrderM implements Serializable{
        public String goods_name;
        public int cost;
        public String order_no;
    }
    public class PayInfo implements Serializable{
        public String noncestr;
        public String appid;
        public String prepayid;
        public String timestamp;
        public String sign;
        public String partnerid;
    }
}
