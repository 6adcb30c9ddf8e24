/*
 * Stand-in for the anyRTC RTM SDK's IRtmChannelMemberCount (not served by any registry here),
 * written from the SDK Java layer's calls: one channel's member count in a member-count result.
 */
package org.ar.rtm.jni;

public class IRtmChannelMemberCount {
  public String channelId;
  public int count;
}
