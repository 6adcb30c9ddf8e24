/*
 * Plain response holder for one entry of a group's content list: learning content, type codes,
 * group, sort code, and card and audio file names and URLs.
 */
package com.welvafen.greatclass.card.net.response;

/**
 * 闪卡列表包含子内容列表item
 */
public class FlashCardGroupListItem {

    public int id;
    public String card_learn_content;
    public int card_for_type;
    /**
     * 1 英文 2 汉字 3 心智图
     **/
    public int card_content_type;
    /**
     * Held as a String here, unlike the int card_group of FlashCardGroupItem.
     */
    public String card_group;
    public String card_group_name;
    public String card_sort;//":"01\/06","
    public String card_file_url;
    public String card_file_name;//":"ex_ip_preview_image1.jpg","
    public String card_audio_file_url;
    public String card_audio_file_name;//":"ex_ip_audio_modern_teacher.mp3"


}
