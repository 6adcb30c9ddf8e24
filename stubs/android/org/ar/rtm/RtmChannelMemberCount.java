/*
 * Stand-in for the anyRTC RTM SDK's RtmChannelMemberCount (not served by any registry here), written from the SDK
 * Java layer's calls: one channel's member count.
 */
package org.ar.rtm;

public class RtmChannelMemberCount {
    private final String channelId;
    private final int count;

    public RtmChannelMemberCount(String channelId, int count) {
        this.channelId = channelId;
        this.count = count;
    }
}
