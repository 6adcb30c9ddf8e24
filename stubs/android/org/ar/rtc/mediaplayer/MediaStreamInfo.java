/*
 * Stand-in for the anyRTC SDK's MediaStreamInfo (not served by any registry here), written from the
 * SDK Java layer's calls: only the return type of ARMediaPlayer's native getStreamInfo; no field of
 * it is read in Java.
 */
package org.ar.rtc.mediaplayer;

public class MediaStreamInfo {
    public MediaStreamInfo() {
    }
}
