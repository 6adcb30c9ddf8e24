/*
 * Serializable response that pairs a close-order result message with its order.
 */
package com.welvafen.greatclass.wxpaymodule.net.response;

import java.io.Serializable;

public class CloseOrder implements Serializable {
    public CloseOrderResult result;
    public Order order;

}
