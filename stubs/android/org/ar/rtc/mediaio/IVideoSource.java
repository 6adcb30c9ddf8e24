/*
 * Stand-in for the anyRTC SDK's IVideoSource (not served by any registry here), written from the
 * SDK Java layer's calls: RtcEngineImpl.setVideoSource checks it for null and passes it to the
 * native engine; no member of it is called in Java.
 */
package org.ar.rtc.mediaio;

public interface IVideoSource {
}
