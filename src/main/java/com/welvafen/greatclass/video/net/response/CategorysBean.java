/*
 * One entry of the category list, carrying a single category string.
 */
package com.welvafen.greatclass.video.net.response;

public class CategorysBean {

    private String category;

    public String getCategory() {
        return category;
    }
}
