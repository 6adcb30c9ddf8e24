/*
 * Stand-in for the anyRTC RTM SDK's RtmAttribute (not served by any registry here), written from the SDK
 * Java layer's calls: a user attribute's key and value.
 */
package org.ar.rtm;

public class RtmAttribute {
    private final String key;
    private final String value;

    public RtmAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
