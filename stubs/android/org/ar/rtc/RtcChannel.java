/*
 * Stand-in for the anyRTC SDK's RtcChannel (not served by any registry here), written from the SDK
 * Java layer's calls: the return type of RtcEngine.createRtcChannel and the supertype of
 * internal.RtcChannelImpl; no member of it is used.
 */
package org.ar.rtc;

public abstract class RtcChannel {
}
