/*
 * Stand-in for the anyRTC RTM SDK's ISendMessageOptions (not served by any registry here), written
 * from the SDK Java layer's calls: the two send flags, read as fields by IChannel and IRtmService.
 */
package org.ar.rtm.jni;

public class ISendMessageOptions {
  public boolean enableOfflineMessaging;
  public boolean enableHistoricalMessaging;

  public ISendMessageOptions(boolean enableOfflineMessaging, boolean enableHistoricalMessaging) {
    this.enableOfflineMessaging = enableOfflineMessaging;
    this.enableHistoricalMessaging = enableHistoricalMessaging;
  }
}
