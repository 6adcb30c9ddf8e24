/*
 * Response for sendComment that pairs the posted Comment with a ShortVideo.
 */
package com.welvafen.greatclass.lookmodule.net.response;

import java.io.Serializable;

/***
 * 评论实体类
 */

public class SendComment implements Serializable {
    /**
     * comment : {"comment_id":"04b3e864f9fd8ge4","short_video_id":2131493025,"user_id":"abc1400057","name":"小明","photo_url":"sadsadsadasd","comment":"屌炸天","created_at":"2020-08-19"}
     */

    public Comment comment;
    /**
     * Sits beside comment, so one reply can carry video data too.
     */
    public ShortVideo shortVideo;

}
