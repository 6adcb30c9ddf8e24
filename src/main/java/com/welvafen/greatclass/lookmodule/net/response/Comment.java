package com.welvafen.greatclass.lookmodule.net.response;

import java.io.Serializable;

public class Comment implements Serializable {
    /**
     * short_video_id : 所属短视频
     * user_id : 追加评论用户
     * name : 追加评论用户名
     * photo_url : 用户头像
     * comment : 评论内容
     * created_at : 评论设置建立时间
     */

    public int short_video_id;
    public int user_id;
    public String name;
    public String photo_url;
    public String comment;
    public String created_at;
}
