/*
 * Stand-in for the anyRTC SDK's LastmileProbeConfig (not served by any registry here), written from
 * the SDK Java layer's calls: RtcEngineImpl.startLastmileProbeTest reads its four fields.
 */
package org.ar.rtc.internal;

public class LastmileProbeConfig {
    public boolean probeUplink;
    public boolean probeDownlink;
    public int expectedUplinkBitrate;
    public int expectedDownlinkBitrate;

    public LastmileProbeConfig() {
    }
}
