/*
 * Stand-in for the anyRTC SDK's RtcChannelImpl (not served by any registry here), written from the
 * SDK Java layer's calls: RtcEngineImpl makes one as the placeholder of the joined channel (never
 * initialized) and one per extra channel, initialized with the handle of the native channel. The
 * channel's id lives in the native channel, which cannot be had here, so channelId() is "" (not
 * known) rather than null: RtcEngineImpl compares the default channel's id without a null check.
 */
package org.ar.rtc.internal;

import org.ar.rtc.RtcChannel;
import org.ar.rtc.RtcEngineImpl;

public class RtcChannelImpl extends RtcChannel {
    private RtcEngineImpl engine;
    private long nativeHandle;
    private boolean initialized;

    public RtcChannelImpl() {
    }

    public String channelId() {
        return "";
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(RtcEngineImpl engine, long nativeHandle) {
        this.engine = engine;
        this.nativeHandle = nativeHandle;
        this.initialized = true;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }
}
