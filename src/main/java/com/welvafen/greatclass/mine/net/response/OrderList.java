/*
 * Wraps the orders list returned by getOrderList.
 */
package com.welvafen.greatclass.mine.net.response;

import java.io.Serializable;
import java.util.List;

public class OrderList  implements Serializable {
    public List<Order> orders;


}
