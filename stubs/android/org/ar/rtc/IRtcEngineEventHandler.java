/*
 * Stand-in for the anyRTC SDK's IRtcEngineEventHandler (not served by any registry here), written
 * from the SDK Java layer's calls: RtcEngineImpl's forwarding handler (given to the native engine)
 * and the app's handler subclass it and call super; every event has an empty default. The stats
 * and info classes are the events' payloads, filled by the native engine; no Java code reads them.
 */
package org.ar.rtc;

public abstract class IRtcEngineEventHandler {

    /**
     * Every payload class here is empty, whereas the anyRTC SDK's payload classes carry public
     * fields that the native engine fills. App code that reads such a field builds only against
     * the SDK, not against this stub.
     */
    public static class RtcStats {
        public RtcStats() {
        }
    }

    public static class LocalAudioStats {
        public LocalAudioStats() {
        }
    }

    public static class LocalVideoStats {
        public LocalVideoStats() {
        }
    }

    public static class RemoteAudioStats {
        public RemoteAudioStats() {
        }
    }

    public static class RemoteVideoStats {
        public RemoteVideoStats() {
        }
    }

    public static class AudioVolumeInfo {
        public AudioVolumeInfo() {
        }
    }

    public static class LastmileProbeResult {
        public LastmileProbeResult() {
        }
    }

    public static class ARFacePositionInfo {
        public ARFacePositionInfo() {
        }
    }

    public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    public void onUserJoined(String uid, int elapsed) {
    }

    public void onUserOffline(String uid, int reason) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onConnectionLost() {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onRequestToken() {
    }

    public void onWarning(int warn) {
    }

    public void onError(int err) {
    }

    public void onNetworkTypeChanged(int type) {
    }

    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onLastmileProbeResult(LastmileProbeResult result) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onLocalAudioStats(LocalAudioStats stats) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onLocalAudioStateChanged(int state, int error) {
    }

    public void onLocalVideoStateChanged(int state, int error) {
    }

    public void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed) {
    }

    public void onFirstLocalAudioFrame(int elapsed) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onFirstRemoteAudioFrame(String uid, int elapsed) {
    }

    public void onFirstRemoteAudioDecoded(String uid, int elapsed) {
    }

    public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
    }

    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onAudioEffectFinished(int soundId) {
    }

    public void onAudioMixingFinished() {
    }

    public void onAudioMixingStateChanged(int state, int errorCode) {
    }

    public void onFacePositionChanged(int imageWidth, int imageHeight, ARFacePositionInfo[] facePositionInfos) {
    }

    public void onStreamInjectedStatus(String url, String uid, int status) {
    }

    public void onChannelMediaRelayEvent(int code) {
    }

    public void onChannelMediaRelayStateChanged(int state, int code) {
    }

    public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
    }

    public void onRemoteSubscribeFallbackToAudioOnly(String uid, boolean isFallbackOrRecover) {
    }

    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
    }

    public void onTranscodingUpdated() {
    }
}
