/*
 * One order-history entry, with payment-channel strings, timestamps kept as strings, a float cost
 * and a separate int money amount.
 */
package com.welvafen.greatclass.mine.net.response;

import java.io.Serializable;

public class Order implements Serializable {
    public int status ;
    public String comment;
    public String primary_charge_way;
    public String charge_way;
    public String paid_at;
    public String goods_name ;
    public float cost ;
    public String account_id ;
    public String platform ;
    public int money ;
    public String created_at;
    public String order_no;

}
