/*
 * Stand-in for the anyRTC SDK's LiveInjectStreamConfig (not served by any registry here), written
 * from the SDK Java layer's calls: RtcEngineImpl.addInjectStreamUrl checks it for null and passes it
 * to the native engine; no field of it is read in Java.
 */
package org.ar.rtc.live;

public class LiveInjectStreamConfig {
    public LiveInjectStreamConfig() {
    }
}
