/*
 * Stand-in for the anyRTC RTM SDK's PeerOnlineStatus (not served by any registry here), written
 * from the SDK Java layer's calls: one peer's presence in a presence result or event.
 */
package org.ar.rtm.jni;

public class PeerOnlineStatus {
  public String peerId;
  public boolean isOnline;
  public int onlineState;
}
