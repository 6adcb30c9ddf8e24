/*
 * Stand-in for the anyRTC SDK's VideoCanvas (not served by any registry here), written from the SDK
 * Java layer's calls and the app's: a view (made by RtcEngine.CreateRendererView) bound to a uid
 * with a render mode (1 fills the view, others fit) and a mirror mode, for setupLocalVideo and
 * setupRemoteVideo. The three-argument form leaves the mirror mode 0 (mirror when the front camera
 * is in use, for the local view) and the channel id null.
 */
package org.ar.rtc.video;

import android.view.TextureView;

import org.webrtc.TextureViewRenderer;

public class VideoCanvas {
    public TextureView view;
    public int renderMode;
    public String channelId;
    public String uid;
    public int mirrorMode;

    public VideoCanvas(TextureView view, int renderMode, String uid) {
        this(view, renderMode, null, uid, 0);
    }

    public VideoCanvas(TextureView view, int renderMode, String channelId, String uid, int mirrorMode) {
        this.view = view;
        this.renderMode = renderMode;
        this.channelId = channelId;
        this.uid = uid;
        this.mirrorMode = mirrorMode;
    }

    /** The view as the renderer it must be (RtcEngine.CreateRendererView makes one). */
    public TextureViewRenderer getView() {
        return (TextureViewRenderer) view;
    }
}
