/*
 * Stand-in for the anyRTC RTM SDK's RtmChannel (not served by any registry here), written from the SDK
 * Java layer's calls: the channel API that RtmChannelImpl implements.
 */
package org.ar.rtm;

import java.util.List;

public abstract class RtmChannel {
    public abstract void join(ResultCallback<Void> resultCallback);

    public abstract void leave(ResultCallback<Void> resultCallback);

    public abstract void sendMessage(RtmMessage message, ResultCallback<Void> resultCallback);

    public abstract void sendMessage(RtmMessage message, SendMessageOptions options, ResultCallback<Void> resultCallback);

    public abstract void getMembers(ResultCallback<List<RtmChannelMember>> resultCallback);

    public abstract String getId();

    public abstract void release();
}
