/*
 * Response body for the phone checks and password reset: a status code.
 */
package com.welvafen.greatclass.user.net.response;

import java.io.Serializable;

/**
 * 检查手机号
 */
public class Check implements Serializable {
    public int status;
}
