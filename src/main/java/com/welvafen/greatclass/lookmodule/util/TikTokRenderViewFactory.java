/*
 * Render-view factory for vertical video pages. Each TextureRenderView it creates picks its scale
 * type from the video's own width and height each time the video size is reported.
 */
package com.welvafen.greatclass.lookmodule.util;

import android.content.Context;

import com.dueeeke.videoplayer.player.VideoView;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * 竖屏适配：竖向视频铺满屏幕（裁去多出的部分），横向视频完整显示
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new TextureRenderView(context) {
            @Override
            public void setVideoSize(int videoWidth, int videoHeight) {
                // Video taller than it is wide, such as 720x1280, fills the view with a centre
                // crop. Wide or square video, such as 1280x720, keeps the default scaling. The
                // scale type is set first so it is already in place when the size is applied.
                super.setScaleType(videoHeight > videoWidth ? VideoView.SCREEN_SCALE_CENTER_CROP : VideoView.SCREEN_SCALE_DEFAULT);
                super.setVideoSize(videoWidth, videoHeight);
            }
        };
    }
}
