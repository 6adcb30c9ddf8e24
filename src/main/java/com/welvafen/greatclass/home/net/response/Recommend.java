/*
 * Holds one cartoon category name and its recommended groups, each with an id, a name, small and
 * large image URLs, a description and a language code.
 */
package com.welvafen.greatclass.home.net.response;

import java.util.List;

/**
 * 首页某一动画分类的推荐动画组
 */
public class Recommend {
    public String cartoon_category;
    public List<Item> recommend;

    public class Item {
        public int group_id;
        public String cartoon_group_name;
        public String cartoon_group_url_small;
        public String cartoon_group_url_large;
        public String cartoon_content_info;
        public int cartoon_group_language;
    }
}
