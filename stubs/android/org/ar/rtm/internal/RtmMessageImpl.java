/*
 * Stand-in for the anyRTC RTM SDK's RtmMessageImpl (not served by any registry here), written from the SDK
 * Java layer's calls: the message the client creates and the one an event brings; type 1 is text
 * and 2 raw (MESSAGE_TYPE's numbers).
 */
package org.ar.rtm.internal;

import org.ar.rtm.RtmMessage;

public class RtmMessageImpl extends RtmMessage {
    private static final int MESSAGE_TYPE_TEXT = 1;
    private static final int MESSAGE_TYPE_RAW = 2;

    private String text;
    private final int messageType;
    private final byte[] rawMessage;
    private final long serverReceivedTs;
    private final boolean isOfflineMessage;

    RtmMessageImpl(String text) {
        this(text, 0, false);
    }

    RtmMessageImpl(String text, long serverReceivedTs, boolean isOfflineMessage) {
        this.text = text;
        this.messageType = MESSAGE_TYPE_TEXT;
        this.rawMessage = null;
        this.serverReceivedTs = serverReceivedTs;
        this.isOfflineMessage = isOfflineMessage;
    }

    RtmMessageImpl(byte[] rawMessage, String text, long serverReceivedTs, boolean isOfflineMessage) {
        this.text = text;
        this.messageType = MESSAGE_TYPE_RAW;
        this.rawMessage = rawMessage;
        this.serverReceivedTs = serverReceivedTs;
        this.isOfflineMessage = isOfflineMessage;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getMessageType() {
        return messageType;
    }
}
