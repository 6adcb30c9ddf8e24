/*
 * Serializable holder pairing a child's numeric id with its nickname.
 */
package com.welvafen.greatclass.user.net.response;

import java.io.Serializable;

/**
 * 获取孩子信息
 */
public class ChildInfo implements Serializable {
    public int id;  // 孩子id
    public String childname;    // 孩子昵称
}
