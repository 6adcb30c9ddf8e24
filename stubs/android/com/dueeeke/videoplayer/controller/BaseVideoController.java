/*
 * Stand-in for DKVideoPlayer 3.2.x's BaseVideoController (com.dueeeke.videoplayer.controller), which no registry here
 * serves: handed on to the served dkplayer-java 3.3.7 (xyz.doikki.videoplayer.controller), which it inherits all its calls from.
 */
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;

public abstract class BaseVideoController extends xyz.doikki.videoplayer.controller.BaseVideoController {
    public BaseVideoController(Context context) {
        super(context);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
