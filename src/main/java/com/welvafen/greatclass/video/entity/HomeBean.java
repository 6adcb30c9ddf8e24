/*
 * Holds a single view-type constant, VIEW_TYPE_BANNER, equal to one.
 */
package com.welvafen.greatclass.video.entity;

public interface HomeBean {

    int VIEW_TYPE_BANNER = 0X01;
}
