/*
 * Stand-in for the anyRTC native engine (libarrtc and its servers can't be had here): a Robolectric
 * shadow of RtcEngineImpl's native methods that the app's calls reach. Engines of one channel in
 * this process see each other join and leave; no media is captured, encoded or sent.
 *
 * What it does:
 * - nativeCreate keeps the event handler RtcEngineImpl gives it (its forwarding handler) and
 *   returns a unique non-zero handle.
 * - nativeJoinChannel puts the engine in the process-wide channel of that id. The joiner is told
 *   onJoinChannelSuccess(channel, uid, 0), then onUserJoined(uid, 0) for each member already there
 *   and onFirstRemoteVideoDecoded(uid, 640, 480, 0) for each of them whose video is enabled and
 *   not muted; each member is told the same of the joiner.
 * - nativeLeaveChannle takes it out: the others get onUserOffline(uid, 0) and the leaver
 *   onLeaveChannel. nativeRelease leaves too (the engine's own handler is not told; the engine is
 *   gone) and closes the camera.
 * - nativeEnableVideo starts the capturer it is given (640x480 at 15 fps; the capturer reports the
 *   camera opening and its first frame) and nativeDisableVideo stops it.
 * - nativeMuteLocalAudioStream / nativeMuteLocalVideoStream tell the others
 *   onRemoteAudioStateChanged / onRemoteVideoStateChanged(uid, muted ? 0 : 2, muted ? 5 : 6, 0)
 *   (stopped / decoding, because the remote muted / unmuted) when the state changes.
 * - "First" is kept per receiver: a member whose video starts later (enabled or unmuted while in
 *   the channel) gives the others onFirstRemoteVideoDecoded then, once per channel session.
 * Every callback is posted to the main looper, never called inline, as the native engine calls back
 * from its own threads. Every other native method keeps Robolectric's default (0, false or null).
 */
package org.ar.rtc;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.webrtc.VideoCapturerAndroid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

// Not instrumented itself, though it sits in the SDK's (instrumented) package.
@DoNotInstrument
@Implements(value = RtcEngineImpl.class, isInAndroidSdk = false)
public class ShadowRtcEngineImpl {
    /** Joining while already in a channel: refused, as the join is rejected. */
    public static final int ERR_ALREADY_IN_CHANNEL = -17;
    /** Leaving without having joined: not ready (the SDK's own -5, "not ready"). */
    public static final int ERR_NOT_IN_CHANNEL = -5;

    /** Frame size and rate reported for video, and the capture started by enableVideo. */
    static final int VIDEO_WIDTH = 640;
    static final int VIDEO_HEIGHT = 480;
    static final int VIDEO_FPS = 15;

    private static final Object LOCK = new Object();
    /** channel id -> the engines in it, in joining order. */
    private static final Map<String, List<ShadowRtcEngineImpl>> CHANNELS = new HashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    private IRtcEngineEventHandler handler;
    private String channelId;
    private String uid;
    private boolean videoEnabled;
    private boolean localVideoMuted;
    private boolean localAudioMuted;
    private VideoCapturerAndroid capturer;
    /** uids whose first video this engine has been told of in its current channel session. */
    private final Set<String> videoDecoded = new HashSet<>();

    /**
     * Empties every channel between tests. Robolectric runs @Resetter methods only of shadows a
     * registered ShadowProvider lists, not of shadows named in robolectric.properties or
     * @Config(shadows), so the tests call this from their @After.
     */
    @Resetter
    public static void reset() {
        synchronized (LOCK) {
            CHANNELS.clear();
        }
    }

    @Implementation
    protected long nativeCreate(Object context, Object eglcontext, String appId, String packageName, Object iEngineEventHandler) {
        handler = (IRtcEngineEventHandler) iEngineEventHandler;
        return NEXT_HANDLE.getAndIncrement();
    }

    @Implementation
    protected void nativeRelease() {
        synchronized (LOCK) {
            leave(false);
        }
        stopCapturer();
        handler = null;
    }

    @Implementation
    protected int nativeJoinChannel(String token, String channelId, String info, String uid) {
        synchronized (LOCK) {
            if (this.channelId != null) {
                return ERR_ALREADY_IN_CHANNEL;
            }
            List<ShadowRtcEngineImpl> members = CHANNELS.get(channelId);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelId, members);
            }
            List<ShadowRtcEngineImpl> others = new ArrayList<>(members);
            members.add(this);
            this.channelId = channelId;
            this.uid = uid;
            videoDecoded.clear();

