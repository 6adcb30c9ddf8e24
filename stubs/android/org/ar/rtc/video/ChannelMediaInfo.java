/*
 * Stand-in for the anyRTC SDK's ChannelMediaInfo (not served by any registry here), written from
 * the SDK Java layer's calls: RtcEngineImpl's channel media relay checks each destination's channel
 * name and uid and gathers the destinations in a HashSet, so two infos with the same channel name
 * and uid are equal.
 */
package org.ar.rtc.video;

public class ChannelMediaInfo {
    public String channelName;
    public String uid;

    public ChannelMediaInfo(String channelName, String uid) {
        this.channelName = channelName;
        this.uid = uid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChannelMediaInfo)) {
            return false;
        }
        ChannelMediaInfo other = (ChannelMediaInfo) o;
        return (channelName == null ? other.channelName == null : channelName.equals(other.channelName))
                && (uid == null ? other.uid == null : uid.equals(other.uid));
    }

    @Override
    public int hashCode() {
        return 31 * (channelName == null ? 0 : channelName.hashCode()) + (uid == null ? 0 : uid.hashCode());
    }
}
