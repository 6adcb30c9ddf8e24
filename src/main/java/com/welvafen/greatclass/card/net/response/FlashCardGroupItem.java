/*
 * Serializable holder for one flash card group from the server: cover image fields, numeric group
 * id and name, sort code such as "01/01", type, difficulty and the card data URL.
 */
package com.welvafen.greatclass.card.net.response;

import java.io.Serializable;

/**
 * 闪卡列表包含子内容列表item
 */
public class FlashCardGroupItem implements Serializable {

    /**
     * 闪卡子分类默认封面图地址
     **/
    public String card_group_thumb_url;
    /**
     * 闪卡子分类默认封面图
     **/
    public String card_group_thumb_image;
    public int card_group;
    public String card_group_name;
    public String card_sort;//"01/01",/**目录（章/节） 的编号**/
    public int card_for_type;
    public int card_group_difficulty;//0,1,2,3
    /**
     * 闪卡数据（json格式）地址 card_file_url
     **/
    public String card_file_url;
}
