/* Stand-in for the Ximalaya open SDK, written from the app's calls (xmly package and IDownloadManager): the data of audio/tags. */
package com.ximalaya.ting.android.opensdk.model.tag;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TagList {
    @SerializedName("tags")
    private List<Tag> tagList;

    public List<Tag> getTagList() {
        return tagList == null ? new ArrayList<Tag>() : tagList;
    }
}
