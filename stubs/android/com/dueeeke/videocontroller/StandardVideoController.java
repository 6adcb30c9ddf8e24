/*
 * Stand-in for DKVideoPlayer 3.2.x's StandardVideoController (com.dueeeke.videocontroller), which no registry here
 * serves: handed on to the served dkplayer-ui 3.3.7 (xyz.doikki.videocontroller), which it inherits all its calls from.
 */
package com.dueeeke.videocontroller;

import android.content.Context;

public class StandardVideoController extends xyz.doikki.videocontroller.StandardVideoController {
    public StandardVideoController(Context context) {
        super(context);
    }
}
