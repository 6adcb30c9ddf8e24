/*
 * Stand-in for the anyRTC SDK's mediaplayer VideoFrame (not served by any registry here), written
 * from the SDK Java layer's calls: ARMediaPlayer builds one per decoded frame (an I420 copy of the
 * native buffer) for its VideoFrameObservers.
 */
package org.ar.rtc.mediaplayer;

import java.nio.ByteBuffer;

public class VideoFrame {
    public final int type;
    public final ByteBuffer buffer;
    public final byte[] bytes;
    public final int width;
    public final int height;
    public final int size;
    public final int format;
    public final long renderTimeMs;

    public VideoFrame(int type, ByteBuffer buffer, byte[] bytes, int width, int height, int size, int format, long renderTimeMs) {
        this.type = type;
        this.buffer = buffer;
        this.bytes = bytes;
        this.width = width;
        this.height = height;
        this.size = size;
        this.format = format;
        this.renderTimeMs = renderTimeMs;
    }
}
