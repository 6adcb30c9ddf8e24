/*
 * Holds one recommended cartoon group for the home page: its title, its image URL and the group's
 * content object.
 */
package com.welvafen.greatclass.home.net.response;

import com.welvafen.greatclass.video.net.response.CartoonsGroupContent;

/**
 * 首页推荐的动画组
 */
public class GroupRecommend {
    public String cartoon_recommend_name;
    public String cartoon_recommend_image_url;
    public CartoonsGroupContent recommend_cartoon_group;
}
