/*
 * Stand-in for the anyRTC RTM SDK's RtmChannelMemberImpl (not served by any registry here), written from the SDK
 * Java layer's calls: a channel member's user and channel id; built from the ids an event
 * brings, or read at once through an IChannelMember wrapper (which the caller releases after).
 */
package org.ar.rtm.internal;

import org.ar.rtm.RtmChannelMember;
import org.ar.rtm.jni.IChannelMember;

public class RtmChannelMemberImpl extends RtmChannelMember {
    private final String userId;
    private final String channelId;

    RtmChannelMemberImpl(String userId, String channelId) {
        this.userId = userId;
        this.channelId = channelId;
    }

    RtmChannelMemberImpl(IChannelMember member) {
        this(member.getUserId(), member.getChannelId());
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "channelMember {userId: " + userId + ", channelId: " + channelId + "}";
    }
}
