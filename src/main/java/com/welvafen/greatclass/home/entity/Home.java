package com.welvafen.greatclass.home.entity;

import com.welvafen.greatclass.home.net.response.HomeBean;
import com.welvafen.greatclass.home.net.response.Recommend;

/**
 * 首页列表的一项：1 轮播图、按钮和推荐组，2 一个动画分类
 */
public interface Home {
    HomeBean getItemBanner();

    Recommend getItem();

    int getViewType();
}
