/*
 * Stand-in for the anyRTC RTM SDK's IChannelAttributeOptions (not served by any registry here),
 * written from the SDK Java layer's calls: whether channel members are told of an attribute change.
 */
package org.ar.rtm.jni;

public class IChannelAttributeOptions {
  private boolean enableNotificationToChannelMembers;

  public IChannelAttributeOptions() {
  }

  public void setEnableNotificationToChannelMembers(boolean enable) {
    this.enableNotificationToChannelMembers = enable;
  }
}
