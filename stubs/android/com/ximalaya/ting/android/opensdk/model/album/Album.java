/* Stand-in for the Ximalaya open SDK, written from the app's calls (xmly package and IDownloadManager): one album of audio/albums. */
package com.ximalaya.ting.android.opensdk.model.album;

import com.google.gson.annotations.SerializedName;

public class Album {
    @SerializedName("id")
    private long id;
    @SerializedName("album_title")
    private String albumTitle;
    @SerializedName("album_intro")
    private String albumIntro;
    @SerializedName("cover_url_middle")
    private String coverUrlMiddle;

    public long getId() {
        return id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }
}
