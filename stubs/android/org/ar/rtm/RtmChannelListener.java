/*
 * Stand-in for the anyRTC RTM SDK's RtmChannelListener (not served by any registry here), written from the SDK
 * Java layer's calls: one channel's events (the app implements exactly these five).
 */
package org.ar.rtm;

import java.util.List;

public interface RtmChannelListener {
    void onMemberCountUpdated(int memberCount);

    void onAttributesUpdated(List<RtmChannelAttribute> attributes);

    void onMessageReceived(RtmMessage message, RtmChannelMember fromMember);

    void onMemberJoined(RtmChannelMember member);

    void onMemberLeft(RtmChannelMember member);
}
