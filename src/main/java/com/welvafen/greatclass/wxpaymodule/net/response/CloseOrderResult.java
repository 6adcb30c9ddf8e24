/*
 * Serializable holder for the return_msg text of a close-order response.
 */
package com.welvafen.greatclass.wxpaymodule.net.response;

import java.io.Serializable;

public class CloseOrderResult implements Serializable {
    public String return_msg;
}
