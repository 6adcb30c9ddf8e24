/*
 * Serializable wrapper whose orders field holds a single Order rather than a list.
 */
package com.welvafen.greatclass.wxpaymodule.net.response;

import java.io.Serializable;

public class UnpaidOrder implements Serializable {
    public Order orders;

}
