/*
 * Implements the engine API as a Java front end over a native media engine: most public calls
 * check their arguments, update a little Java-side state and forward to a matching native method,
 * returning the native result code. The constructor creates the shared EGL context, the native
 * engine and the audio-route manager, and native events come back through engineEventHandler,
 * which forwards each one to the single application handler. Java keeps the state the native side
 * does not: the camera capturer and which camera is current, the local and remote render views,
 * the video source type, in-ear monitoring and the network type. joinChannel starts a thread that
 * polls connectivity every second and reports changes to both the handler and the native engine,
 * and leaveChannel or release stops it. Extra channels are created, looked up and released under
 * the instance lock.
 */
package org.ar.rtc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGLContext;

import org.ar.rtc.internal.ARDeviceUtil;
import org.ar.rtc.internal.LastmileProbeConfig;
import org.ar.rtc.internal.RtcChannelImpl;
import org.ar.rtc.live.LiveInjectStreamConfig;
import org.ar.rtc.live.LiveTranscoding;
import org.ar.rtc.mediaio.IVideoSource;
import org.ar.rtc.net.ARNetUtil;
import org.ar.rtc.video.ARVideoFrame;
import org.ar.rtc.video.ChannelMediaInfo;
import org.ar.rtc.video.ChannelMediaRelayConfiguration;
import org.ar.rtc.video.VideoCanvas;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.ARAudioManager;
import org.webrtc.ARMainHandler;
import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.VideoCapturerAndroid;
import org.webrtc.VideoRenderer;
import org.webrtc.voiceengine.WebRtcAudioManager;

public class RtcEngineImpl extends RtcEngine implements IAudioEffectManager, ARDeviceUtil.LifecycleEvent{

    /**
     * Registered handlers kept as a concurrent set; the Integer value is always 0 and only the key
     * matters. The native event callbacks below forward to the handler field, not to these
     * entries.
     */
    private final ConcurrentHashMap<IRtcEngineEventHandler, Integer> mRtcHandlers = new ConcurrentHashMap<>();
    private static RtcEngineImpl mInstance;
    /**
     * Held weakly so the engine does not keep the caller's context alive; get() returns null once
     * the context is collected, and getNetWorkStatus, the permission checks and getNetOperator
     * dereference it without a check.
     */
    private WeakReference<Context> mContext;
    /**
     * Set once by the constructor; joinChannel refuses with 101 while it is empty or longer than
     * 32 characters.
     */
    private String appId = "";
    private int channelProfile = 0;
    private int role = 2;
    private List<MediaAddress> addressList = new ArrayList<MediaAddress>();
    /**
     * Which camera is current; isFrontCamera treats 1 as the front camera. enableVideo sets it to
     * 1 after finding a front-facing device and switchCamera advances it modulo the device count.
     */
    private int mCameraId = 1;
    /**
     * The application's handler; every forwarded event checks it for null, and release clears it
     * so later native events are dropped.
     */
    private IRtcEngineEventHandler handler;
    /**
     * Created in the constructor and handed to nativeCreate as the shared EGL base context for
     * rendering; release frees it.
     */
    private EglBase mEglBase;
    /**
     * Placeholder for the channel joined through joinChannel; created on join, cleared on leave,
     * and read and written only under the instance lock, like mRtcChannels.
     */
    private RtcChannelImpl mDefaultRtcChannel = null;
    /**
     * Extra channels made by createRtcChannel, each wrapping a native channel handle; entries
     * leave the list only through destroyRtcChannel.
     */
    private final LinkedList<RtcChannelImpl> mRtcChannels = new LinkedList<>();
    /**
     * Polling thread for the current join; null when no join is active or after leaveChannel and
     * release.
     */
    ARNetWorkThread arNetWorkThread;
    /**
     * Last network type reported; it starts as NETWORK_NO, so the first connected poll after a
     * join always counts as a change.
     */
    private ARNetUtil.NetworkType mCurNetWorkType = ARNetUtil.NetworkType.NETWORK_NO;
    /**
     * Set once a no-network state has been reported, so repeated polls without an active network
     * do not report it again; cleared by the next connected poll.
     */
    private boolean isNoNet = false;
    /**
     * Driven by cameraEventsHandler: true once the camera is opening or delivers its first frame,
     * false when it closes; switchCamera does nothing while it is false.
     */
    private boolean isCameraOpen=false;
    // 1 camera, 2 custom source, 3 external push source, 0 none
    private int mVideoSourceType = 1;
    /**
     * Sample rate and channel count given to setExternalAudioSource, replayed with every pushed
     * audio frame; both are 0 until that call.
     */
    private int mExAudioSampleRate = 0;
    private int mExAudioChannels = 0;
    private boolean enableFaceDetection; //人脸检测开关
    /**
     * Camera capturer created lazily by enableVideo and reused until disableVideo or doDestroy
     * drops it; while it is null the camera queries return false and the camera setters return 0.
     */
    private VideoCapturerAndroid mVideoCapturer;

    public EglBase getEglBase() {
        return this.mEglBase;
    }

    /**
     * Returns null once the weakly held context has been garbage collected.
     */
    public Context getContext(){
        return this.mContext.get();
    }

    public void reinitialize(Context context,String appid,IRtcEngineEventHandler rtcEngineEventHandler){
        addHandler(rtcEngineEventHandler);
    }

    /**
     * Keys a ConcurrentHashMap, so adding the same handler twice keeps one entry, and a null
     * handler throws NullPointerException.
     */
    public void addHandler(IRtcEngineEventHandler rtcEngineEventHandler){
        mRtcHandlers.put(rtcEngineEventHandler,0);
    }

