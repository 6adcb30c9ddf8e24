/*
 * Stand-in for the anyRTC RTM SDK's RtmMessage (not served by any registry here), written from the SDK
 * Java layer's calls: a message's text and type; type 1 is text, the only type sent.
 */
package org.ar.rtm;

public abstract class RtmMessage {
    public abstract String getText();

    public abstract void setText(String text);

    public abstract int getMessageType();
}
