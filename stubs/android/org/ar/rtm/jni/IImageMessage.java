/*
 * Stand-in for the anyRTC RTM SDK's IImageMessage (not served by any registry here), written from
 * the SDK Java layer's calls: only the type is named (IChannelEventHandler.onImageMessageReceived).
 */
package org.ar.rtm.jni;

public class IImageMessage {
}
