/* Stand-in for the Ximalaya open SDK, written from the app's calls (xmly package and IDownloadManager): the data of audio/categories. */
package com.ximalaya.ting.android.opensdk.model.category;

import java.util.ArrayList;
import java.util.List;

public class CategoryList {
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories == null ? new ArrayList<Category>() : categories;
    }
}
