/* Stand-in for the Ximalaya open SDK, written from the app's calls (xmly package and IDownloadManager): one album tag of audio/tags. */
package com.ximalaya.ting.android.opensdk.model.tag;

import com.google.gson.annotations.SerializedName;

public class Tag {
    @SerializedName("tag_name")
    private String tagName;

    public String getTagName() {
        return tagName;
    }
}
