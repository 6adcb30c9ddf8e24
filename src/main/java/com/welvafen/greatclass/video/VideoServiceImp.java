/*
 * ARouter registers this provider under the video service route; init does nothing and
 * getModuleName always returns the fixed string "video".
 */
package com.welvafen.greatclass.video;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import android.content.Context;

@Route(path = ArouterUtils.MODULE_VIDEO_SERVICE)
public final class VideoServiceImp implements VideoService {
    @Override
    public void init(Context context) {

    }

    @Override
    public String getModuleName() {
        return "video";
    }
}
