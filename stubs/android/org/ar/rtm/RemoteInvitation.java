/*
 * Stand-in for the anyRTC RTM SDK's RemoteInvitation (not served by any registry here), written from the SDK
 * Java layer's calls: an incoming call invitation.
 */
package org.ar.rtm;

public interface RemoteInvitation {
    String getCallerId();

    String getContent();

    String getChannelId();

    void setResponse(String response);

    String getResponse();

    int getState();
}
