/*
 * Defines the real-time audio/video engine API as an abstract class whose operations a subclass
 * implements, while static members manage one shared implementation instance. create builds an
 * RtcEngineImpl on the first call and hands later arguments to that same object; destroy tears it
 * down and clears the reference, so the next create builds a new one. CreateRendererView binds a
 * new renderer to the live instance's EGL context, so views made before create come back unbound.
 * The protected fields hold render and audio state for subclasses, including a concurrent
 * String-keyed map of remote VideoCanvas objects.
 */
package org.ar.rtc;

import android.content.Context;
import android.view.TextureView;

import java.util.concurrent.ConcurrentHashMap;

import org.ar.rtc.internal.LastmileProbeConfig;
import org.ar.rtc.live.LiveInjectStreamConfig;
import org.ar.rtc.live.LiveTranscoding;
import org.ar.rtc.mediaio.IVideoSource;
import org.ar.rtc.video.ARVideoFrame;
import org.ar.rtc.video.ChannelMediaRelayConfiguration;
import org.ar.rtc.video.VideoCanvas;
import org.webrtc.ARAudioManager;
import org.webrtc.TextureViewRenderer;

public abstract class RtcEngine {
    /**
     * Returns 0 after tearing down the held instance and -1 when there is none, so a second call
     * in a row returns -1.
     */
    public static int destroy() {
        if (mInstance != null) {
            // Teardown runs while the static reference still points at the instance; the reference
            // is cleared only afterwards.
            mInstance.doDestroy();
            mInstance = null;
            // System.gc only requests a collection, and the runtime may ignore it.
            System.gc();
            return 0;
        } else {
            return -1;
        }
    }

    public static String getSdkVersion() {
        // The version is a fixed string held in this class.
        return "4.1.1.3";
    }

    /**
     * Protected rather than public, unlike the other engine operations declared here.
     */
    protected abstract int release();

    public abstract int setChannelProfile(int profile);

    public abstract int setClientRole(int role);

    /**
     * Takes a token, a channel id, an optional info string and a String user id; the per-user
     * methods below also identify users by String.
     */
    public abstract int joinChannel(String token, String channelId, String optionalInfo, String userId);

    public abstract int switchChannel(String token, String channelId);

    public abstract int leaveChannel();

    public abstract int renewToken(String token);

    public abstract String getCallId();

    public abstract int getConnectionState();

    public abstract String getErrorDescription(int errorCode);

    public abstract int enableVideo();

    public abstract int enableLocalVideo(boolean enabled);

    public abstract int startPreview();

    public abstract int stopPreview();

    public abstract int setLocalRenderMode(int renderMode, int mirrorMode);

    public abstract int setVideoSource(IVideoSource source);

    public abstract int switchCamera();

    public abstract boolean isCameraFocusSupported();

    public abstract boolean isCameraZoomSupported();

    public abstract boolean isCameraTorchSupported();

    public abstract boolean isCameraAutoFocusFaceModeSupported();

    public abstract int setCameraFocusPositionInPreview(float positionX, float positionY);

    public abstract int setCameraZoomFactor(float factor);

    public abstract float getCameraMaxZoomFactor();

    public abstract int setCameraTorchOn(boolean isOn);

    public abstract int setCameraAutoFocusFaceModeEnabled(boolean enabled);

    public abstract boolean isCameraExposurePositionSupported();

    public abstract int setCameraExposurePosition(float positionX, float positionY);

    public abstract int setupLocalVideo(VideoCanvas local);

    public abstract int setupRemoteVideo(VideoCanvas remote);

    public abstract int setAudioProfile(int profile, int scenario);

    public abstract int setEnableSpeakerphone(boolean enabled);

    public abstract boolean isSpeakerphoneEnabled();

