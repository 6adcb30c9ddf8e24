/*
 * Stand-in for the anyRTC SDK's WebRtcAudioManager (not served by any registry here), written from
 * the SDK Java layer's calls: RtcEngineImpl marks the device as not to use OpenSL ES before it
 * creates the native engine. Only the flag is kept; there is no native audio layer to read it.
 */
package org.webrtc.voiceengine;

public class WebRtcAudioManager {
    private static volatile boolean blacklistDeviceForOpenSLESUsage;

    public static synchronized void setBlacklistDeviceForOpenSLESUsage(boolean enable) {
        blacklistDeviceForOpenSLESUsage = enable;
    }
}
