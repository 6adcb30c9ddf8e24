/*
 * Stand-in for the anyRTC SDK's RendererCommon (not served by any registry here), written from the
 * SDK Java layer's calls: the scaling types RtcEngineImpl and ARMediaPlayer set on renderer views,
 * and the type of TextureViewRenderer.init's events listener (always passed null there).
 */
package org.webrtc;

public class RendererCommon {
    public enum ScalingType {
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_FIT
    }

    /** Listener for a renderer's events; no caller here passes one, and no frames are rendered. */
    public interface RendererEvents {
    }
}
