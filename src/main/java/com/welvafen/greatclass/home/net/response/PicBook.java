/*
 * Lists the thumbnail image URLs that getPicBook returns for one id.
 */
package com.welvafen.greatclass.home.net.response;

import java.util.List;

/**
 * 某一级别绘本的缩略图
 */
public class PicBook {
    public List<Item> list;

    public class Item {
        public String picbook_thumb_img_url;
    }
}
