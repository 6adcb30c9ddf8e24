/*
 * Stand-in for the anyRTC SDK's IAudioFrameObserver (not served by any registry here), written from
 * the SDK Java layer's calls: only the parameter type of RtcEngine.registerAudioFrameObserver, which
 * RtcEngineImpl accepts and ignores.
 */
package org.ar.rtc;

public interface IAudioFrameObserver {
}
