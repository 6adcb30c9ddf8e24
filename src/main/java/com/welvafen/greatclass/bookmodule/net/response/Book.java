/*
 * Picture-book item parsed from the server, with client-side layout fields appended after the JSON
 * ones.
 */
package com.welvafen.greatclass.bookmodule.net.response;

import java.io.Serializable;

/**
 * 绘本
 */
public class Book implements Serializable {
    /**
     * Sent back as picbook_id in content, like and comment requests.
     */
    public int picbook_id;
    public String picbook_name;
    public String picbook_thumb_img_url;
    public String picbook_audio_url;
    public int picbook_lvl;
    // 0 免费
    public int picbook_vip;
    // 0 横向翻页, 其他竖向
    public int picbook_orientation;

    // 以下仅客户端使用: 列表项类型(0 绘本, 1/2 标题)和所占列数
    public int type;
    public int getSpanSize;
}
