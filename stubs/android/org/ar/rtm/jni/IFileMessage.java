/*
 * Stand-in for the anyRTC RTM SDK's IFileMessage (not served by any registry here), written from
 * the SDK Java layer's calls: only the type is named (IChannelEventHandler.onFileMessageReceived).
 */
package org.ar.rtm.jni;

public class IFileMessage {
}
