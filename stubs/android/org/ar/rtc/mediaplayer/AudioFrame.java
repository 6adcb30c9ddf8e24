/*
 * Stand-in for the anyRTC SDK's mediaplayer AudioFrame (not served by any registry here), written
 * from the SDK Java layer's calls: ARMediaPlayer builds one per decoded block of samples (a copy of
 * the native buffer) for its AudioFrameObservers.
 */
package org.ar.rtc.mediaplayer;

import java.nio.ByteBuffer;

public class AudioFrame {
    public final ByteBuffer buffer;
    public final byte[] bytes;
    public final int sampleRate;
    public final int size;
    public final int channels;
    public final int numberOfFrames;
    public final long renderTimeMs;

    public AudioFrame(ByteBuffer buffer, byte[] bytes, int sampleRate, int size, int channels, int numberOfFrames, long renderTimeMs) {
        this.buffer = buffer;
        this.bytes = bytes;
        this.sampleRate = sampleRate;
        this.size = size;
        this.channels = channels;
        this.numberOfFrames = numberOfFrames;
        this.renderTimeMs = renderTimeMs;
    }
}
