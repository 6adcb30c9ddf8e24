/*
 * Stand-in for the anyRTC RTM SDK's ChannelAttributeOptions (not served by any registry here), written from the SDK
 * Java layer's calls: whether channel members are told of an attribute change.
 */
package org.ar.rtm;

public class ChannelAttributeOptions {
    private final boolean enableNotificationToChannelMembers;

    public ChannelAttributeOptions(boolean enableNotificationToChannelMembers) {
        this.enableNotificationToChannelMembers = enableNotificationToChannelMembers;
    }

    public boolean getEnableNotificationToChannelMembers() {
        return enableNotificationToChannelMembers;
    }
}
