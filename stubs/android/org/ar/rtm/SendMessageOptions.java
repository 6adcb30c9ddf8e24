/*
 * Stand-in for the anyRTC RTM SDK's SendMessageOptions (not served by any registry here), written from the SDK
 * Java layer's calls: the two send flags, read as fields.
 */
package org.ar.rtm;

public class SendMessageOptions {
    public boolean enableOfflineMessaging;
    public boolean enableHistoricalMessaging;
}
