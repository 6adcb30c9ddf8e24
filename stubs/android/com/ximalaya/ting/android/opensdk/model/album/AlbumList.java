/* Stand-in for the Ximalaya open SDK, written from the app's calls (xmly package and IDownloadManager): the data of audio/albums. */
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.ArrayList;
import java.util.List;

public class AlbumList {
    private List<Album> albums;

    public List<Album> getAlbums() {
        return albums == null ? new ArrayList<Album>() : albums;
    }
}
