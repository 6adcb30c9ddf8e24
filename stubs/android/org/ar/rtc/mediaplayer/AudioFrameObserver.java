/*
 * Stand-in for the anyRTC SDK's AudioFrameObserver (not served by any registry here), written from
 * the SDK Java layer's calls: ARMediaPlayer hands each decoded audio frame to its observers.
 */
package org.ar.rtc.mediaplayer;

public interface AudioFrameObserver {
    void onFrame(AudioFrame audioFrame);
}
