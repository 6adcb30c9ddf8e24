/*
 * Stand-in for the anyRTC SDK's ChannelMediaRelayConfiguration (not served by any registry here),
 * written from the SDK Java layer's calls: RtcEngineImpl's channel media relay reads the source
 * channel and the destinations keyed by name. The source is set with setSrcChannelMediaInfo and
 * destinations are put into the map getDestChannelMediaInfos returns.
 */
package org.ar.rtc.video;

import java.util.HashMap;
import java.util.Map;

public class ChannelMediaRelayConfiguration {
    private ChannelMediaInfo srcInfo;
    private final Map<String, ChannelMediaInfo> destInfos = new HashMap<>();

    public ChannelMediaRelayConfiguration() {
    }

    public void setSrcChannelMediaInfo(ChannelMediaInfo srcInfo) {
        this.srcInfo = srcInfo;
    }

    public ChannelMediaInfo getSrcChannelMediaInfo() {
        return srcInfo;
    }

    public Map<String, ChannelMediaInfo> getDestChannelMediaInfos() {
        return destInfos;
    }
}
