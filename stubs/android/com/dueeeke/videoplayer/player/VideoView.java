/*
 * Stand-in for DKVideoPlayer 3.2.x's VideoView (com.dueeeke.videoplayer.player), which no registry here serves:
 * handed on to the served dkplayer-java 3.3.7 (xyz.doikki.videoplayer.player), which it inherits all its calls from.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;

public class VideoView extends xyz.doikki.videoplayer.player.VideoView {
    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
