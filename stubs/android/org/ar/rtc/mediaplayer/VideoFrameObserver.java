/*
 * Stand-in for the anyRTC SDK's VideoFrameObserver (not served by any registry here), written from
 * the SDK Java layer's calls: ARMediaPlayer hands each decoded video frame to its observers.
 */
package org.ar.rtc.mediaplayer;

public interface VideoFrameObserver {
    void onFrame(VideoFrame videoFrame);
}
