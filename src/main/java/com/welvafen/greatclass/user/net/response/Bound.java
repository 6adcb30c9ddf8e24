/*
 * Response body of the phone-binding check, holding the bound flag.
 */
package com.welvafen.greatclass.user.net.response;

import java.io.Serializable;

/**
 * 检查手机号绑定
 */
public class Bound implements Serializable {
    public int bound;
}
