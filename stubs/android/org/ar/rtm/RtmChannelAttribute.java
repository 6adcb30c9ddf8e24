/*
 * Stand-in for the anyRTC RTM SDK's RtmChannelAttribute (not served by any registry here), written from the SDK
 * Java layer's calls: a channel attribute's key and value, with its last updater and time.
 */
package org.ar.rtm;

public class RtmChannelAttribute {
    private final String key;
    private final String value;
    private final String lastUpdateUserId;
    private final long lastUpdateTs;

    public RtmChannelAttribute(String key, String value, String lastUpdateUserId, long lastUpdateTs) {
        this.key = key;
        this.value = value;
        this.lastUpdateUserId = lastUpdateUserId;
        this.lastUpdateTs = lastUpdateTs;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
