/*
 * Response for getLookVideo and getLikeShortVideos: a list of ShortVideo entries.
 */
package com.welvafen.greatclass.lookmodule.net.response;

import java.io.Serializable;
import java.util.ArrayList;

public class LookVideo implements Serializable {
    public ArrayList<ShortVideo> short_videos;
}
