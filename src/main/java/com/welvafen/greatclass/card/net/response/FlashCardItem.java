/*
 * Serializable response holder for one top-level flash card directory entry: cover image, sort
 * code and label, storage bucket, and a comma-separated string of type codes.
 */
package com.welvafen.greatclass.card.net.response;

import java.io.Serializable;

/**
 * 闪卡列表包含更新父目录列表item
 */
public class FlashCardItem implements Serializable {
    /**
     * 闪卡默认封面图地址
     **/
    public String card_thumb_url;
    public String card_thumb_image;
    public String card_sort;//01//1
    public String card_sort_info;//一年级//1
    public String card_thumb_file_bucket;//greatclass
    public String card_thumb_mind_type;   //"00,01,02,03",  {0,1,2,3,}//全部//词汇//课文//前缀

}
