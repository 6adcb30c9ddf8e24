package com.welvafen.greatclass.lookmodule.net.response;

import java.io.Serializable;

public class ShortVideo implements Serializable {
    /**
     * short_video_id : 1234567890
     * short_video_url : sdefcfghuijkfgfgghgghgghhhgh
     * video_thumb_url : addwfrgtfgffgfggfgfgfgffg
     * comment_num : 2343
     * like_num : 7654
     * share_num : 44667
     * info : 短视频的内容描述（应该还没确定）
     * username : 小明
     * user_photo_url : sadsadasdasdasdsa
     * exercises_id : 对应习题
     * userid : 短视频作者id
     * source : 短视频来源
     * created_at : 短视频建立时间
     * updated_at : 短视频更新时间
     * has_exercises 是否有习题
     */

    public int id;
    public int short_video_id;
    public int userid;
    public long exercises_id;
    public int has_exercises;
    public String short_video_url;
    public String  video_thumb_url;
    public int comment_num;
    public int like_num;
    public int share_num;
    public String info;
    public String username;
    public String user_photo_url;
    public int source;
    public String created_at;
    public String updated_at;
}
