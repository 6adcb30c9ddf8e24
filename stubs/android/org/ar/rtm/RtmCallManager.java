/*
 * Stand-in for the anyRTC RTM SDK's RtmCallManager (not served by any registry here), written from the SDK
 * Java layer's calls: the call-invitation API that RtmCallManagerImpl implements.
 */
package org.ar.rtm;

public abstract class RtmCallManager {
    public abstract void setEventListener(RtmCallEventListener listener);

    public abstract LocalInvitation createLocalInvitation(String calleeId);

    public abstract void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> resultCallback);

    public abstract void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> resultCallback);

    public abstract void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> resultCallback);

    public abstract void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> resultCallback);
}