    /**
     * Field initializers such as engineEventHandler and cameraEventsHandler run before this body,
     * so the event handler passed to nativeCreate is already built. The EGL context is created
     * first because its base context is a nativeCreate argument, and the returned native handle is
     * kept in fNativeAppId until doDestroy zeroes it. The audio manager is started last, and its
     * route callback reports through the same event handler.
     */
    public RtcEngineImpl(Context context, String appid, IRtcEngineEventHandler rtcEngineEventHandler) {

        mContext = new WeakReference<>(context);
        appId = appid;
        handler = rtcEngineEventHandler;
        mEglBase = EglBase.create();
        // Marks the device as excluded from OpenSL ES use in WebRTC's audio layer; done before
        // nativeCreate so it is in effect when the native engine sets up audio.
        WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(true);
        // The result is discarded; the call is made for its side effect, since Android creates the
        // app-specific external files directory when it does not yet exist.
        context.getExternalFilesDir(context.getPackageName());
        arDeviceUtil = new ARDeviceUtil(mContext.get(),this);
        fNativeAppId = nativeCreate(mContext.get(), mEglBase.getEglBaseContext(), appid,mContext.get().getPackageName(),engineEventHandler);
        arAudioManager = ARAudioManager.create(context.getApplicationContext());
        // Routes audio device changes to the engine's own event handler, which forwards them to
        // the application handler; the route values sent are 1 for earpiece, 3 for speakerphone, 0
        // for a wired headset and 5 for Bluetooth, and any other device reports nothing.
        arAudioManager.start(new ARAudioManager.AudioManagerEvents() {
            @Override
            public void onAudioDeviceChanged(ARAudioManager.AudioDevice curAudioDevice, Set<ARAudioManager.AudioDevice> set) {
                // Stored so setInEarMonitoring can tell whether a wired headset is the active
                // route.
                RtcEngineImpl.this.curAudioDevice = curAudioDevice;
                switch (curAudioDevice){
                    case EARPIECE:
                        engineEventHandler.onAudioRouteChanged(1);
                        break;
                    case SPEAKER_PHONE:
                        engineEventHandler.onAudioRouteChanged(3);
                        break;
                    case WIRED_HEADSET:
                        engineEventHandler.onAudioRouteChanged(0);
                        // Replays the last enableInEarMonitoring choice; if it is true and
                        // monitoring is not already running, the native monitor is switched on now
                        // that the route is a wired headset.
                        setInEarMonitoring(isOpenEarMonitoring); //当接入耳机时，需要重新开启耳返
                        break;
                    case BLUETOOTH:
                        engineEventHandler.onAudioRouteChanged(5);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Created in the constructor and set to null by release; the speaker and mode setters do
     * nothing once it is null.
     */
    private ARAudioManager arAudioManager;
    /**
     * Handle returned by nativeCreate; doDestroy resets it to 0.
     */
    private long fNativeAppId;
    /**
     * Source of the process and system memory and CPU figures returned by the private getters near
     * the end.
     */
    ARDeviceUtil arDeviceUtil;

    @Override
    public void onBackGround(boolean bBackGround) {

    }

    /**
     * Loads the native libraries by name in this fixed order. The extra library is loaded only on
     * API levels 23 to 25: API 24 loads it, while API 22 and API 26 skip it.
     */
    public static void loadNativeLibrary(){
        System.loadLibrary("videv");
        System.loadLibrary("arrtc");
        System.loadLibrary("tf_lite");
        System.loadLibrary("c++_shared");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            System.loadLibrary("aaudio");
        }
    }

    private static boolean sLibLoaded = false;

    /**
     * Synchronized so concurrent callers load the libraries only once. If a System.loadLibrary
     * call throws, the flag stays false and the error propagates, so a later call tries again;
     * when it returns, it returns true.
     */
    public static synchronized boolean initializeNativeLibs() {
        if (!sLibLoaded) {
            loadNativeLibrary();
            sLibLoaded = true;
        }

        return sLibLoaded;
    }

    /**
     * Removing a handler that was never added does nothing; a null handler throws
     * NullPointerException from the ConcurrentHashMap.
     */
    public void removeHandler(IRtcEngineEventHandler rtcEngineEventHandler){
        if(mRtcHandlers.containsKey(rtcEngineEventHandler)){
            mRtcHandlers.remove(rtcEngineEventHandler);
        }
    }
    /**
     * Runs once per second on ARNetWorkThread. With no active network it switches to NETWORK_NO
     * and reports that only on the first such poll; with a connected network it reports only when
     * the type's enum name differs from the last one. For example, after a join the type is
     * NETWORK_NO, so the first poll that finds Wi-Fi calls onNetworkTypeChanged and
     * notifyNetChanged once, and later Wi-Fi polls report nothing. A network that exists but is
     * not CONNECTED changes nothing.
     */
    private void getNetWorkStatus(){
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if(netInfo != null){
            if(netInfo.getState() == NetworkInfo.State.CONNECTED)
            {
                isNoNet = false;
                ARNetUtil.NetworkType curType =  ARNetUtil.getNetworkType();
                // With a null stored type this branch reports the change and stores the new type,
                // so the name comparison below then finds them equal and does not report a second
                // time.
                if(mCurNetWorkType==null){
                    mCurNetWorkType = curType;
                    if(handler!=null){
                        handler.onNetworkTypeChanged(curType.type);
                    }
                    notifyNetChanged();
                }
                // Compares enum names rather than references; the stored type is updated before
                // notifying, so notifyNetChanged sends the new type.
                if(!curType.name().equals(mCurNetWorkType.name())){
                    mCurNetWorkType = curType;
                    if(handler!=null){
                        handler.onNetworkTypeChanged(curType.type);
                    }
                    notifyNetChanged();
                }
            }
        }else{
            mCurNetWorkType = ARNetUtil.NetworkType.NETWORK_NO;
            // isNoNet turns a run of polls without a network into a single report.
            if(!isNoNet){
                isNoNet = true;
                if(handler!=null){
                    handler.onNetworkTypeChanged(mCurNetWorkType.type);
                }
                notifyNetChanged();
            }
        }
    }
    /**
     * Tells the native engine about the local network change through the same JSON parameter
     * channel as setParameters, carrying the stored type's numeric code; a JSON error is only
     * printed and the native side is not told.
     */
    private void notifyNetChanged(){
        JSONObject json = new JSONObject();
        try {
            json.put("Cmd","LocalNetChanged");
            json.put("netType",mCurNetWorkType.type);
            nativeSetParameters(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The audio effect methods are direct pass-throughs to the native effect player, keyed by the
     * caller's soundId, and return its result unchanged; getAudioEffectManager returns this object
     * to expose them.
     */
    @Override
    public double getEffectsVolume() {
        return nativeGetEffectsVolume();
    }

    @Override
    public int setEffectsVolume(double volume) {
        return nativeSetEffectsVolume(volume);
    }

    @Override
    public int setVolumeOfEffect(int soundId, double volume) {
        return nativeSetVolumeOfEffect(soundId, volume);
    }

    /**
     * All seven arguments go to the native player in the same order; no range checks are done
     * here.
     */
    @Override
    public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish) {
        return nativePlayEffect(soundId, filePath, loopCount, pitch, pan, gain, publish);
    }

    @Override
    public int stopEffect(int soundId) {
        return nativeStopEffect(soundId);
    }

    @Override
    public int stopAllEffects() {
        return nativeStopAllEffects();
    }

    @Override
    public int preloadEffect(int soundId, String filePath) {
        return nativePreloadEffect(soundId,filePath);
    }

    @Override
    public int unloadEffect(int soundId) {
        return nativeUnloadEffect(soundId);
    }

    @Override
    public int pauseEffect(int soundId) {
        return nativePauseEffect(soundId);
    }

    @Override
    public int pauseAllEffects() {
        return nativePauseAllEffects();
    }

    @Override
    public int resumeEffect(int soundId) {
        return nativeResumeEffect(soundId);
    }

    @Override
    public int resumeAllEffects() {
        return  nativeResumeAllEffects();
    }

    /**
     * Polls connectivity until exit is set. exit is volatile, so a flag set by leaveChannel or
     * release on another thread is seen, and the thread ends at the next loop check, up to about
     * one second later because of the sleep.
     */
    private class ARNetWorkThread extends Thread{
        public volatile boolean exit = false;
        @Override
        public void run() {
            super.run();
            while (!exit){
                getNetWorkStatus();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Releases Java-side resources: it stops the audio manager, frees the local and every remote
     * render view, frees the EGL context and stops the network thread. Clearing handler stops
     * further event forwarding. The native engine is not touched here; doDestroy pairs this with
     * nativeRelease. Always returns 0.
     */
    @Override
    public int release() {

        if(arAudioManager!=null){
            arAudioManager.stop();
            arAudioManager = null;
        }

        if(m_local_video_canvas!=null&&m_local_video_canvas.getView()!=null){
            m_local_video_canvas.getView().release();
            m_local_video_canvas.view = null;
            m_local_video_canvas = null;
        }
        if(mEglBase!=null) {
            mEglBase.release();
        }
        handler = null;
        // Each remote view is released before the map is cleared, so no remote renderer keeps its
        // surface once the engine forgets the canvas.
        for (String uid : m_remote_render_list.keySet()) {
            if(m_remote_render_list.get(uid).getView()!=null) {
                m_remote_render_list.get(uid).getView().release();
            }
        }
        m_remote_render_list.clear();
        if(arNetWorkThread!=null){
            arNetWorkThread.exit = true;
            arNetWorkThread = null;
        }
        return 0;
    }

    /**
     * Posts release to the main thread, where the view and EGL work is done, but calls
     * nativeRelease at once on the calling thread, so the native engine is freed before the posted
     * release runs. Dropping the capturer means a later enableVideo would have to build a new one.
     */
    public void doDestroy(){
        ARMainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                release();
            }
        });
        ARNetWorkThread netThread = arNetWorkThread;
        if (netThread != null) {
            netThread.exit = true;
            netThread.interrupt();
            try {
                netThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        nativeRelease();
        fNativeAppId = 0;
        mVideoCapturer = null;
    }
    /**
     * Native entry points implemented in the loaded libraries; each public wrapper below forwards
     * its arguments to one of them, sometimes reordered, and returns the native result.
     */
    private native long nativeCreate(Object context,Object eglcontext,String appId,String packageName,Object iEngineEventHandler);

    private native void nativeRelease();

    private native int nativeJoinChannel(String token,String channelId,String info,String uid);

    private native int nativeLeaveChannle();

    private native int nativeSetChannelProfile(int profile);

    private native int nativeSetClientRole(int role);

    private native int nativeSwitchChannel(String token,String channelId);

    private native int nativeEnableDualStreamMode(boolean enabled);

    private native int nativeSetRemoteVideoStreamType(String uid,int streamtype);

    private native int nativeSetRemoteDefaultVideoStreamType(int streamtype);

    private native int nativeCreateDataStream(boolean reliable,boolean ordered);

    private native int nativeSendStreamMessage(byte[] data,int streamId);

    private native int nativeEnableAudio();

    private native int nativeDisableAudio();

    private native int nativeAdjustRecordingSignalVolume(int volume);

    private native int nativeAdjustUserPlaybackSignalVolume(String uid,int volume);

    private native int nativeAdjustPlaybackSignalVolume(int volume);

    private native int nativeEnableLocalAudio(boolean enabled);

    private native int nativeMuteLocalAudioStream(boolean muted);

    private native int nativeMuteRemoteAudioStream(String uid,boolean muted);

    private native int nativeMuteAllRemoteAudioStreams(boolean muted);

    private native int nativeSetDefaultMuteAllRemoteAudioStreams(boolean muted);

    private native int nativeEnableInEarMonitoring(boolean enabled);

    private native int nativeSetInEarMonitoringVolume(int volume);

    private native int nativeStartAudioRecording(String path, int sampleRate, int quality);

    private native int nativeStopAudioRecording();

    private native int nativeEnableVideo(Object object);

    private native int nativeDisableVideo();

    private native int nativeSetVideoEncoderConfiguration(int width, int height, int frameRate, int minframe, int bitRate, int minbitrate, int areo, int videoDegrationPreference, int mirrormode);

    private native int nativeAddVideoCapturer(IVideoSource videoSource, int index);

    private native int nativeSetupJavaVideoLocal(long rendpointer,int rendermode,int mirrormode,String uid);

    private native int nativeSetupVideoRemote(long rendPointer,int mirrormode,String uid);

    private native int nativeStartPreview();

    private native int nativeStopPreview();

    private native int nativeEnableLocalVideo(boolean enabled);

    private native int nativeMuteLocalVideoStream(boolean canpush);

    private native int nativeMuteRemoteVideoStream(String remoteid,boolean render);

    private native int nativeMuteAllRemoteVideoStreams(boolean canpush);

    private native int nativeSetDefaultMuteAllRemoteVideoStreams(boolean canpush);

    private native String nativeGetErrorDescription(int code);

    private native String nativeGetCallId();

    private native int nativeGetConnectionState();

    private native int nativeSetLogFile(String filepath);

    private native int nativesetLogFilter(int filter);

    private native int nativesetLogFileSize(int fileSize);

    private native double nativeGetEffectsVolume();

    private native int nativeSetEffectsVolume(double volume);

    private native int nativeSetVolumeOfEffect(int soundId,double volume);

    private native int nativePlayEffect(int soundId,String filepath,int loopCount,double pitch,double pan,double gain,boolean Publish);

    private native int nativeStopEffect(int soundId);

    private native int nativeStopAllEffects();

    private native int nativePreloadEffect(int soundId,String filepath);

    private native int nativeUnloadEffect(int sountId);

    private native int nativePauseEffect(int soundId);

    private native int nativePauseAllEffects();

    private native int nativeResumeEffect(int soundId);

    private native int nativeResumeAllEffects();

    private native int nativeEnableAudioVolumeIndication(int interval,int smooth,boolean report_vad);

    private native int nativeStartAudioMixing(String filePath,boolean loopback,boolean replace,int cycle);

    private native int nativeStopAudioMixing();

    private native int nativePauseAudioMixing();

    private native int nativeResumeAudioMixing();

    private native int nativeAdjustAudioMixingVolume(int volume);

    private native int nativeAdjustAudioMixingPlayoutVolume(int volume);

    private native int nativeAdjustAudioMixingPublishVolume(int volume);

    private native int nativeGetAudioMixingPlayoutVolume();

    private native int nativeGetAudioMixingPublishVolume();

    private native int nativeSetAudioProfile(int profile,int scenario);

    private native int nativeReNewToken(String token);

    private native int nativeSetParameters(String parameters);

    private native int nativeSetExternalVideoSource(boolean enable,boolean useTex,boolean pushMode);

    /**
     * Takes the frame's fields one by one; pushExternalVideoFrame unpacks ARVideoFrame into this
     * order.
     */
    private native int nativePushExternalVideoFrame(int format,int stride,int height,long timestamp,int mVideoRotation,int mVideoCrop_Left,int mVideoCrop_Right,int mVideoCrop_Top,int mVideoCrop_Bottom,
                                                    int textureID,byte[] data,float[] matrix,boolean texflip, EGLContext eglCtx11,android.opengl.EGLContext eGLContext,int dataType);

    private native int nativeSetExternalAudioSource(boolean enabled,int sampleRate,int channels);

    private native int nativePushExternalAudioFrame(byte[] data,long timestamp,int sample_rate,int channels);

    private native long nativeCreateRtcChannel(String channelId);

    private native long nativeGetDefaultRtcChannel();

    private native int nativeRtcChannelRelease(long nativeHandl);

    private native int nativeStartEchoTest(int interval);

    private native int nativeStopEchoTest();

    private native int nativeEnableLastmileTest();

    private native int nativeDisableLastmileTest();

    private native int nativeStartLastmileProbeTest(boolean probeUplink,boolean probeDownlink,int expectedUplinkBitrate,int expectedDownlinkBitrate);

    private native int nativeStopLastmileProbeTest();

    private native int nativeAddInjectStreamUrl(String url,LiveInjectStreamConfig config);

    private native int nativeRemoveInjectStreamUrl(String url);

    public native int nativeAddPublishStreamUrl(String url, boolean transcodingEnabled);

    public native int nativeRemovePublishStreamUrl(String url);

    public native int nativeSetLiveTranscoding(LiveTranscoding transcoding,
                                                LiveTranscoding.TranscodingUser transcodingUser,
                                                LiveTranscoding.RtcImage rtcImageWatermark,
                                                LiveTranscoding.RtcImage rtcImageBackground);

    private native int nativeStartChannelMediaRelay(ChannelMediaInfo srcChannelMediaInfo, Object[] destChannelMediaInfos);

    private native int nativeStopChannelMediaRelay();

    private native int nativeUpdateChannelMediaRelay(ChannelMediaInfo srcChannelMediaInfo, Object[] destChannelMediaInfos);

    private native int nativeSetRemoteUserPriority(String uid, int userPriority);

    private native int nativeSetLocalPublishFallbackOption(int option);

    private native int nativeSetRemoteSubscribeFallbackOption(int option);

    private native long nativeGetNativehanlde();

    /**
     * Passed to nativeCreate as the receiver of native events. Each callback runs the base
     * implementation and then forwards to handler when one is set, so events arriving after
     * release are dropped.
     */
    private IRtcEngineEventHandler  engineEventHandler = new IRtcEngineEventHandler(){

        public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            if(handler!=null){
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        public void onLocalVideoStateChanged(int state, int error) {
            super.onLocalVideoStateChanged(state, error);
            if(handler!=null)
                handler.onLocalVideoStateChanged(state, error);
        }

        public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            if(handler!=null)
                handler.onRejoinChannelSuccess(channel, uid, elapsed);
        }

        public void onConnectionLost() {
            super.onConnectionLost();
            if(handler!=null)
                handler.onConnectionLost();
        }

        public void onError(int err) {
            super.onError(err);
            if(handler!=null)
                handler.onError(err);
        }

        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            super.onFirstLocalVideoFrame(width, height, elapsed);
            if(handler!=null)
                handler.onFirstLocalVideoFrame(width, height, elapsed);
        }

        public void onFirstLocalAudioFrame(int elapsed) {
            super.onFirstLocalAudioFrame(elapsed);
            if(handler!=null)
                handler.onFirstLocalAudioFrame(elapsed);
        }

        public void onTokenPrivilegeWillExpire(String token) {
            super.onTokenPrivilegeWillExpire(token);
            if(handler!=null)
                handler.onTokenPrivilegeWillExpire(token);
        }

        public void onRequestToken() {
            super.onRequestToken();
            if(handler!=null)
                handler.onRequestToken();
        }

        public void onWarning(int warn) {
            super.onWarning(warn);
            if(handler!=null)
                handler.onWarning(warn);
        }

        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            if(handler!=null)
                handler.onLeaveChannel(stats);
        }

        public void onRtcStats(RtcStats stats) {
            super.onRtcStats(stats);
            if(handler!=null)
                handler.onRtcStats(stats);
        }

        public void onLocalAudioStats(LocalAudioStats stats) {
            super.onLocalAudioStats(stats);
            if(handler!=null)
                handler.onLocalAudioStats(stats);
        }

        public void onLocalVideoStats(LocalVideoStats sent) {
            super.onLocalVideoStats(sent);
            if(handler!=null)
                handler.onLocalVideoStats(sent);
        }

        public void onUserJoined(String uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            if(handler!=null)
                handler.onUserJoined(uid, elapsed);
        }

        // This callback skips the base call; after forwarding, it releases the user's render view
        // and removes the canvas, so a later setupRemoteVideo for the same uid starts fresh.
        public void onUserOffline(String uid, int reason) {
            if(handler!=null)
                handler.onUserOffline(uid, reason);
            if(m_remote_render_list.containsKey(uid)) {
                if (m_remote_render_list.get(uid).getView() != null) {
                    m_remote_render_list.get(uid).getView().release();
                }
                m_remote_render_list.remove(uid);
            }

        }

        public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            if(handler!=null)
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }

        public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            if(handler!=null)
                handler.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        }

        public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            if(handler!=null)
                handler.onNetworkQuality(uid, txQuality, rxQuality);
        }

        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            if(handler!=null)
                handler.onConnectionStateChanged(state, reason);
        }

        public void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            if(handler!=null)
                handler.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        }

        public void onRemoteAudioStats(RemoteAudioStats stats) {
            super.onRemoteAudioStats(stats);
            if(handler!=null)
                handler.onRemoteAudioStats(stats);
        }

        public void onFirstRemoteAudioDecoded(String uid, int elapsed) {
            super.onFirstRemoteAudioDecoded(uid, elapsed);
            if(handler!=null)
                handler.onFirstRemoteAudioDecoded(uid, elapsed);
        }

        public void onRemoteVideoStats(RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);
            if(handler!=null)
                handler.onRemoteVideoStats(stats);

        }

        public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
            super.onVideoSizeChanged(uid, width, height, rotation);
            if(handler!=null)
                handler.onVideoSizeChanged(uid, width, height, rotation);
        }

