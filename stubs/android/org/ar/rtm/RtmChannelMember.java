/*
 * Stand-in for the anyRTC RTM SDK's RtmChannelMember (not served by any registry here), written from the SDK
 * Java layer's calls: a member of a channel, known by its user id.
 */
package org.ar.rtm;

public abstract class RtmChannelMember {
    public abstract String getUserId();
}
