/*
 * Wraps a native media player behind a Java API. The constructor allocates two direct buffers,
 * creates the native player whose handle mNativetestrId is passed to most native calls, and binds
 * an event handler to a looper. Control calls forward to native methods after a few argument
 * checks. The native side calls the static postEvent, onVideoFrame and onAudioFrame with a weak
 * reference to the player. Events are posted to InternalEventHandler and fanned out to player
 * observers on the looper thread. Frames are copied out of the shared buffers and handed to frame
 * observers on the calling thread.
 */
package org.ar.rtc.mediaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.webrtc.RendererCommon;
import org.webrtc.TextureViewRenderer;
import org.webrtc.VideoRenderer;

public class ARMediaPlayer implements IMediaPlayerKit {
    private static final String TAG = ARMediaPlayer.class.getSimpleName() + "[player]";

    /**
     * Message codes matched against CallbackMessage.getWhat in InternalEventHandler.handleMessage;
     * any other code is logged as unknown and dropped.
     */
    private static final int POSITION_CHANGED = 1;
    private static final int PLAYER_STATE_CHANGED = 0;
    private static final int PLAYER_EVENT = 2;
    private static final int META_DATA = 3;

    /**
     * Capacities of the direct buffers the frame callbacks read from. A frame's computed length
     * must not exceed them, since Buffer.limit throws IllegalArgumentException past the capacity.
     * The audio buffer holds 8 * 1024 = 8192 bytes.
     */
    private static final int VIDEO_DEFAULT_BUFFER_SIZE = 3499200;
    private static final int AUDIO_DEFAULT_BUFFER_SIZE = 8 * 1024;


    private InternalEventHandler mEventHandler;
    /**
     * Handle returned by nativeInitialize; every native call that targets this particular player
     * takes it as its first argument.
     */
    public long mNativetestrId;
    private View renderView = null;
    public ByteBuffer audioBuffer = null;
    public ByteBuffer videoBuffer = null;
    /**
     * Observer lists. Registration skips duplicates, and the two frame lists decide whether native
     * frame callbacks are switched on.
     */
    private List<VideoFrameObserver> mVideoFrameOsbservers;
    private List<AudioFrameObserver> mAudioFrameObservers;
    private List<MediaPlayerObserver> mPlayerObservers;

    private static boolean isLoadNative = false;

    /**
     * Buffers exist before nativeInitialize runs. setLooper runs last and binds events to the
     * constructing thread's looper, or to the main looper if that thread has none.
     */
    public ARMediaPlayer(Context context) {
        videoBuffer = ByteBuffer.allocateDirect(VIDEO_DEFAULT_BUFFER_SIZE);
        audioBuffer = ByteBuffer.allocateDirect(AUDIO_DEFAULT_BUFFER_SIZE);
        mNativetestrId = nativeInitialize(context);
        mVideoFrameOsbservers = new ArrayList<>();
        mAudioFrameObservers = new ArrayList<>();
        mPlayerObservers = new ArrayList<>();
        setLooper(null);
    }


    /**
     * Returns -1 without reaching native code when uri is null or empty (TextUtils.isEmpty covers
     * both) or startPos is negative; otherwise returns the native result.
     */
    public int open(String uri, long startPos) {
        if (TextUtils.isEmpty(uri)) {
            return -1;
        }
        if (startPos < 0) {
            return -1;
        }
        return nativeOpen(mNativetestrId, uri, startPos);
    }

    public int play() {
        return nativePlay(mNativetestrId);
    }

    /**
     * Only a TextureViewRenderer is accepted; any other view, or null, gives -1 and leaves
     * renderView unchanged. The view is wrapped in a VideoRenderer, and that renderer's pointer is
     * handed to the native player.
     */
    public int setView(TextureView textureView) {
        if (!(textureView instanceof TextureViewRenderer)) {
            return -1;
        }
        renderView = textureView;
        VideoRenderer render = new VideoRenderer((TextureViewRenderer) textureView);
        return nativeSetview(mNativetestrId, render.GetRenderPointer());
    }

    /**
     * Needs a prior successful setView, else -1. Mode 1 selects SCALE_ASPECT_FILL, and every other
     * value, including 0 and negatives, selects SCALE_ASPECT_FIT. The change is applied to the
     * Java renderer only.
     */
    public int setRenderMode(int renderMode) {
        View currentRenderView = renderView;
        if (currentRenderView == null) return -1;
        RendererCommon.ScalingType scalingType;
        switch (renderMode) {
            case 1:
                scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
                break;
            default:
                scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
        }
        ((TextureViewRenderer) currentRenderView).setScalingType(scalingType);
        return 0;
    }