        public void onFirstRemoteAudioFrame(String uid, int elapsed) {
            super.onFirstRemoteAudioFrame(uid, elapsed);
            if(handler!=null)
                handler.onFirstRemoteAudioFrame(uid, elapsed);
        }

        public void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            if(handler!=null)
                handler.onRemoteAudioStateChanged(uid, state, reason, elapsed);
        }

        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
            if(handler!=null)
                handler.onClientRoleChanged(oldRole, newRole);
        }

        public void onLocalAudioStateChanged(int state, int error) {
            super.onLocalAudioStateChanged(state, error);
            if(handler!=null)
                handler.onLocalAudioStateChanged(state, error);
        }

        public void onAudioRouteChanged(int routing) {
            super.onAudioRouteChanged(routing);
            if(handler!=null)
                handler.onAudioRouteChanged(routing);
        }

        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            if(handler!=null)
                handler.onAudioVolumeIndication(speakers, totalVolume);
        }

        public void onAudioEffectFinished(int soundId) {
            super.onAudioEffectFinished(soundId);
            if(handler!=null)
                handler.onAudioEffectFinished(soundId);
        }

        public void onAudioMixingFinished() {
            super.onAudioMixingFinished();
            if(handler!=null)
                handler.onAudioMixingFinished();
        }

        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
            if(handler!=null)
                handler.onLastmileQuality(quality);
        }

        public void onLastmileProbeResult(LastmileProbeResult result) {
            super.onLastmileProbeResult(result);
            if(handler!=null)
                handler.onLastmileProbeResult(result);
        }

        public void onAudioMixingStateChanged(int state, int errorCode) {
            super.onAudioMixingStateChanged(state, errorCode);
            if(handler!=null)
                handler.onAudioMixingStateChanged(state, errorCode);
        }

        public void onFacePositionChanged(int imageWidth, int imageHeight, ARFacePositionInfo[] facePositionInfos) {
            super.onFacePositionChanged(imageWidth, imageHeight, facePositionInfos);
            if(handler!=null)
                handler.onFacePositionChanged(imageWidth, imageHeight, facePositionInfos);
        }

        public void onStreamInjectedStatus(String url, String uid, int status) {
            super.onStreamInjectedStatus(url,uid,status);

            if(handler!=null)
                handler.onStreamInjectedStatus(url,uid,status);
        }

        @Override
        public void onChannelMediaRelayEvent(int code) {
            super.onChannelMediaRelayEvent(code);
            if(handler!=null)
                handler.onChannelMediaRelayEvent(code);
        }

        @Override
        public void onChannelMediaRelayStateChanged(int state, int code) {
            super.onChannelMediaRelayStateChanged(state, code);
            if(handler!=null)
                handler.onChannelMediaRelayStateChanged(state, code);
        }

        @Override
        public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
            super.onLocalPublishFallbackToAudioOnly(isFallbackOrRecover);
            if(handler!=null)
                handler.onLocalPublishFallbackToAudioOnly(isFallbackOrRecover);
        }

        @Override
        public void onRemoteSubscribeFallbackToAudioOnly(String uid, boolean isFallbackOrRecover) {
            super.onRemoteSubscribeFallbackToAudioOnly(uid, isFallbackOrRecover);
            if(handler!=null)
                handler.onRemoteSubscribeFallbackToAudioOnly(uid, isFallbackOrRecover);
        }

        @Override
        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
            super.onRtmpStreamingStateChanged(url, state, errCode);
            if(handler!=null)
                handler.onRtmpStreamingStateChanged(url, state, errCode);
        }

        @Override
        public void onTranscodingUpdated() {
            super.onTranscodingUpdated();
            if(handler!=null)
                handler.onTranscodingUpdated();
        }
    };

    /**
     * Validates before any work: 101 when appId is empty or over 32 characters, 102 when channelId
     * is empty or over 64 characters; a 65-character channel id returns 102 and starts nothing.
     * Null token and info become empty strings before the native call. The polling thread starts
     * before the native join, and the default channel placeholder is created whatever code the
     * native join returns.
     */
    @Override
    public int joinChannel(String token, String channelId, String info, String uid) {
        if(TextUtils.isEmpty(appId))
            return 101;
        if(appId.length()>32)
            return 101;

        if(TextUtils.isEmpty(channelId))
            return 102;
        if(channelId.length()>64)
            return 102;

        if(token == null)
            token = "";
        if(info == null)
            info = "";

        // A fresh thread per join; leaveChannel and release stop it through its exit flag.
        if (arNetWorkThread != null) {
            arNetWorkThread.exit = true;
        }
        arNetWorkThread = new ARNetWorkThread();
        arNetWorkThread.exit = false;
        arNetWorkThread.start();
        int code = nativeJoinChannel(token, channelId, info, uid);
        // Synchronized with createRtcChannel and destroyRtcChannel, which read mDefaultRtcChannel.
        synchronized (this) {
            if (mDefaultRtcChannel == null) {
                mDefaultRtcChannel = new RtcChannelImpl();
            }
        }
        return code;
    }

    /**
     * Releases and forgets every remote render view, stops the polling thread and resets the
     * network type to NETWORK_NO so the next join reports its type again. The default channel
     * placeholder is cleared under the lock, and the native leave runs last; its result is
     * returned.
     */
    @Override
    public int leaveChannel() {

        for (String uid : m_remote_render_list.keySet()) {
            if(m_remote_render_list.get(uid).getView()!=null) {
                m_remote_render_list.get(uid).getView().release();
            }
        }
        m_remote_render_list.clear();

        if(arNetWorkThread!=null){
            arNetWorkThread.exit = true;
            arNetWorkThread = null;
        }
        mCurNetWorkType = ARNetUtil.NetworkType.NETWORK_NO;
        synchronized (this) {
            if (mDefaultRtcChannel != null) {
                mDefaultRtcChannel = null;
            }
        }
        return nativeLeaveChannle();
    }

    /**
     * The profile is cached here, then passed to the native engine, whose result is returned;
     * setClientRole below does the same with the role.
     */
    @Override
    public int setChannelProfile(int profile) {
        this.channelProfile = profile;
        return nativeSetChannelProfile(profile);
    }

    @Override
    public int setClientRole(int role) {
        this.role = role;
        return nativeSetClientRole(role);
    }

    /**
     * Same channel id limits as joinChannel, 102 for empty or over 64 characters, but the token is
     * passed as given, null included.
     */
    @Override
    public int switchChannel(String token, String channelId) {
        if(TextUtils.isEmpty(channelId))
            return 102;
        if(channelId.length()>64)
            return 102;
        return nativeSwitchChannel(token, channelId);
    }

    @Override
    public int enableDualStreamMode(boolean enabled) {
        return nativeEnableDualStreamMode(enabled);
    }

    @Override
    public int setRemoteVideoStreamType(String uid, int streamType) {
        return nativeSetRemoteVideoStreamType(uid,streamType);
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int streamType) {
        return nativeSetRemoteDefaultVideoStreamType(streamType);
    }

    @Override
    public int createDataStream(boolean reliable, boolean ordered) {
        return nativeCreateDataStream(reliable,ordered);
    }

    @Override
    public int sendStreamMessage(int streamId, byte[] data) {
        // The payload and stream id are swapped into the native call's parameter order.
        return nativeSendStreamMessage(data,streamId);
    }

    @Override
    public int enableAudio() {
        return nativeEnableAudio();
    }

    @Override
    public int disableAudio() {
        return nativeDisableAudio();
    }

    @Override
    public int setAudioProfile(int profile, int scenario) {
        return nativeSetAudioProfile(profile,scenario);
    }

    /**
     * Accepts 0 to 400 inclusive and returns -1 otherwise without calling native; 400 is forwarded
     * and 401 is rejected. The two playback volume setters below apply the same range.
     */
    @Override
    public int adjustRecordingSignalVolume(int volume) {
        if(volume<0||volume>400){
            return -1;
        }
        return nativeAdjustRecordingSignalVolume(volume);
    }

    @Override
    public int adjustUserPlaybackSignalVolume(String uid, int volume) {
        if(volume<0||volume>400){
            return -1;
        }
        return nativeAdjustUserPlaybackSignalVolume(uid,volume);
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        if(volume<0||volume>400){
            return -1;
        }
        return nativeAdjustPlaybackSignalVolume(volume);
    }

    @Override
    public int enableLocalAudio(boolean enabled) {
        return nativeEnableLocalAudio(enabled);
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        return nativeMuteLocalAudioStream(muted);
    }

    @Override
    public int muteRemoteAudioStream(String uid, boolean muted) {
        return nativeMuteRemoteAudioStream(uid,muted);
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean muted) {
        return nativeMuteAllRemoteAudioStreams(muted);
    }

    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        return nativeSetDefaultMuteAllRemoteAudioStreams(muted);
    }


    /**
     * true 开启耳返，false 关闭耳返
     */
    @Override
    public int enableInEarMonitoring(boolean isOpenEarMonitoring) {
        // The requested state is stored first so the audio route callback can reapply it when a
        // wired headset appears later.
        this.isOpenEarMonitoring=isOpenEarMonitoring;
        return setInEarMonitoring(isOpenEarMonitoring);
    }

    /**
     * Keeps isOpeningEarMonitoring matching what the native engine was last told. Turning on
     * reaches native only when the current route is a wired headset and monitoring is not already
     * on; turning off reaches native only when it is on. Every skipped case returns 0, so enabling
     * without a headset returns 0 and leaves native monitoring off until the route callback sees a
     * headset.
     */
    private int setInEarMonitoring(boolean isOpenEarMonitoring) {
        if (isOpenEarMonitoring) {
            if (curAudioDevice == ARAudioManager.AudioDevice.WIRED_HEADSET && !isOpeningEarMonitoring) {
                isOpeningEarMonitoring = true;
                return nativeEnableInEarMonitoring(isOpenEarMonitoring);
            }
        } else {
            if (isOpeningEarMonitoring) {
                isOpeningEarMonitoring = false;
                return nativeEnableInEarMonitoring(isOpenEarMonitoring);
            }
        }
        return 0;
    }

    @Override
    public int setInEarMonitoringVolume(int volume) {
        // Accepts 1 to 100; 0, negatives and values above 100 return 0 without reaching the native
        // engine, the same code a forwarded call may return.
        if(volume<=0||volume>100){
            return 0;
        }
        return nativeSetInEarMonitoringVolume(volume);
    }

    /**
     * A null or empty path returns -2; sampleRate and quality are passed unchecked.
     */
    @Override
    public int startAudioRecording(String filePath, int sampleRate, int quality) {
        if(TextUtils.isEmpty(filePath))
            return -2;
        return nativeStartAudioRecording(filePath,sampleRate,quality);
    }
    /**
     * True only when RECORD_AUDIO is granted to this process or its caller.
     */
    private boolean haveRECPerm(){
        if(mContext.get().checkCallingOrSelfPermission("android.permission.RECORD_AUDIO")!= PackageManager.PERMISSION_GRANTED){
            return  false;
        }
        return true;
    }
    /**
     * Checks CAMERA the same way.
     */
    private boolean haveCameraPerm(){
        if(mContext.get().checkCallingOrSelfPermission("android.permission.CAMERA")!= PackageManager.PERMISSION_GRANTED){
            return  false;
        }
        return true;
    }

    /**
     * READ and WRITE external storage must both be granted; setLogFile refuses with -1 otherwise.
     */
    private boolean haveFilePerm(){
        if(mContext.get().checkCallingOrSelfPermission("android.permission.READ_EXTERNAL_STORAGE")!= PackageManager.PERMISSION_GRANTED){
            return  false;
        }
        if(mContext.get().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")!= PackageManager.PERMISSION_GRANTED){
            return  false;
        }
        return true;
    }
    @Override
    public int stopAudioRecording() {
        return nativeStopAudioRecording();
    }

    /**
     * Given to every capturer enableVideo creates; only the opening, first-frame and closed events
     * act here, keeping isCameraOpen in step with the capturer.
     */
    private CameraVideoCapturer.CameraEventsHandler cameraEventsHandler = new CameraVideoCapturer.CameraEventsHandler() {
        @Override
        public void onCameraError(String s) {

        }

        @Override
        public void onCameraDisconnected() {

        }

        @Override
        public void onCameraFreezed(String s) {

        }

        @Override
        public void onCameraOpening(String s) {

            RtcEngineImpl.this.isCameraOpen = true;
        }

        @Override
        public void onFirstFrameAvailable() {

            RtcEngineImpl.this.isCameraOpen = true;
        }

        @Override
        public void onCameraClosed() {

            RtcEngineImpl.this.isCameraOpen = false;
        }
    };

    /**
     * Needs at least one camera and a front-facing one; otherwise it logs and returns -1 with
     * mCameraId left at 0. The capturer starts on the front camera, so mCameraId becomes 1. An
     * existing capturer is reused and only gets the current handler again, so its face detection
     * flag and local surface are set at creation and later changes go through enableFaceDetection
     * and setupLocalVideo. The capturer is then handed to the native engine.
     */
    @Override
    public int enableVideo() {
        mCameraId = 0;
        CameraEnumerationAndroid.getDeviceName(0);
        String frontCameraName = CameraEnumerationAndroid.getNameOfFrontFacingDevice();

        if(CameraEnumerationAndroid.getDeviceCount()<1||frontCameraName==null){
            Log.e("AR_Log","no camera!");
            return -1;
        }
        mCameraId = 1;
        if(mVideoCapturer == null){
            mVideoCapturer = VideoCapturerAndroid.create(frontCameraName, cameraEventsHandler);
            if(mVideoCapturer == null)
                return -1;
            mVideoCapturer.setRtcEngineEventHandler(this.handler);
            mVideoCapturer.enableFaceDetection(enableFaceDetection);
            // Covers setupLocalVideo having run before enableVideo; setupLocalVideo covers the
            // reverse order.
            if (m_local_video_canvas != null) {
                mVideoCapturer.setLocalSurface(m_local_video_canvas.view);
            }
        }else{
            mVideoCapturer.setRtcEngineEventHandler(this.handler);
        }
        return nativeEnableVideo(mVideoCapturer);
    }

    /**
     * Releases and forgets every remote render view and drops the capturer, so the next
     * enableVideo builds a new one on the front camera, then disables video natively.
     */
    @Override
    public int disableVideo() {
        for (String uid : m_remote_render_list.keySet()) {
            m_remote_render_list.get(uid).getView().release();
            m_remote_render_list.get(uid).view = null;
        }
        m_remote_render_list.clear();
        mVideoCapturer = null;
        return nativeDisableVideo();
    }

    /**
     * Flattens the configuration into the native call's plain ints, converting the orientation and
     * degradation enums with getValue; nothing is range-checked here, and a null configuration or
     * dimensions throws.
     */
    @Override
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration videoEncoderConfiguration) {
        return nativeSetVideoEncoderConfiguration(
                videoEncoderConfiguration.dimensions.width,
                videoEncoderConfiguration.dimensions.height,
                videoEncoderConfiguration.frameRate,videoEncoderConfiguration.minFrameRate,
                videoEncoderConfiguration.bitrate, videoEncoderConfiguration.minBitrate,
                videoEncoderConfiguration.orientationMode.getValue(),videoEncoderConfiguration.degradationPrefer.getValue(),
                videoEncoderConfiguration.mirrorMode
        );
    }

    /**
     * Does nothing once release has cleared the audio manager.
     */
    @Override
    public void setAudioMode(boolean mormalmode) {
        if(arAudioManager!=null)
            arAudioManager.setMode(mormalmode);
    }

    /**
     * A null canvas returns -1 and a canvas without a view returns 0 and changes nothing. Any
     * canvas already bound to the uid has its view released and is removed first, so binding a uid
     * again replaces its renderer. The view's scaling and mirroring are set from the canvas; then
     * an empty uid returns 0 without registering, and otherwise the canvas is stored and a
     * renderer on the view gives the native engine a render pointer for that uid.
     */
    @Override
    public int setupRemoteVideo(VideoCanvas remote) {
        int code = 0;
        if(remote==null)
            return -1;
        if(remote.view==null)
            return 0;
        if(m_remote_render_list.containsKey(remote.uid)) {
            if (m_remote_render_list.get(remote.uid).getView() != null) {
                m_remote_render_list.get(remote.uid).getView().release();
            }
            m_remote_render_list.remove(remote.uid);
        }

        // render mode 1 fills the view, mirror mode 1 mirrors it
        remote.getView().setScalingType(remote.renderMode == 1 ? RendererCommon.ScalingType.SCALE_ASPECT_FILL
                : RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        remote.getView().setMirror(remote.mirrorMode == 1);
        if(m_remote_render_list.containsKey(remote.uid)||TextUtils.isEmpty(remote.uid))
            return 0;
        m_remote_render_list.put(remote.uid,remote);
        // The view is cast to VideoRenderer.Callbacks to build the renderer whose pointer the
        // native engine draws into; the native mirror mode is passed alongside.
        code = nativeSetupVideoRemote(new VideoRenderer((VideoRenderer.Callbacks) remote.view).GetRenderPointer(),remote.mirrorMode,remote.uid);
        return code;
    }

    /**
     * Only changes what differs from the stored canvas and records the new values on it; an empty
     * uid returns -1, and a uid with no bound canvas returns 0 without effect.
     */
    @Override
    public int setRemoteRenderMode(String uid, int renderMode, int mirrorMode) {
        if(TextUtils.isEmpty(uid))
            return -1;
        if(m_remote_render_list.containsKey(uid)){
            VideoCanvas canvas = m_remote_render_list.get(uid);
            if(canvas.renderMode!=renderMode){
                canvas.getView().setScalingType(renderMode == 1 ? RendererCommon.ScalingType.SCALE_ASPECT_FILL
                        : RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                canvas.renderMode = renderMode;
            }
            if(canvas.mirrorMode != mirrorMode){
                canvas.getView().setMirror(mirrorMode == 1);
                canvas.mirrorMode = mirrorMode;
            }
        }

        return 0;
    }

    /**
     * Refused with -1 when an external push source is set (type 3) or the canvas is null. The
     * previous local view is released before the new canvas's view is checked, so a canvas without
     * a view returns -1 after the old view is already gone. The mirror mode is saved for
     * setLocalRenderMode and switchCamera, the capturer gets the new surface if it exists, and the
     * native engine gets a render pointer with the canvas's modes and uid.
     */
    @Override
    public int setupLocalVideo(VideoCanvas local) {
        if(mVideoSourceType == 3){
            return -1;
        }
        int code = 0;
        if(local == null)
            return -1;
        if(m_local_video_canvas!=null&&m_local_video_canvas.getView()!=null){
            m_local_video_canvas.getView().release();
            m_local_video_canvas.view = null;
        }
        if(local.view==null)
            return -1;

        // mirror mode 0 follows the camera facing, 1 always mirrors
        local.getView().setMirror(local.mirrorMode == 0 ? isFrontCamera() : (local.mirrorMode == 1));
        m_localRenderMirrorMode = local.mirrorMode;
        local.getView().setScalingType(local.renderMode == 1 ? RendererCommon.ScalingType.SCALE_ASPECT_FILL
                : RendererCommon.ScalingType.SCALE_ASPECT_FIT);

        VideoRenderer fast2 = new VideoRenderer(local.getView());
        m_local_video_canvas  = local;
        if(mVideoCapturer!=null){
            mVideoCapturer.setLocalSurface(m_local_video_canvas.view);
        }
        code = nativeSetupJavaVideoLocal(fast2.GetRenderPointer(), m_local_video_canvas.renderMode,m_local_video_canvas.mirrorMode,m_local_video_canvas.uid);

        return code;
    }

    /**
     * Returns 0 without effect when there is no local canvas or view. Each mode is reapplied only
     * when it differs from the stored one. Here mirror mode 0 mirrors with the front camera, mode
     * 1 mirrors only with the front camera, and any other value turns mirroring off; mode 1 with
     * mCameraId 0 leaves the view unmirrored.
     */
    @Override
    public int setLocalRenderMode(int renderMode, int mirrorMode) {


        if(m_local_video_canvas == null||m_local_video_canvas.getView()==null)
            return 0;
        if(m_localRenderMode!=renderMode){
            m_localRenderMode = renderMode;
            m_local_video_canvas.getView().setScalingType(m_localRenderMode == 1 ? RendererCommon.ScalingType.SCALE_ASPECT_FILL
                    : RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        }
        if(m_localRenderMirrorMode!=mirrorMode){
            m_localRenderMirrorMode = mirrorMode;
            m_local_video_canvas.getView().setMirror(m_localRenderMirrorMode == 0 ? isFrontCamera() :
                    (m_localRenderMirrorMode == 1&&isFrontCamera()));
        }
        return 0;
    }

    /**
     * Refused with -4 while an external push source (type 3) is set; otherwise the native engine
     * starts preview.
     */
    @Override
    public int startPreview() {
        if(mVideoSourceType == 3){
            return -4;
        }
        return nativeStartPreview();
    }

    @Override
    public int stopPreview() {
        return nativeStopPreview();
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        return nativeEnableLocalVideo(enabled);
    }

    @Override
    public int muteLocalVideoStream(boolean muted) {

        return nativeMuteLocalVideoStream(muted);
    }

    @Override
    public int muteRemoteVideoStream(String uid, boolean muted) {

        return nativeMuteRemoteVideoStream(uid, muted);
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        return nativeMuteAllRemoteVideoStreams(muted);
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean muted) {
        return nativeSetDefaultMuteAllRemoteVideoStreams(muted);

    }

    /**
     * Works only with the camera source (type 1), an open camera and a capturer; other sources
     * return -1, and a closed camera or missing capturer returns 0. With one camera it returns 0
     * at once. The caller then blocks on the latch until the capturer reports done or error, and 0
     * is returned either way.
     */
    @Override
    public int switchCamera() {
        if(mVideoSourceType!=1)
            return -1;
        if(isCameraOpen&&mVideoCapturer!=null) {
            if (CameraEnumerationAndroid.getDeviceCount() <= 1) {
                return 0;
            }
            final CountDownLatch controller = new CountDownLatch(1);
            // With two cameras, 1 becomes (1 + 1) % 2 = 0 and 0 becomes 1; the error callback
            // leaves the advanced value in place.
            mCameraId = (mCameraId + 1) % CameraEnumerationAndroid.getDeviceCount();
            mVideoCapturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean isFrontCamera) {
                    // Mirroring follows the facing the capturer reports: mode 0 mirrors the front
                    // camera, mode 1 mirrors only the front camera, and other modes turn mirroring
                    // off. Mirroring is skipped when no local canvas or view is set.
                    if (m_local_video_canvas != null && m_local_video_canvas.getView() != null) {
                        m_local_video_canvas.getView().setMirror(m_localRenderMirrorMode == 0 ? isFrontCamera : (isFrontCamera && m_localRenderMirrorMode == 1));
                    }
                    // Counting down on both success and error lets the waiting caller return
                    // whichever way the switch ends.
                    controller.countDown();
                }

                @Override
                public void onCameraSwitchError(String s) {
                    controller.countDown();
                }
            });
            try {
                controller.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * The camera capability queries and setters below all need a capturer from enableVideo;
     * without one the queries return false or 0 and the setters return 0 without doing anything.
     */
    @Override
    public boolean isCameraZoomSupported() {
        if(mVideoCapturer!=null) {
            return mVideoCapturer.isZoomSupported();
        }
        return false;
    }

    @Override
    public boolean isCameraTorchSupported() {
        if(mVideoCapturer!=null) {
            return mVideoCapturer.isTorchSupported();
        }
        return false;
    }

    @Override
    public boolean isCameraFocusSupported() {
        if(mVideoCapturer!=null) {
            return mVideoCapturer.isFocusSupported();
        }
        return false;
    }

    @Override
    public boolean isCameraExposurePositionSupported() {
        if(mVideoCapturer!=null) {
            return mVideoCapturer.isExposureSupported();
        }
        return false;
    }

    @Override
    public boolean isCameraAutoFocusFaceModeSupported() {
        if (mVideoCapturer != null) {
            return mVideoCapturer.isAutoFaceFocusSupported();
        }
        return false;
    }

    @Override
    public int setCameraZoomFactor(float factor) {
        if(mVideoCapturer!=null) {
            return mVideoCapturer.setZoom(factor);
        }
        return 0;
    }

    @Override
    public float getCameraMaxZoomFactor() {
        if(mVideoCapturer!=null) {
            return mVideoCapturer.getMaxZoom();
        }
        return 0;
    }

    @Override
    public int setCameraFocusPositionInPreview(float x, float y) {
        if(mVideoCapturer!=null) {
            return mVideoCapturer.setFocus(x, y);
        }
        return 0;
    }

    @Override
    public int setCameraExposurePosition(float x, float y) {
        if(mVideoCapturer!=null) {
            return mVideoCapturer.setExposure(x,y);
        }
        return 0;
    }

    /**
     * Always returns 0; the torch call gives no result here.
     */
    @Override
    public int setCameraTorchOn(boolean isOn) {
        if(mVideoCapturer!=null) {
            mVideoCapturer.setTorchMode(isOn);
        }
        return 0;
    }

    @Override
    public int setCameraAutoFocusFaceModeEnabled(boolean enabled) {
        if (mVideoCapturer != null) {
            mVideoCapturer.setCameraAutoFocusFaceModeEnabled(enabled);
        }
        return 0;
    }

    /**
     * Based only on mCameraId, which enableVideo and switchCamera maintain, not on asking the
     * camera.
     */
    private boolean isFrontCamera(){
        return mCameraId==1;
    }

    @Override
    public int renewToken(String token) {
        return nativeReNewToken(token);
    }

    /**
     * Only true does anything, making the speakerphone the default device; false leaves the
     * default unchanged and still returns 0.
     */
    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean b) {
        if(b){
            if(arAudioManager!=null)
                arAudioManager.setDefaultAudioDevice(ARAudioManager.AudioDevice.SPEAKER_PHONE);
        }
        return 0;
    }

    /**
     * false selects the earpiece as the default; both do nothing without an audio manager, and 0
     * is returned either way.
     */
    @Override
    public int setEnableSpeakerphone(boolean speaker) {
        if(arAudioManager!=null){
            if (speaker) {
                arAudioManager.setDefaultAudioDevice(ARAudioManager.AudioDevice.SPEAKER_PHONE);
            } else {
                arAudioManager.setDefaultAudioDevice(ARAudioManager.AudioDevice.EARPIECE);
            }
        }

        return 0;
    }

    /**
     * Reads the audio manager's selected device rather than the default chosen by the setters
     * above.
     */
    @Override
    public boolean isSpeakerphoneEnabled() {
        return arAudioManager.getSelectedAudioDevice() == ARAudioManager.AudioDevice.SPEAKER_PHONE;
    }

    /**
     * interval, smooth and report_vad are passed unchecked to the native engine.
     */
    @Override
    public int enableAudioVolumeIndication(int interval, int smooth, boolean report_vad) {

        return nativeEnableAudioVolumeIndication(interval,smooth,report_vad);
    }

    /**
     * Needs both storage permissions and an existing directory; an empty path, a missing path or a
     * path naming a regular file returns -1. An existing folder is passed to the native engine,
     * while an existing file at the same path is refused.
     */
    @Override
    public int setLogFile(String filepath) {
        if (!haveFilePerm()) {
            return -1;
        }
        if(TextUtils.isEmpty(filepath)){
            return -1;
        }
        File file = new File(filepath);
        if(!file.exists()){
            return -1;
        }
        if(file.isFile()){
            return -1;
        }
        return nativeSetLogFile(filepath);
    }

    @Override
    public int setLogFilter(int filter) {
        return nativesetLogFilter(filter);
    }

    @Override
    public int setLogFileSize(int fileSizeInKBytes) {
        return nativesetLogFileSize(fileSizeInKBytes);
    }

    @Override
    public int getConnectionState() {
        return nativeGetConnectionState();
    }

    @Override
    public int setParameters(String parameters) {
        return nativeSetParameters(parameters);
    }


    @Override
    public String getErrorDescription(int code) {
        return nativeGetErrorDescription(code);
    }

    @Override
    public String getCallId() {
        return nativeGetCallId();
    }

    /**
     * The flag is kept so a capturer created later by enableVideo gets it too; the current
     * capturer is updated at once. Always returns 0.
     */
    @Override
    public int enableFaceDetection(boolean enable) {
        this.enableFaceDetection = enable;
        if(mVideoCapturer != null){
            mVideoCapturer.enableFaceDetection(enable);
        }
        return 0;
    }

    /**
     * The mixing calls pass straight to the native mixer; no arguments are checked and the native
     * result is returned.
     */
    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return nativeStartAudioMixing(filePath,loopback,replace,cycle);
    }

    @Override
    public int stopAudioMixing() {
        return nativeStopAudioMixing();
    }

    @Override
    public int pauseAudioMixing() {
        return nativePauseAudioMixing();
    }

    @Override
    public int resumeAudioMixing() {
        return nativeResumeAudioMixing();
    }

    @Override
    public int adjustAudioMixingVolume(int volume) {
        return nativeAdjustAudioMixingVolume(volume);
    }

    @Override
    public int adjustAudioMixingPlayoutVolume(int volume) {
        return nativeAdjustAudioMixingPlayoutVolume(volume);
    }

    @Override
    public int adjustAudioMixingPublishVolume(int volume) {
        return nativeAdjustAudioMixingPublishVolume(volume);
    }

    @Override
    public int getAudioMixingPlayoutVolume() {
        return nativeGetAudioMixingPlayoutVolume();
    }

    @Override
    public int getAudioMixingPublishVolume() {
        return nativeGetAudioMixingPublishVolume();
    }

    @Override
    public IAudioEffectManager getAudioEffectManager() {
        return this;
    }

    @Override
    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        return 0;
    }



    @Override
    public boolean isTextureEncodeSupported() {
        return false;
    }

    /**
     * Switches mVideoSourceType between the external push source (3) and the camera (1), which
     * decides whether setupLocalVideo, startPreview, switchCamera and pushExternalVideoFrame are
     * allowed; the native result is not reported.
     */
    @Override
    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) {
        if(enable){
            mVideoSourceType = 3;
        }else{
            mVideoSourceType = 1;
        }
        nativeSetExternalVideoSource(enable,useTexture,pushMode);
    }

    /**
     * Returns false for a null frame or when the push source is not selected; otherwise true once
     * the frame is forwarded, whatever the native call returns. The frame's syncMode goes into the
     * native texflip parameter, and both EGL context fields are passed as given.
     */
    @Override
    public boolean pushExternalVideoFrame(ARVideoFrame arVideoFrame) {
        if(arVideoFrame == null)
            return false;
        if(mVideoSourceType!=3)
            return false;
        nativePushExternalVideoFrame(
                arVideoFrame.format,
                arVideoFrame.stride,
                arVideoFrame.height,
                arVideoFrame.timeStamp,
                arVideoFrame.rotation,
                arVideoFrame.cropLeft,
                arVideoFrame.cropRight,
                arVideoFrame.cropTop,
                arVideoFrame.cropBottom,
                arVideoFrame.textureID,
                arVideoFrame.buf,
                arVideoFrame.transform,
                arVideoFrame.syncMode,
                arVideoFrame.eglContext11,
                arVideoFrame.eglContext14,
                arVideoFrame.bufType
        );
        return true;
    }

    /**
     * null selects no video source (type 0) and returns -1; a source selects type 2 and is
     * registered natively at index 1, and 0 is returned whatever the native call gives. Either way
     * switchCamera, which needs type 1, stops working.
     */
    @Override
    public int setVideoSource(IVideoSource videoSource) {
        int code = 0;
        if(videoSource == null){
            code = -1;
            mVideoSourceType = 0;
        }else {
            mVideoSourceType = 2;
            nativeAddVideoCapturer(videoSource, 1);
        }
        return code;
    }

    /**
     * Remembers the format so each pushExternalAudioFrame can pass it along; pushing before this
     * call sends a rate and channel count of 0.
     */
    @Override
    public int setExternalAudioSource(boolean enable, int sampleRate, int channels) {
        this.mExAudioSampleRate = sampleRate;
        this.mExAudioChannels = channels;
        return nativeSetExternalAudioSource(enable,sampleRate,channels);
    }

    @Override
    public int pushExternalAudioFrame(byte[] data, long timestamp_ms) {
        return nativePushExternalAudioFrame(data,timestamp_ms,mExAudioSampleRate,mExAudioChannels);
    }

    /**
     * A null or empty id returns null. Under the instance lock it returns the default channel when
     * ids match, then any initialized extra channel with the id; a matching but uninitialized
     * entry is passed over, so a second entry for the id can be added.
     */
    @Override
    public RtcChannel createRtcChannel(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return null;
        }
        synchronized (this) {
            //default channel
            if (mDefaultRtcChannel != null
                    && mDefaultRtcChannel.channelId().equals(channelId)) {
                return mDefaultRtcChannel;
            }
            //other channel
            for (RtcChannelImpl rtcChannel : mRtcChannels) {
                if (rtcChannel.channelId() != null
                        && rtcChannel.channelId().equals(channelId)) {
                    if (rtcChannel.isInitialized()) {
                        return rtcChannel;
                    }
                }
            }
            // A 0 handle means the native engine created nothing, so null is returned and nothing
            // is stored; otherwise the wrapper is initialized with this engine and the handle
            // before it is listed.
            long nativeHandle = nativeCreateRtcChannel(channelId);
            if (nativeHandle == 0) {
                return null;
            } else {
                RtcChannelImpl rtcChannelImpl = new RtcChannelImpl();
                rtcChannelImpl.initialize(this, nativeHandle);
                mRtcChannels.add(rtcChannelImpl);
                return rtcChannelImpl;
            }
        }

    }

    @Override
    public int startEchoTest(int intervalInSeconds) {

        return nativeStartEchoTest(intervalInSeconds);
    }

    @Override
    public int stopEchoTest() {
        return nativeStopEchoTest();
    }

    @Override
    public int enableLastmileTest() {
        return nativeEnableLastmileTest();
    }

    @Override
    public int disableLastmileTest() {

        return nativeDisableLastmileTest();
    }

    /**
     * Unpacks the probe config's four fields; a null config throws NullPointerException.
     */
    @Override
    public int startLastmileProbeTest(LastmileProbeConfig config) {
        return nativeStartLastmileProbeTest(config.probeUplink,config.probeDownlink,config.expectedUplinkBitrate,config.expectedDownlinkBitrate);
    }

    @Override
    public int stopLastmileProbeTest() {

        return nativeStopLastmileProbeTest();
    }

    /**
     * A null url or config returns -2 without reaching the native engine; removeInjectStreamUrl
     * below does the same for a null url.
     */
    @Override
    public int addInjectStreamUrl(String url, LiveInjectStreamConfig config) {
        if(url ==null||config==null){
            return -2;
        }
        return nativeAddInjectStreamUrl(url,config);
    }
    @Override
    public int removeInjectStreamUrl(String url) {
        if(url ==null){
            return -2;
        }
        return nativeRemoveInjectStreamUrl(url);
    }

    @Override
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        return nativeAddPublishStreamUrl(url,transcodingEnabled);
    }

    @Override
    public int removePublishStreamUrl(String url) {
        return nativeRemovePublishStreamUrl(url);
    }

    /**
     * transcodingUsers, watermark and backgroundImage are passed alongside the whole object; a
     * null transcoding throws before reaching native.
     */
    @Override
    public int setLiveTranscoding(LiveTranscoding transcoding) {

        return nativeSetLiveTranscoding(transcoding,transcoding.transcodingUsers,transcoding.watermark,transcoding.backgroundImage);
    }

    /**
     * Needs a configuration, a source and one to three destinations; a fourth destination, an
     * empty map or a destination missing its channel name or uid returns -2 before anything is
     * sent. Destinations are copied into a HashSet, so entries equal by their equals merge, and
     * the native call gets them as an Object array in the set's order.
     */
    @Override
    public int startChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        if ( configuration == null||configuration.getDestChannelMediaInfos().size()==0||
                configuration.getSrcChannelMediaInfo()==null
                ) {
            return -2;//invalid argument
        }
        if (configuration.getDestChannelMediaInfos().size() >= 4) {
            return -2;
        }
        Set<ChannelMediaInfo> channelMediaInfoSet = new HashSet<>();
        Iterator<Map.Entry<String, ChannelMediaInfo>> iterator = configuration.getDestChannelMediaInfos().entrySet().iterator();
        Map.Entry<String, ChannelMediaInfo> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            if (TextUtils.isEmpty(entry.getValue().channelName)
                    || TextUtils.isEmpty(entry.getValue().uid)) {
                return -2;//invalid argument
            }
            channelMediaInfoSet.add(entry.getValue());
        }
        return nativeStartChannelMediaRelay(configuration.getSrcChannelMediaInfo(), channelMediaInfoSet.toArray());
    }

    @Override
    public int stopChannelMediaRelay() {
        return nativeStopChannelMediaRelay();
    }

    /**
     * Same validation and conversion as startChannelMediaRelay, sent to the native update call
     * instead.
     */
    @Override
    public int updateChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        if (configuration == null||configuration.getDestChannelMediaInfos().size()==0||
                configuration.getSrcChannelMediaInfo()==null
            ) {
            return -2;//invalid argument
        }
        if (configuration.getDestChannelMediaInfos().size() >= 4) {
            return -2;
        }
        Set<ChannelMediaInfo> channelMediaInfoSet = new HashSet<>();
        Iterator<Map.Entry<String, ChannelMediaInfo>> iterator = configuration.getDestChannelMediaInfos().entrySet().iterator();
        Map.Entry<String, ChannelMediaInfo> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            if (TextUtils.isEmpty(entry.getValue().channelName)
                    || TextUtils.isEmpty(entry.getValue().uid)) {
                return -2;//invalid argument
            }
            channelMediaInfoSet.add(entry.getValue());
        }

        return nativeUpdateChannelMediaRelay(configuration.getSrcChannelMediaInfo(), channelMediaInfoSet.toArray());
    }

    @Override
    public int setRemoteUserPriority(String uid, int userPriority) {
        return nativeSetRemoteUserPriority(uid, userPriority);
    }

    @Override
    public int setLocalPublishFallbackOption(int fallbackOption) {
        return nativeSetLocalPublishFallbackOption(fallbackOption);
    }

    @Override
    public int setRemoteSubscribeFallbackOption(int fallbackOption) {
        return nativeSetRemoteSubscribeFallbackOption(fallbackOption);
    }

    /**
     * A null or empty id returns -102 and the default channel returns -5, so only extra channels
     * can be destroyed. The first matching entry has its native handle released and is removed;
     * the loop returns straight after the removal, so its iterator never advances past the change.
     * An unknown id returns 0.
     */
    public int destroyRtcChannel(String channelId) {
        //invalid argument
        if (channelId == null
                || channelId.length() <= 0) {
            return -102;
        }
        synchronized (this) {
            //default channel
            if (mDefaultRtcChannel != null
                    && mDefaultRtcChannel.channelId().equals(channelId)) {
                return -5;//not ready
            }
            //other channel
            for (RtcChannelImpl rtcChannel : mRtcChannels) {
                if (rtcChannel.channelId() != null
                        && rtcChannel.channelId().equals(channelId)) {
                    int code = nativeRtcChannelRelease(rtcChannel.getNativeHandle());
                    mRtcChannels.remove(rtcChannel);
                    return code;
                }
            }
        }
        return 0;
    }

    @Override
    public long getNativehanlde() {
        return nativeGetNativehanlde();
    }


    /**
     * Logs whether the caller runs on the main looper's thread, with debugInfo as the prefix, and
     * returns that answer.
     */
    public static boolean checkIfInUIThread(String debugInfo) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Log.i("RtcEngine", debugInfo + " in UI Thread");
            return true;
        } else {
            Log.i("RtcEngine", debugInfo + " not in UI Thread");
            return false;
        }
    }

    /**
     * 获取进程内存
     * */
    private int getMemApp(){
        // These resource getters all delegate to the ARDeviceUtil built in the constructor and
        // return its figures unchanged.
        return arDeviceUtil.getProcessMemUsage();
    }

    /**
     * 获取系统内存占比
     * */
    private double getMemSysPercent(){
        return arDeviceUtil.getSysUsedPercentValue();
    }

    /**
     * 获取进程内存占比
     * */
    private double getMemAppPercent(){
        return arDeviceUtil.getProcessPercentValue();
    }

    /**
     * 获取进程CPU占用
     * */
    private double getCpuAppPercent(){
        return arDeviceUtil.getProcessCpuRate();
    }

    /**
     * 获取CPU占用
     * */
    private double getCpuSysPrecent(){
        return arDeviceUtil.getCpuUsage();
    }

    /**
     * 获取网络类型
     * */
    private int getNetType(){
        // Maps a type code of -1 to NETWORK_NO and stores that, so the code returned is never -1.
        if(mCurNetWorkType.type==-1){
            mCurNetWorkType = ARNetUtil.NetworkType.NETWORK_NO;
        }
        return mCurNetWorkType.type;
    }

    /**
     * 获取系统版本
     * */
    private String getOsVersion(){
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取设备型号
     * */
    private String getDeviceType(){
        return Build.MODEL;
    }

    /**
     * 获取运营商名字getSimOperatorName
     * */
    public String getNetOperator(){
        // Uses the weakly held context and returns the SIM operator name as TelephonyManager
        // reports it.
        TelephonyManager tm = (TelephonyManager)mContext.get().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimOperatorName();
    }
}
