/*
 * Stand-in for the anyRTC SDK's VideoRenderer (not served by any registry here), written from the
 * SDK Java layer's calls: RtcEngineImpl and ARMediaPlayer wrap a renderer view in one and hand its
 * render pointer to the native engine. With no native side, the pointer is a unique non-zero id
 * for this renderer rather than an address.
 */
package org.webrtc;

import java.util.concurrent.atomic.AtomicLong;

public class VideoRenderer {
    /** What a renderer draws into: TextureViewRenderer implements it. */
    public interface Callbacks {
    }

    private static final AtomicLong NEXT_POINTER = new AtomicLong(1);

    private final Callbacks callbacks;
    private final long renderPointer;

    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
        this.renderPointer = NEXT_POINTER.getAndIncrement();
    }

    public long GetRenderPointer() {
        return renderPointer;
    }
}