    public int pause() {
        return nativePause(mNativetestrId);
    }

    public int stop() {
        return nativeStop(mNativetestrId);
    }

    /**
     * Unlike open or play, this call and the next three pass no player handle to native code.
     */
    public int setPlayerOption(String key, int value) {
        return nativeSetPlayerOption(key, value);
    }

    public int changePlaybackSpeed(PlayerConstans.MediaPlayerPlaySpeed speed) {
        return nativeChangePlaybackSpeed(PlayerConstans.MediaPlayerPlaySpeed.getValue(speed));
    }

    public int selectAudioTrack(int track) {
        return nativeSelectAudioTrack(track);
    }

    public int setLogFilter(int log) {
        // The mask keeps only bits 0 to 3 and bit 11; for example 0xFFFF becomes 0x80f and 0x10
        // becomes 0.
        return nativeSetLogFilter(log & 0x80f);
    }

    public int seek(long pos) {
        return nativeSeek(mNativetestrId, pos);
    }

    public int mute(boolean mute) {
        return nativeMute(mNativetestrId, mute);
    }

    public boolean isMuted() {
        return nativeIsmuted(mNativetestrId);
    }

    public int adjustPlayoutVolume(int volume) {
        return nativeAdjustPlayoutVolume(mNativetestrId, volume);
    }


    public int getPlayoutVolume() {
        return nativeGetPlayoutVolume(mNativetestrId);
    }

    public long getPlayPosition() {
        return nativeGetPlayPosition(mNativetestrId);
    }

    public long getDuration() {
        return nativeGetDuration(mNativetestrId);
    }

    public int getState() {
        return nativeGetState(mNativetestrId);
    }

    public int getStreamCount() {
        return nativeGetStreamCount(mNativetestrId);
    }

    /**
     * Passes only the stream index, not the player handle.
     */
    public MediaStreamInfo getStreamInfo(int index) {
        return nativeGetStreamInfo(index);
    }


    /**
     * The handler is cleared first, so postEvent drops any later native event. Observer lists are
     * emptied before nativeDestory, so callbacks arriving during teardown find no one to notify.
     * Afterwards the buffers and handler are null, so this must be the last call on the instance.
     */
    public int destroy() {
        mEventHandler = null;
        renderView = null;
        mPlayerObservers.clear();
        mAudioFrameObservers.clear();
        mVideoFrameOsbservers.clear();
        nativeDestory(mNativetestrId);
        if (audioBuffer != null) {
            audioBuffer.clear();
            audioBuffer = null;
        }
        if (videoBuffer != null) {
            videoBuffer.clear();
            videoBuffer = null;
        }
        mNativeMediaPlayerId = 0;
        return 0;
    }

    /**
     * Adding an observer that is already present changes nothing; both player-observer methods
     * always return 0.
     */
    public int registerPlayerObserver(MediaPlayerObserver observer) {
        if (!mPlayerObservers.contains(observer)) {
            mPlayerObservers.add(observer);
        }
        return 0;
    }

    public int unRegisterPlayerObserver(MediaPlayerObserver observer) {
        if (mPlayerObservers.contains(observer)) {
            mPlayerObservers.remove(observer);
        }
        return 0;
    }


    /**
     * The native callback is enabled on every call, since the list can never be empty right after
     * the add.
     */
    public int registerVideoFrameObserver(VideoFrameObserver observer) {
        if (!mVideoFrameOsbservers.contains(observer)) {
            mVideoFrameOsbservers.add(observer);
        }
        if (mVideoFrameOsbservers.size() > 0) {
            nativeEnableVideoFrameCallback(true);
        }
        return 0;
    }

    public int registerAudioFrameObserver(AudioFrameObserver observer) {
        if (!mAudioFrameObservers.contains(observer)) {
            mAudioFrameObservers.add(observer);
        }
        if (mAudioFrameObservers.size() > 0) {
            nativeEnableAudioFrameCallback(true);
        }
        return 0;
    }

