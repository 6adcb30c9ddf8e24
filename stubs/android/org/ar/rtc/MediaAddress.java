/*
 * Stand-in for the anyRTC SDK's MediaAddress (not served by any registry here), written from the SDK
 * Java layer's calls: only the element type of an unused list in RtcEngineImpl.
 */
package org.ar.rtc;

public class MediaAddress {
}
