/*
 * Stand-in for the anyRTC RTM SDK's LocalInvitation (not served by any registry here), written from the SDK
 * Java layer's calls: an outgoing call invitation.
 */
package org.ar.rtm;

public interface LocalInvitation {
    String getCalleeId();

    void setContent(String content);

    String getContent();

    void setChannelId(String channelId);

    String getChannelId();

    String getResponse();

    int getState();
}
