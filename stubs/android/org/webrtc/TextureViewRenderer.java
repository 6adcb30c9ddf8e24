/*
 * Stand-in for the anyRTC SDK's TextureViewRenderer (not served by any registry here), written
 * from the SDK Java layer's calls: RtcEngine.CreateRendererView makes one (and inits it with the
 * engine's EGL context), RtcEngineImpl and ARMediaPlayer set its scaling and mirroring, and release
 * it when a canvas is replaced or the engine goes. It is a plain TextureView: no frames arrive, so
 * it draws nothing; mirroring really flips the view horizontally.
 */
package org.webrtc;

import android.content.Context;
import android.view.TextureView;

public class TextureViewRenderer extends TextureView implements VideoRenderer.Callbacks {
    private EglBase.Context sharedContext;
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;

    public TextureViewRenderer(Context context) {
        super(context);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.sharedContext = sharedContext;
        this.rendererEvents = rendererEvents;
    }

    public void release() {
        sharedContext = null;
        rendererEvents = null;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setMirror(boolean mirror) {
        setScaleX(mirror ? -1f : 1f);
    }
}
