/*
 * Stand-in for the anyRTC RTM SDK's RtmClientListener (not served by any registry here), written from the SDK
 * Java layer's calls: the client-wide events (the app implements exactly these four).
 */
package org.ar.rtm;

import java.util.Map;

public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);

    void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus);

    void onTokenExpired();
}
