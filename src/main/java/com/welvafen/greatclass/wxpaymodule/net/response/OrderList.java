/*
 * Serializable wrapper that holds a list of Order records in its orders field.
 */
package com.welvafen.greatclass.wxpaymodule.net.response;

import java.io.Serializable;
import java.util.List;

public class OrderList implements Serializable{
    public List<Order> orders;
}
