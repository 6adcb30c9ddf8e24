/* Stand-in for the Ximalaya open SDK, written from the app's calls (xmly package and IDownloadManager): what the player plays; holds the data id (JSON "id"). */
package com.ximalaya.ting.android.opensdk.model;

import com.google.gson.annotations.SerializedName;

public class PlayableModel {
    @SerializedName("id")
    protected long dataId;

    public long getDataId() {
        return dataId;
    }
}
