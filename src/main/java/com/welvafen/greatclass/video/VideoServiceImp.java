package com.welvafen.greatclass.video;

import android.content.Context;

public final class VideoServiceImp implements VideoService {
    @Override
    public void init(Context context) {

    }

    @Override
    public String getModuleName() {
        return "video";
    }
}
