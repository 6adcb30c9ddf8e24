/*
 * Stand-in for the anyRTC RTM native service (its library and servers can't be had here): a
 * Robolectric shadow of the native methods that the app's calls reach. Clients in this process
 * that join one channel see each other's messages and joins.
 *
 * The hub below plays the native side and the server: services (one per RtmClient, made by
 * ShadowRtmClientImpl.nativeInitialize), channel handles (each belongs to one service), message
 * handles, and the rooms: for each channel name, the channel handles joined to
 * it. Calls answer at once with the same codes the SDK Java layer checks (the SWIG enum holders'
 * values); results and events are never delivered inline but posted to the main looper, in call
 * order, and dropped if their service or channel handle is gone by then. Under Robolectric's
 * paused looper they arrive when the test idles the main looper.
 *
 * Natives not implemented here keep Robolectric's defaults (0, false, null): peer messages,
 * presence, attributes, member lists and counts, the call manager and invitations, log and
 * parameter calls.
 */
package org.ar.rtm;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ar.rtm.jni.ARRtmServiceJNI;
import org.ar.rtm.jni.CHANNEL_MESSAGE_ERR_CODE;
import org.ar.rtm.jni.IChannelEventHandler;
import org.ar.rtm.jni.IMessage;
import org.ar.rtm.jni.IRtmServiceEventHandler;
import org.ar.rtm.jni.JOIN_CHANNEL_ERR;
import org.ar.rtm.jni.LEAVE_CHANNEL_ERR;
import org.ar.rtm.jni.LOGIN_ERR_CODE;
import org.ar.rtm.jni.LOGOUT_ERR_CODE;
import org.ar.rtm.jni.MESSAGE_TYPE;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(value = ARRtmServiceJNI.class, isInAndroidSdk = false)
public class ShadowARRtmServiceJNI {

    private static final class Service {
        final long handle;
        final String appId;
        final IRtmServiceEventHandler handler;
        boolean loggedIn;
        String userId;

        Service(long handle, String appId, IRtmServiceEventHandler handler) {
            this.handle = handle;
            this.appId = appId;
            this.handler = handler;
        }
    }

    private static final class Channel {
        final long handle;
        final Service owner;
        final String name;
        final IChannelEventHandler handler;
        boolean joined;
        /** The owner's user id while joined (the owner may log out before the channel is released). */
        String userId;

        Channel(long handle, Service owner, String name, IChannelEventHandler handler) {
            this.handle = handle;
            this.owner = owner;
            this.name = name;
            this.handler = handler;
        }
    }

    private static final class Message {
        final long id;
        String text;
        long serverReceivedTs;