    public abstract int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker);

    public abstract int disableVideo();

    public abstract int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad);

    public abstract int enableAudio();

    public abstract int disableAudio();

    public abstract int enableLocalAudio(boolean enabled);

    public abstract void setAudioMode(boolean mode);

    public abstract int muteLocalVideoStream(boolean muted);

    public abstract int muteLocalAudioStream(boolean muted);

    public abstract int muteRemoteAudioStream(String userId, boolean muted);

    public abstract int muteAllRemoteAudioStreams(boolean muted);

    public abstract int setDefaultMuteAllRemoteAudioStreams(boolean muted);

    public abstract int muteRemoteVideoStream(String userId, boolean muted);

    public abstract int muteAllRemoteVideoStreams(boolean muted);

    public abstract int setDefaultMuteAllRemoteVideoStreams(boolean muted);

    public abstract int enableLastmileTest();

    public abstract int startLastmileProbeTest(LastmileProbeConfig config);

    public abstract int stopLastmileProbeTest();

    public abstract int disableLastmileTest();

    public abstract int startAudioRecording(String filePath, int sampleRate, int quality);

    public abstract int stopAudioRecording();

    public abstract int startEchoTest(int intervalInSeconds);

    public abstract int stopEchoTest();

    public abstract int adjustRecordingSignalVolume(int volume);

    public abstract int adjustPlaybackSignalVolume(int volume);

    public abstract int adjustUserPlaybackSignalVolume(String userId, int volume);

    /**
     * Returns a separate RtcChannel object for the given channel id instead of an int status.
     */
    public abstract RtcChannel createRtcChannel(String channelId);

    public abstract int setParameters(String parameters);

    public abstract int enableDualStreamMode(boolean enabled);

    public abstract int setRemoteVideoStreamType(String userId, int streamType);

    public abstract int setRemoteDefaultVideoStreamType(int streamType);

    public abstract int sendStreamMessage(int streamId, byte[] message);

    public abstract int addPublishStreamUrl(String url, boolean transcodingEnabled);

    public abstract int removePublishStreamUrl(String url);

    public abstract int setLiveTranscoding(LiveTranscoding transcoding);

    public abstract int addInjectStreamUrl(String url, LiveInjectStreamConfig config);

    public abstract int removeInjectStreamUrl(String url);

    public abstract long getNativehanlde();

    public abstract int pushExternalAudioFrame(byte[] data, long timestamp);

    public abstract int createDataStream(boolean reliable, boolean ordered);

    public abstract int pauseAudioMixing();

    public abstract int resumeAudioMixing();

    public abstract int adjustAudioMixingVolume(int volume);

    public abstract int adjustAudioMixingPlayoutVolume(int volume);

    public abstract int getAudioMixingPlayoutVolume();

    public abstract int adjustAudioMixingPublishVolume(int volume);

    public abstract int getAudioMixingPublishVolume();

    public abstract int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle);

    public abstract int stopAudioMixing();

    public abstract int setLogFile(String filePath);

    public abstract int setLogFileSize(int fileSize);

    public abstract int setLogFilter(int filter);

    public abstract int setRemoteRenderMode(String userId, int renderMode, int mirrorMode);

    public abstract int setExternalAudioSource(boolean enabled, int sampleRate, int channels);

    /**
     * Unlike most setters here it returns void, so callers get no status code.
     */
    public abstract void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode);

    /**
     * Reports its outcome as a boolean rather than an int code.
     */
    public abstract boolean pushExternalVideoFrame(ARVideoFrame frame);

    public abstract int registerAudioFrameObserver(IAudioFrameObserver observer);

    public abstract int startChannelMediaRelay(ChannelMediaRelayConfiguration configuration);

    public abstract int updateChannelMediaRelay(ChannelMediaRelayConfiguration configuration);

    public abstract int stopChannelMediaRelay();

    public abstract IAudioEffectManager getAudioEffectManager();

    /**
     * Returns a TextureViewRenderer typed as TextureView. If no engine exists yet, the renderer is
     * returned without init, so create must run first for the view to share the engine's EGL
     * context.
     */
    public static TextureView CreateRendererView(Context context) {
        TextureViewRenderer arSurfaceViewRenderer = new TextureViewRenderer(context);
        if (mInstance != null) {
            // The renderer is initialised with the engine's EGL base context, and the second init
            // argument is passed as null.
            arSurfaceViewRenderer.init(mInstance.getEglBase().getEglBaseContext(), null);
        }
        return arSurfaceViewRenderer;
    }

    /**
     * Static and typed as the implementation class, so every create call and every renderer view
     * in the process refers to this single object.
     */
    private static RtcEngineImpl mInstance = null;

    /**
     * Synchronized on the class, so concurrent calls cannot build two instances. Returns null for
     * a null context or when native library loading fails; otherwise it returns the shared
     * instance.
     */
    public static synchronized RtcEngine create(Context context, String vendorKey, IRtcEngineEventHandler handler) {
        if (context == null) return null;
        // The native library check runs on every call before the instance is touched. A failure
        // therefore returns null and leaves any existing instance in place.
        if (!RtcEngineImpl.initializeNativeLibs()) {
            return null;
        }

        if (mInstance == null) {
            mInstance = new RtcEngineImpl(context, vendorKey, handler);
        } else {
            // A later call does not replace the object: the existing instance receives the new
            // context, key and handler, so references from earlier calls still point at the same
            // engine.
            mInstance.reinitialize(context, vendorKey, handler);
        }
        return mInstance;
    }

    public abstract boolean isTextureEncodeSupported();

    //@Note:web兼容
    public int enableWebSdkInteroperability() {
        // Concrete in the base class: it does nothing and returns 0 unless a subclass overrides
        // it.
        return 0;
    }

    /*
     * Vars.
     */
    protected ConcurrentHashMap<String, VideoCanvas> m_remote_render_list
            = new ConcurrentHashMap<String, VideoCanvas>();
    /**
     * Null until a canvas is assigned. Remote canvases live in the concurrent map, so entries can
     * be added and read from different threads.
     */
    protected VideoCanvas m_local_video_canvas;
    /**
     * Both local render settings start at 1 and are left for subclasses to update.
     */
    protected int m_localRenderMode = 1;
    protected int m_localRenderMirrorMode = 1;
    /**
     * Null until a subclass records the current audio device.
     */
    protected ARAudioManager.AudioDevice curAudioDevice;
    /**
     * Both in-ear monitoring flags start false.
     */
    protected boolean isOpenEarMonitoring = false;
    protected boolean isOpeningEarMonitoring = false;

    public abstract int setRemoteSubscribeFallbackOption(int option);

    public abstract int setRemoteUserPriority(String userId, int userPriority);

    public abstract int enableFaceDetection(boolean enabled);

    public abstract int setVideoEncoderConfiguration(VideoEncoderConfiguration config);

    public abstract int setLocalPublishFallbackOption(int option);

    public abstract int setInEarMonitoringVolume(int volume);

    public abstract int enableInEarMonitoring(boolean enabled);
}
