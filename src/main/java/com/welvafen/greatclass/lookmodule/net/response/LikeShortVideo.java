/*
 * Response for both likeShortVideo and shareShortVideo, holding one ShortVideo.
 */
package com.welvafen.greatclass.lookmodule.net.response;

import java.io.Serializable;

public class LikeShortVideo implements Serializable {
    public ShortVideo shortVideos;


}