        Message(long id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    private interface ServiceEvent {
        void deliver(IRtmServiceEventHandler handler);
    }

    private interface ChannelEvent {
        void deliver(IChannelEventHandler handler);
    }

    private static final Object LOCK = new Object();
    private static final Map<Long, Service> services = new HashMap<>();
    private static final Map<Long, Channel> channels = new HashMap<>();
    private static final Map<Long, Message> messages = new HashMap<>();
    /** Channel name to the channel handles joined to it, in join order. */
    private static final Map<String, List<Channel>> rooms = new HashMap<>();
    private static long nextHandle = 1;
    private static long nextMessageId = 1;
    /** The application of the test that made the hub's services (see createService). */
    private static WeakReference<Object> hubApplication;

    private static final int MESSAGE_TYPE_TEXT = MESSAGE_TYPE.MESSAGE_TYPE_TEXT.swigValue();

    /**
     * Clears the hub: every service, channel and message handle, and every room. A test
     * may call it itself (see createService).
     */
    @Resetter
    public static void reset() {
        synchronized (LOCK) {
            services.clear();
            channels.clear();
            messages.clear();
            rooms.clear();
            hubApplication = null;
            // the handle and id counters go on, so a stale handle never names a new object
        }
    }

    /**
     * Called by ShadowRtmClientImpl.nativeInitialize. Robolectric calls @Resetter methods only
     * for shadows of its own generated providers, so the hub also clears itself when the first
     * service of a new test (a new application) is made: clients of an earlier test never meet
     * this one's.
     */
    static long createService(String appId, IRtmServiceEventHandler handler) {
        Object application = RuntimeEnvironment.getApplication();
        synchronized (LOCK) {
            if (hubApplication == null || hubApplication.get() != application) {
                reset();
                hubApplication = new WeakReference<>(application);
            }
            long handle = nextHandle++;
            services.put(handle, new Service(handle, appId, handler));
            return handle;
        }
    }

    // ---- service ----

    /**
     * Records the user and posts onLoginSuccess. At once: NOT_INITIALIZED for an unknown or
     * released service, INVALID_APP_ID for an empty app id, INVALID_ARGUMENT for an empty user
     * id, ALREADY_LOGGED_IN while this service is logged in. The token is not checked.
     */
    @Implementation
    protected static int nativeLogin(long handle, String token, String userNameId) {
        synchronized (LOCK) {
            Service service = services.get(handle);
            if (service == null) {
                return LOGIN_ERR_CODE.LOGIN_ERR_NOT_INITIALIZED.swigValue();
            }
            if (service.appId == null || service.appId.isEmpty()) {
                return LOGIN_ERR_CODE.LOGIN_ERR_INVALID_APP_ID.swigValue();
            }
            if (userNameId == null || userNameId.isEmpty()) {
                return LOGIN_ERR_CODE.LOGIN_ERR_INVALID_ARGUMENT.swigValue();
            }
            if (service.loggedIn) {
                return LOGIN_ERR_CODE.LOGIN_ERR_ALREADY_LOGGED_IN.swigValue();
            }
            service.loggedIn = true;
            service.userId = userNameId;
            toService(service, IRtmServiceEventHandler::onLoginSuccess);
            return LOGIN_ERR_CODE.LOGIN_ERR_OK.swigValue();
        }
    }

    /**
     * Leaves every channel of this service still joined (each gets onLeave(0), the others in its
     * room onMemberLeft and onMemberCountUpdated), then posts onLogout(0). REJECTED when the
     * service is unknown or not logged in.
     */
    @Implementation
    protected static int nativeLogout(long handle) {
        synchronized (LOCK) {
            Service service = services.get(handle);
            if (service == null || !service.loggedIn) {
                return LOGOUT_ERR_CODE.LOGOUT_ERR_REJECTED.swigValue();
            }
            for (Channel channel : new ArrayList<>(channels.values())) {
                if (channel.owner == service && channel.joined) {
                    leaveRoom(channel, true);
                }
            }
            service.loggedIn = false;
            service.userId = null;
            final int ok = LOGOUT_ERR_CODE.LOGOUT_ERR_OK.swigValue();
            toService(service, h -> h.onLogout(ok));
            return ok;
        }
    }

    /** Drops the service and its channels (leaving their rooms; the others are told). */
    @Implementation
    protected static void nativeRelease(long handle) {
        synchronized (LOCK) {
            Service service = services.remove(handle);
            if (service == null) {
                return;
            }
            for (Channel channel : new ArrayList<>(channels.values())) {
                if (channel.owner == service) {
                    releaseChannel(channel);
                }
            }
        }
    }

    // ---- messages ----

    /** A text message (type 1) with a new id; 0 for an unknown service. */
    @Implementation
    protected static long nativeCreateMessageSWIG1(long handle, String topic) {
        synchronized (LOCK) {
            if (!services.containsKey(handle)) {
                return 0;
            }
            return newMessage(topic, 0);
        }
    }

    @Implementation
    protected static void nativeSetText(long handle, String value) {
        synchronized (LOCK) {
            Message message = messages.get(handle);
            if (message != null) {
                message.text = value;
            }
        }
    }

    @Implementation
    protected static String nativeMessageGetText(long handle) {
        synchronized (LOCK) {
            Message message = messages.get(handle);
            return message == null ? null : message.text;
        }
    }

    @Implementation
    protected static int nativeMessageGetType(long handle) {
        synchronized (LOCK) {
            return messages.containsKey(handle) ? MESSAGE_TYPE_TEXT : MESSAGE_TYPE.MESSAGE_TYPE_UNDEFINED.swigValue();
        }
    }

    @Implementation
    protected static long nativeMessageGetId(long handle) {
        synchronized (LOCK) {
            Message message = messages.get(handle);
            return message == null ? 0 : message.id;
        }
    }

    /** The time the hub took the message in (0 until it is sent). */
    @Implementation
    protected static long nativeGetServerReceivedTs(long handle) {
        synchronized (LOCK) {
            Message message = messages.get(handle);
            return message == null ? 0 : message.serverReceivedTs;
        }
    }

    /** Every message is delivered live. */
    @Implementation
    protected static boolean nativeIsOfflineMessage(long handle) {
        return false;
    }

    @Implementation
    protected static void nativeMessageRelease(long handle) {
        synchronized (LOCK) {
            messages.remove(handle);
        }
    }

    // ---- channels ----

    /** A channel handle of the service, not yet joined; 0 for an unknown service or empty name. */
    @Implementation
    protected static long nativeCreateChannel(long handle, String topicName, IChannelEventHandler event) {
        synchronized (LOCK) {
            Service service = services.get(handle);
            if (service == null || topicName == null || topicName.isEmpty()) {
                return 0;
            }
            long channelHandle = nextHandle++;
            channels.put(channelHandle, new Channel(channelHandle, service, topicName, event));
            return channelHandle;
        }
    }

    /**
     * Adds the channel to its room, posts onJoinSuccess to it and onMemberJoined(userId),
     * onMemberCountUpdated(n) to the room's other channels. REJECTED at once when the channel is
     * unknown, already joined, or its service is not logged in.
     */
    @Implementation
    protected static int nativeChannelJoin(long handle) {
        synchronized (LOCK) {
            Channel channel = channels.get(handle);
            if (channel == null || channel.joined || !channel.owner.loggedIn) {
                return JOIN_CHANNEL_ERR.JOIN_CHANNEL_ERR_REJECTED.swigValue();
            }
            List<Channel> room = rooms.get(channel.name);
            if (room == null) {
                room = new ArrayList<>();
                rooms.put(channel.name, room);
            }
            List<Channel> others = new ArrayList<>(room);
            room.add(channel);
            channel.joined = true;
            channel.userId = channel.owner.userId;
            final String userId = channel.userId;
            final int count = room.size();
            toChannel(channel, IChannelEventHandler::onJoinSuccess);
            for (Channel other : others) {
                toChannel(other, h -> h.onMemberJoined(userId));
                toChannel(other, h -> h.onMemberCountUpdated(count));
            }
            return JOIN_CHANNEL_ERR.JOIN_CHANNEL_ERR_OK.swigValue();
        }
    }

    /**
     * Takes the channel out of its room, posts onLeave(0) to it and onMemberLeft(userId),
     * onMemberCountUpdated(n) to the others. REJECTED at once when it is not joined.
     */
    @Implementation
    protected static int nativeChannelLeave(long handle) {
        synchronized (LOCK) {
            Channel channel = channels.get(handle);
            if (channel == null || !channel.joined) {
                return LEAVE_CHANNEL_ERR.LEAVE_CHANNEL_ERR_REJECTED.swigValue();
            }
            leaveRoom(channel, true);
            return LEAVE_CHANNEL_ERR.LEAVE_CHANNEL_ERR_OK.swigValue();
        }
    }

    @Implementation
    protected static int nativeChannelSendMessageSWIG0(long handle, long message) {
        return sendToChannel(handle, message);
    }

    /** The offline and historical flags change nothing here: every member is online. */
    @Implementation
    protected static int nativeChannelSendMessageSWIG1(long handle, long message, boolean option1, boolean option2) {
        return sendToChannel(handle, message);
    }

    /** Drops the channel handle; a joined channel leaves its room first (the others are told). */
    @Implementation
    protected static void nativeChannelRelease(long handle) {
        synchronized (LOCK) {
            Channel channel = channels.get(handle);
            if (channel != null) {
                releaseChannel(channel);
            }
        }
    }

    @Implementation
    protected static String nativeGetChannelId(long handle) {
        synchronized (LOCK) {
            Channel channel = channels.get(handle);
            return channel == null ? null : channel.name;
        }
    }

    // ---- the hub's own steps (callers hold LOCK, except where noted) ----

    /**
     * Stamps the message, posts onSendMessageResult(messageId, 0) to the sender, and to every
     * other channel in the room onMessageReceived(senderUserId, a new message handle copying the
     * text). FAILURE at once when the channel is not joined or the message is unknown.
     */
    private static int sendToChannel(long handle, long messageHandle) {
        synchronized (LOCK) {
            Channel channel = channels.get(handle);
            Message message = messages.get(messageHandle);
            if (channel == null || !channel.joined || message == null) {
                return CHANNEL_MESSAGE_ERR_CODE.CHANNEL_MESSAGE_ERR_FAILURE.swigValue();
            }
            message.serverReceivedTs = System.currentTimeMillis();
            final long messageId = message.id;
            final String text = message.text;
            final long serverReceivedTs = message.serverReceivedTs;
            final String senderUserId = channel.userId;
            final int ok = CHANNEL_MESSAGE_ERR_CODE.CHANNEL_MESSAGE_ERR_OK.swigValue();
            toChannel(channel, h -> h.onSendMessageResult(messageId, ok));
            for (Channel other : rooms.get(channel.name)) {
                if (other != channel) {
                    toChannel(other, h -> h.onMessageReceived(senderUserId,
                            new IMessage(newMessageLocked(text, serverReceivedTs), true)));
                }
            }
            return ok;
        }
    }

    private static void leaveRoom(Channel channel, boolean tellChannel) {
        List<Channel> room = rooms.get(channel.name);
        if (room != null) {
            room.remove(channel);
            if (room.isEmpty()) {
                rooms.remove(channel.name);
            }
        }
        channel.joined = false;
        final String userId = channel.userId;
        channel.userId = null;
        if (tellChannel) {
            final int ok = LEAVE_CHANNEL_ERR.LEAVE_CHANNEL_ERR_OK.swigValue();
            toChannel(channel, h -> h.onLeave(ok));
        }
        if (room != null) {
            final int count = room.size();
            for (Channel other : room) {
                toChannel(other, h -> h.onMemberLeft(userId));
                toChannel(other, h -> h.onMemberCountUpdated(count));
            }
        }
    }

    private static void releaseChannel(Channel channel) {
        if (channel.joined) {
            leaveRoom(channel, false);
        }
        channels.remove(channel.handle);
    }

    private static long newMessage(String text, long serverReceivedTs) {
        long handle = nextHandle++;
        Message message = new Message(nextMessageId++, text);
        message.serverReceivedTs = serverReceivedTs;
        messages.put(handle, message);
        return handle;
    }

    /** For posted events, which run without LOCK. */
    private static long newMessageLocked(String text, long serverReceivedTs) {
        synchronized (LOCK) {
            return newMessage(text, serverReceivedTs);
        }
    }

    // ---- delivery: always posted to the main looper, never inline ----

    private static void toService(final Service service, final ServiceEvent event) {
        post(() -> {
            synchronized (LOCK) {
                if (services.get(service.handle) != service || service.handler == null) {
                    return;
                }
            }
            event.deliver(service.handler);
        });
    }

    private static void toChannel(final Channel channel, final ChannelEvent event) {
        post(() -> {
            synchronized (LOCK) {
                if (channels.get(channel.handle) != channel || channel.handler == null) {
                    return;
                }
            }
            event.deliver(channel.handler);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
