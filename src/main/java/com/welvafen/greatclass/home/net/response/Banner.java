/*
 * Holds one banner entry's image URL, taken from HomeBean's adv list.
 */
package com.welvafen.greatclass.home.net.response;

/**
 * 首页轮播图
 */
public class Banner {
    public String imageurl;
}
