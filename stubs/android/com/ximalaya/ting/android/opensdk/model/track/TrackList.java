/* Stand-in for the Ximalaya open SDK, written from the app's calls (xmly package and IDownloadManager): the data of audio/tracks. */
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.ArrayList;
import java.util.List;

public class TrackList {
    private List<Track> tracks;

    public List<Track> getTracks() {
        return tracks == null ? new ArrayList<Track>() : tracks;
    }
}
