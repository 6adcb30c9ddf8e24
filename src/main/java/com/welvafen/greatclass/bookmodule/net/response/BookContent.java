/*
 * Response for one book: its page list plus the like and collect flags and counts, so the reader
 * can show both toggles.
 */
package com.welvafen.greatclass.bookmodule.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * 绘本内容: 每页图片及朗读起止时间(秒)
 */
public class BookContent implements Serializable {
    public List<Content> content;
    public boolean is_liked;
    public int like_num;
    public boolean iscollected;
    public int collect_num;

    public static class Content implements Serializable {
        public String picbook_img_url;
        public float picbook_audio_start;
        public float picbook_audio_end;
    }
}