            final IRtcEngineEventHandler own = handler;
            post(own, h -> h.onJoinChannelSuccess(channelId, uid, 0));
            for (ShadowRtcEngineImpl other : others) {
                final String otherUid = other.uid;
                post(own, h -> h.onUserJoined(otherUid, 0));
                if (other.sendsVideo()) {
                    tellFirstVideo(other, this);
                }
                post(other.handler, h -> h.onUserJoined(uid, 0));
                if (sendsVideo()) {
                    tellFirstVideo(this, other);
                }
            }
        }
        return 0;
    }

    @Implementation
    protected int nativeLeaveChannle() {
        synchronized (LOCK) {
            if (channelId == null) {
                return ERR_NOT_IN_CHANNEL;
            }
            leave(true);
        }
        return 0;
    }

    @Implementation
    protected int nativeEnableVideo(Object object) {
        VideoCapturerAndroid next = object instanceof VideoCapturerAndroid ? (VideoCapturerAndroid) object : null;
        if (capturer != null && capturer != next) {
            capturer.stopCapture();
        }
        capturer = next;
        synchronized (LOCK) {
            boolean wasSending = sendsVideo();
            videoEnabled = true;
            if (!wasSending && sendsVideo()) {
                tellOthersFirstVideo();
            }
        }
        if (capturer != null) {
            capturer.startCapture(VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_FPS);
        }
        return 0;
    }

    @Implementation
    protected int nativeDisableVideo() {
        synchronized (LOCK) {
            videoEnabled = false;
        }
        stopCapturer();
        return 0;
    }

    @Implementation
    protected int nativeMuteLocalAudioStream(boolean muted) {
        synchronized (LOCK) {
            boolean changed = localAudioMuted != muted;
            localAudioMuted = muted;
            if (changed && channelId != null) {
                final String me = uid;
                tellOthers(h -> h.onRemoteAudioStateChanged(me, muted ? 0 : 2, muted ? 5 : 6, 0));
            }
        }
        return 0;
    }

    @Implementation
    protected int nativeMuteLocalVideoStream(boolean muted) {
        synchronized (LOCK) {
            boolean changed = localVideoMuted != muted;
            localVideoMuted = muted;
            if (changed && channelId != null) {
                final String me = uid;
                tellOthers(h -> h.onRemoteVideoStateChanged(me, muted ? 0 : 2, muted ? 5 : 6, 0));
                if (sendsVideo()) {
                    tellOthersFirstVideo();
                }
            }
        }
        return 0;
    }

    // ---- under LOCK ----

    private boolean sendsVideo() {
        return videoEnabled && !localVideoMuted;
    }

    private List<ShadowRtcEngineImpl> othersInChannel() {
        List<ShadowRtcEngineImpl> others = new ArrayList<>();
        List<ShadowRtcEngineImpl> members = channelId == null ? null : CHANNELS.get(channelId);
        if (members != null) {
            for (ShadowRtcEngineImpl m : members) {
                if (m != this) {
                    others.add(m);
                }
            }
        }
        return others;
    }

    private void tellOthers(Consumer<IRtcEngineEventHandler> event) {
        for (ShadowRtcEngineImpl other : othersInChannel()) {
            post(other.handler, event);
        }
    }

    private void tellOthersFirstVideo() {
        if (channelId == null) {
            return;
        }
        for (ShadowRtcEngineImpl other : othersInChannel()) {
            tellFirstVideo(this, other);
        }
    }

    /** Tells {@code receiver} of {@code sender}'s first video, once per channel session. */
    private static void tellFirstVideo(ShadowRtcEngineImpl sender, ShadowRtcEngineImpl receiver) {
        final String senderUid = sender.uid;
        if (receiver.videoDecoded.add(senderUid)) {
            post(receiver.handler, h -> h.onFirstRemoteVideoDecoded(senderUid, VIDEO_WIDTH, VIDEO_HEIGHT, 0));
        }
    }

    /** Leaves the current channel, if any; the others are told, and this engine if {@code tellSelf}. */
    private void leave(boolean tellSelf) {
        if (channelId == null) {
            return;
        }
        final String me = uid;
        List<ShadowRtcEngineImpl> others = othersInChannel();
        List<ShadowRtcEngineImpl> members = CHANNELS.get(channelId);
        if (members != null) {
            members.remove(this);
            if (members.isEmpty()) {
                CHANNELS.remove(channelId);
            }
        }
        for (ShadowRtcEngineImpl other : others) {
            other.videoDecoded.remove(me);
            post(other.handler, h -> h.onUserOffline(me, 0));
        }
        if (tellSelf) {
            post(handler, h -> h.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        }
        channelId = null;
        videoDecoded.clear();
    }

    // ---- helpers ----

    private void stopCapturer() {
        VideoCapturerAndroid c = capturer;
        capturer = null;
        if (c != null) {
            c.stopCapture();
        }
    }

    private static void post(final IRtcEngineEventHandler target, final Consumer<IRtcEngineEventHandler> event) {
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> event.accept(target));
    }
}
