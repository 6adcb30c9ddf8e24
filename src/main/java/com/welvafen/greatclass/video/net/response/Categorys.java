/*
 * Response body holding a list of category entries, each a CategorysBean.
 */
package com.welvafen.greatclass.video.net.response;

import java.util.List;

public class Categorys {

    private List<CategorysBean> categorys;

    public List<CategorysBean> getCategorys() {
        return categorys;
    }
}