    /**
     * Native video callbacks are switched off only when the list ends up empty. Removing an
     * unknown observer from an empty list still sends the disable call.
     */
    @Override
    public void unRegisterVideoFrameObserver(VideoFrameObserver observer) {
        if (mVideoFrameOsbservers.contains(observer)) {
            mVideoFrameOsbservers.remove(observer);
        }
        if(mVideoFrameOsbservers.size() == 0){
            nativeEnableVideoFrameCallback(false);
        }
    }

    @Override
    public void unRegisterAudioFrameObserver(AudioFrameObserver observer) {
        if(mAudioFrameObservers.contains(observer)){
            mAudioFrameObservers.remove(observer);
        }
        if(mAudioFrameObservers.size() == 0){
            nativeEnableAudioFrameCallback(false);
        }
    }

    /**
     * Binds the handler to the calling thread's looper when it has one, else to the main looper,
     * so observer callbacks run on that thread. The looper argument is not read.
     */
    private int setLooper(Looper looper) {
        Looper myLooper = Looper.myLooper();
        if (myLooper != null) {
            mEventHandler = new InternalEventHandler(this, myLooper);
        } else {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                mEventHandler = new InternalEventHandler(this, mainLooper);
            } else {
                if (mainLooper == null) {
                    mEventHandler = new InternalEventHandler(this, Looper.getMainLooper());
                } else {
                    mEventHandler = null;
                }
            }
        }
        return 0;
    }

    /**
     * Called from native code when an interesting event happens.
     *
     * @param msg CallbackMessage message be sent to {@link InternalEventHandler }.
     */
    private static void postEvent(CallbackMessage msg) {
        Log.i(TAG,
                "post_event:" + msg.getWhat() + " " + msg.getState() + " " + msg.getValue() + " " + msg.getError());
        // The native side carries the player as a WeakReference. Events for a collected player, or
        // one whose handler was cleared by destroy, are dropped. The CallbackMessage travels in
        // Message.obj, and its what value selects the branch in handleMessage.
        if (msg.getNativePlayer() != null) {
            ARMediaPlayer mPlayer = ((WeakReference<ARMediaPlayer>) msg.getNativePlayer()).get();
            if (mPlayer != null) {
                if (mPlayer.mEventHandler != null) {
                    Message message = mPlayer.mEventHandler.obtainMessage(msg.getWhat(), msg);
                    mPlayer.mEventHandler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Does nothing if the player has already been collected.
     */
    private static void onVideoFrame(Object playWeakRef, int type, int width,
                                     int height, int size, int format,
                                     long renderTimeMs) {

        ARMediaPlayer mPlayer = ((WeakReference<ARMediaPlayer>) playWeakRef).get();
        if (mPlayer != null) {
            // I420 frame length
            int length = width * height * 3 / 2;
            // A 640x480 frame, for example, gives 640 * 480 * 3 / 2 = 460800 bytes. The limit,
            // get, flip, put, flip sequence copies the first length bytes into the array. It then
            // leaves the buffer at position 0 with limit length, ready for the observer and for
            // the next callback, which reads from position 0.
            final byte[] bytes = new byte[length];
            mPlayer.videoBuffer.limit(length);
            mPlayer.videoBuffer.get(bytes);
            mPlayer.videoBuffer.flip();
            mPlayer.videoBuffer.put(bytes);
            mPlayer.videoBuffer.flip();
            VideoFrame videoFrame = new VideoFrame(type, mPlayer.videoBuffer, bytes, width, height, size, format, renderTimeMs);

            // Observers run on the thread that invoked this callback, not the handler's looper,
            // and each receives the same VideoFrame instance.
            for (VideoFrameObserver observer : mPlayer.mVideoFrameOsbservers) {
                observer.onFrame(videoFrame);
            }
        }
    }

    private static void onAudioFrame(Object playWeakRef, int numberOfFrames,
                                     int sampleRate, int channels, int size,
                                     long renderTimeMs) {

        ARMediaPlayer mPlayer = ((WeakReference<ARMediaPlayer>) playWeakRef).get();
        if (mPlayer != null) {
            // Frame count times bytes per frame; for example, 480 frames of 4 bytes give 1920
            // bytes, within the 8192-byte buffer. The same copy sequence as for video resets the
            // buffer to position 0.
            int length = numberOfFrames * size;
            final byte[] bytes = new byte[length];
            mPlayer.audioBuffer.limit(length);
            mPlayer.audioBuffer.get(bytes);
            mPlayer.audioBuffer.flip();
            mPlayer.audioBuffer.put(bytes);
            mPlayer.audioBuffer.flip();
            AudioFrame audioFrame = new AudioFrame(mPlayer.audioBuffer, bytes, sampleRate, size, channels, numberOfFrames, renderTimeMs);
            for (AudioFrameObserver observer : mPlayer.mAudioFrameObservers) {
                observer.onFrame(audioFrame);
            }
        }
    }

    /**
     * Handle the callback message from C++ and further notify to the registered observers.
     */
    private static class InternalEventHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep the player alive.
         */
        private final WeakReference<ARMediaPlayer> mWeakPlayer;

        public InternalEventHandler(ARMediaPlayer player, Looper looper) {
            super(looper);
            mWeakPlayer = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            ARMediaPlayer player = mWeakPlayer.get();
            // Drops the message when the player is gone or when mNativeMediaPlayerId is zero, the
            // value destroy writes.
            if (player == null || player.mNativeMediaPlayerId == 0) {
                Log.w(TAG, "ARMediaPlayer went away with unhandled events");
                return;
            }
            CallbackMessage callbackMessage = (CallbackMessage) msg.obj;

            // Each branch converts the raw ints through ToolUtil and then notifies every player
            // observer in registration order.
            if (msg.what == PLAYER_STATE_CHANGED) {
                for (MediaPlayerObserver observer : player.mPlayerObservers) {
                    observer.onPlayerStateChanged(ToolUtil.getMediaPlayerStateFromInt(callbackMessage.getState()), ToolUtil.getMediaPlayerErrorFromInt(callbackMessage.getError()));
                }
            } else if (msg.what == POSITION_CHANGED) {
                for (MediaPlayerObserver observer : player.mPlayerObservers) {
                    observer.onPositionChanged(callbackMessage.getValue());
                }
            } else if (msg.what == PLAYER_EVENT) {
                for (MediaPlayerObserver observer : player.mPlayerObservers) {
                    observer.onPlayerEvent(ToolUtil.getMediaPlayerEventFromInt(callbackMessage.getValue()));
                }
            } else if (msg.what == META_DATA) {
                for (MediaPlayerObserver observer : player.mPlayerObservers) {
                    observer.onMetaData(ToolUtil.getMediaPlayerMetadataTypeFromInt(callbackMessage.getValue()), callbackMessage.getInfo());
                }
            } else {
                Log.e(TAG, "Unknown message type " + msg.what);
            }
        }
    }

    private native long nativeInitialize(Object clientData);

    private native int nativeSetview(long playerId, long renderPointer);

    private native int nativeSetPlayerOption(String key, int value);

    private native int nativePlay(long playerId);

    private native int nativePause(long playerId);

    private native int nativeOpen(long playerId, String url, long startPos);

    private native int nativeStop(long playerId);

    private native int nativeChangePlaybackSpeed(int speed);

    private native int nativeSelectAudioTrack(int track);

    private native int nativeSetLogFilter(int filterLog);

    private native int nativeSeek(long playerId, long pos);

    private native int nativeMute(long playerId, boolean mute);

    private native boolean nativeIsmuted(long playerId);

    private native int nativeAdjustPlayoutVolume(long playerId, int volume);

    private native int nativeGetPlayoutVolume(long playerId);

    private native int nativeGetPlayPosition(long playerId);

    private native int nativeGetDuration(long playerId);

    private native int nativeGetState(long playerId);

    private native int nativeGetStreamCount(long playerId);

    private native MediaStreamInfo nativeGetStreamInfo(int streamIndex);

    private native int nativeDestory(long playerId);

    private native int nativeEnableVideoFrameCallback(boolean enabled);

    private native int nativeEnableAudioFrameCallback(boolean enabled);

    public native static int nativeSetupAvJniEnv();


    private int mListenerContext;

    private native int nativeConnect(String token, String cname, String uid);

    private native int nativePublishVideo();

    private native int nativePublishAudio();

    private native int nativeAdjustPublishSignalVolume(int volume);

    private native int nativeUnPublishVideo();

    private native int nativeUnPublishAudio();

    private native int nativeDisconnect();


    /**
     * Read by InternalEventHandler and zeroed by destroy; it is separate from the handle kept in
     * mNativetestrId.
     */
    public long mNativeMediaPlayerId;
    private long mNativeMediaDataSource;

    private long mNativeAndroidIO;

}
