/*
 * Connects one named chat channel to a native channel object and turns native result codes and
 * events into Java callbacks. attach builds an inner event handler and passes it to the native
 * createChannel. join, leave, sendMessage and getMembers each call the native channel and, if it
 * accepts the request, store the caller's callback. Otherwise they report failure right away. The
 * handler later removes the stored callback and completes it. mChannelLock guards the native
 * channel and client. mChannelCallbackLock guards the pending callbacks, and request methods take
 * it inside mChannelLock. detach and release drop the native objects, after which every request
 * fails immediately.
 */
package org.ar.rtm.internal;

import android.util.LruCache;

import java.util.ArrayList;
import java.util.List;

import org.ar.rtm.ErrorInfo;
import org.ar.rtm.ResultCallback;
import org.ar.rtm.RtmChannel;
import org.ar.rtm.RtmChannelAttribute;
import org.ar.rtm.RtmChannelListener;
import org.ar.rtm.RtmChannelMember;
import org.ar.rtm.RtmMessage;
import org.ar.rtm.RtmSdkContext;
import org.ar.rtm.SendMessageOptions;
import org.ar.rtm.jni.CHANNEL_MESSAGE_ERR_CODE;
import org.ar.rtm.jni.GET_MEMBERS_ERR;
import org.ar.rtm.jni.IChannel;
import org.ar.rtm.jni.IChannelEventHandler;
import org.ar.rtm.jni.IChannelMember;
import org.ar.rtm.jni.IFileMessage;
import org.ar.rtm.jni.IImageMessage;
import org.ar.rtm.jni.IMessage;
import org.ar.rtm.jni.IRtmChannelAttribute;
import org.ar.rtm.jni.ISendMessageOptions;
import org.ar.rtm.jni.JOIN_CHANNEL_ERR;
import org.ar.rtm.jni.LEAVE_CHANNEL_ERR;
import org.ar.rtm.jni.MESSAGE_TYPE;

/**
 * Public channel handle; requests go out through mChannelNative and results come back through
 * ChannelEventHandlerNative.
 */
public class RtmChannelImpl extends RtmChannel {
    private String mChannelId;
    private RtmChannelListener mChannelListener;
    private RtmClientImpl mRtmClient;
    private IChannel mChannelNative;
    private ChannelEventHandlerNative mChannelListenerNative;
    private ResultCallback<Void> mJoinChannelCallback;
    private ResultCallback<Void> mLeaveChannelCallback;
    private ResultCallback<List<RtmChannelMember>> mGetMembersCallback;
    /**
     * Guards mChannelNative and mRtmClient; every request method and attach/detach take it before
     * touching the native channel.
     */
    private final byte[] mChannelLock = new byte[0];
    /**
     * Guards the pending callback fields and the send cache; the handler takes only this lock, so
     * it never waits on mChannelLock.
     */
    private final byte[] mChannelCallbackLock = new byte[0];

    /**
     * Pending send callbacks keyed by native message id, capped at 500; beyond that the least
     * recently used entry is evicted and its callback is never completed.
     */
    private final LruCache<Long, ResultCallback<Void>> mSendChannelMessageCallbacks = new LruCache<>(500);
    /**
     * Lets release run detach only once.
     */
    private boolean mIsReleased = false;

    public RtmChannelImpl(String channelId, RtmChannelListener listener) {
        this.mChannelId = channelId;
        this.mChannelListener = listener;
    }

    /**
     * The handler must exist before createChannel because the native side is given it there;
     * returns false when createChannel yields null, though mRtmClient stays set.
     */
    boolean attach(RtmClientImpl rtmClient) {
        synchronized (this.mChannelLock) {
            this.mRtmClient = rtmClient;
            this.mChannelListenerNative = new ChannelEventHandlerNative();
            this.mChannelNative = rtmClient.mRtmServiceNative.createChannel(this.mChannelId, this.mChannelListenerNative);
            return  (this.mChannelNative != null);
        }
    }

    /**
     * After this, isNativeReady is false, so later requests fail immediately with their default
     * error and never reach native code.
     */
    void detach() {
        synchronized (this.mChannelLock) {
            if (mChannelNative != null) {
                mChannelNative.release();
                this.mChannelNative = null;
            }
            if (mChannelListenerNative != null) {
                this.mChannelListenerNative = null;
            }
            this.mRtmClient = null;
        }
    }

    /**
     * Locked wrapper for callers outside this class; isNativeReady itself assumes mChannelLock is
     * already held.
     */
    boolean isChannelNativeReady() {
        synchronized (this.mChannelLock) {
            return isNativeReady();
        }
    }

    private boolean isNativeReady() {
        return  (mChannelNative != null && mRtmClient != null && mRtmClient.mRtmServiceNative != null);
    }

    @Override
    public void join(ResultCallback<Void> callback) {
        // Stays null when the native channel is not ready; the null is then reported as
        // JOIN_CHANNEL_ERR_REJECTED, e.g. join(cb) after detach calls cb.onFailure with REJECTED.
        JOIN_CHANNEL_ERR errors = null;
        synchronized (this.mChannelLock) {
            if (isNativeReady()) {
                synchronized (this.mChannelCallbackLock) {
                    errors = RtmSdkContext.swigValueToEnumSafe(this.mChannelNative.join(), JOIN_CHANNEL_ERR.class);
                    if (errors == JOIN_CHANNEL_ERR.JOIN_CHANNEL_ERR_OK) {
                        // Stored only when native accepted the join; a second accepted join before
                        // onJoinSuccess replaces this callback, so the earlier one is never
                        // called.
                        this.mJoinChannelCallback = callback;
                    }
                }
            }
        }
        // Runs outside both locks so user callback code does not hold them while it executes.
        if (errors != JOIN_CHANNEL_ERR.JOIN_CHANNEL_ERR_OK && callback != null) {
            if (errors == null) {
                errors = JOIN_CHANNEL_ERR.JOIN_CHANNEL_ERR_REJECTED;
            }
            callback.onFailure(new ErrorInfo(errors.swigValue(), errors.toString()));
        }
    }

    @Override
    public void leave(ResultCallback<Void> callback) {
        // Same pattern as join: null (not ready) becomes LEAVE_CHANNEL_ERR_REJECTED, and only an
        // accepted leave stores the callback for onLeave.
        LEAVE_CHANNEL_ERR errors = null;
        synchronized (this.mChannelLock) {
            if (isNativeReady()) {
                synchronized (this.mChannelCallbackLock) {
                    errors = RtmSdkContext.swigValueToEnumSafe(this.mChannelNative.leave(), LEAVE_CHANNEL_ERR.class);
                    if (errors == LEAVE_CHANNEL_ERR.LEAVE_CHANNEL_ERR_OK) {
                        this.mLeaveChannelCallback = callback;
                    }
                }
            }
        }
        if (errors != LEAVE_CHANNEL_ERR.LEAVE_CHANNEL_ERR_OK && callback != null) {
            if (errors == null) {
                errors = LEAVE_CHANNEL_ERR.LEAVE_CHANNEL_ERR_REJECTED;
            }
            callback.onFailure(new ErrorInfo(errors.swigValue(), errors.toString()));
        }
    }

    @Override
    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        // Null options makes the three-argument form call the native sendMessage without send
        // options.
        this.sendMessage(message, null, callback);
    }

    @Override
    public void sendMessage(RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        // Remains null when not ready, the message is null, its type is not 1, or createMessage
        // returns null; each of these is reported as CHANNEL_MESSAGE_ERR_FAILURE.
        CHANNEL_MESSAGE_ERR_CODE error = null;
        IMessage iMessage = null;
        synchronized (this.mChannelLock) {
            if (isNativeReady() && message != null) {
                // only text messages (type 1) are sent
                if (message.getMessageType() == 1) {
                    iMessage = mRtmClient.mRtmServiceNative.createMessage(message.getText());
                }
                if (iMessage != null) {
                    iMessage.setText(message.getText());
                    synchronized (this.mChannelCallbackLock) {
                        int ret;
                        if (options == null) {
                            ret = this.mChannelNative.sendMessage(iMessage);
                        } else {
                            ret = this.mChannelNative.sendMessage(iMessage, new ISendMessageOptions(false, options.enableHistoricalMessaging));
                        }
                        error = RtmSdkContext.swigValueToEnumSafe(ret, CHANNEL_MESSAGE_ERR_CODE.class);
                        if (error == CHANNEL_MESSAGE_ERR_CODE.CHANNEL_MESSAGE_ERR_OK && callback != null) {
                            // The send and this put share mChannelCallbackLock, so an
                            // onSendMessageResult for this id cannot remove from the cache before
                            // the callback is stored.
                            this.mSendChannelMessageCallbacks.put(iMessage.getMessageId(), callback);
                        }
                    }
                    // The native message is released whether or not sending succeeded; only its
                    // id, read above, outlives it.
                    iMessage.release();
                }

            }
        }
        if (error != CHANNEL_MESSAGE_ERR_CODE.CHANNEL_MESSAGE_ERR_OK && callback != null) {
            if (error == null) {
                error = CHANNEL_MESSAGE_ERR_CODE.CHANNEL_MESSAGE_ERR_FAILURE;
            }
            callback.onFailure(new ErrorInfo(error.swigValue(), error.toString()));
        }
    }

    @Override
    public void getMembers(ResultCallback<List<RtmChannelMember>> callback) {
        // Members are delivered only through the callback, so without one nothing is requested
        // from native.
        if (callback == null) {
            return;
        }
        GET_MEMBERS_ERR error = null;
        synchronized (this.mChannelLock) {
            if (isNativeReady()) {
                synchronized (this.mChannelCallbackLock) {
                    int ret = this.mChannelNative.getMembers();
                    error = RtmSdkContext.swigValueToEnumSafe(ret, GET_MEMBERS_ERR.class);
                    if (error == GET_MEMBERS_ERR.GET_MEMBERS_ERR_OK) {
                        this.mGetMembersCallback = callback;
                    }
                }
            }
        }
        // Not ready leaves error null, reported as GET_MEMBERS_ERR_FAILURE; an accepted request is
        // completed later by onGetMembers.
        if (error != GET_MEMBERS_ERR.GET_MEMBERS_ERR_OK) {
            if (error == null) {
                error = GET_MEMBERS_ERR.GET_MEMBERS_ERR_FAILURE;
            }
            callback.onFailure(new ErrorInfo(error.swigValue(), error.toString()));
        }
    }

    @Override
    public String getId() {
        return this.mChannelId;
    }

    /**
     * Native event sink; result methods take the pending callback and clear it under
     * mChannelCallbackLock, then call it outside the lock, so each stored callback fires at most
     * once.
     */
    private class ChannelEventHandlerNative extends IChannelEventHandler {

        @Override
        public void onJoinSuccess() {
            ResultCallback<Void> callback = null;
            synchronized (mChannelCallbackLock) {
                if (mJoinChannelCallback != null) {
                    callback = mJoinChannelCallback;
                    mJoinChannelCallback = null;
                }
            }
            if (callback != null) {
                callback.onSuccess(null);
            }
        }

        @Override
        public void onJoinFailure(int errorCode) {
            // A code with no matching enum is ignored and the pending join callback stays stored.
            if (JOIN_CHANNEL_ERR.swigToEnum(errorCode) == null) {
                return;
            }
            ResultCallback<Void> callback = null;
            synchronized (mChannelCallbackLock) {
                if (mJoinChannelCallback != null) {
                    callback = mJoinChannelCallback;
                    mJoinChannelCallback = null;
                }
            }
            if (callback != null) {
                callback.onFailure(new ErrorInfo(
                        JOIN_CHANNEL_ERR.swigToEnum(errorCode).swigValue(),
                        JOIN_CHANNEL_ERR.swigToEnum(errorCode).toString()));
            }
        }

        @Override
        public void onLeave(int errorCode) {
            ResultCallback<Void> callback = null;
            synchronized (mChannelCallbackLock) {
                if (mLeaveChannelCallback != null) {
                    callback = mLeaveChannelCallback;
                    mLeaveChannelCallback = null;
                }
            }
            if (callback != null) {
                // Only the OK code counts as success; any other code is mapped through swigToEnum
                // into the failure.
                if(errorCode == LEAVE_CHANNEL_ERR.LEAVE_CHANNEL_ERR_OK.swigValue()) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailure(new ErrorInfo(
                            LEAVE_CHANNEL_ERR.swigToEnum(errorCode).swigValue(),
                            LEAVE_CHANNEL_ERR.swigToEnum(errorCode).toString()));
                }
            }
        }

        @Override
        public void onMessageReceived(String userId, IMessage message) {
            // Messages without a listener, or with undefined type, are dropped.
            if (message == null || mChannelListener == null
                    || message.getMessageType() == MESSAGE_TYPE.MESSAGE_TYPE_UNDEFINED) {
                return;
            }
            // Types other than TEXT and RAW leave rtmMsg null, and the listener is still called
            // with a null message.
            RtmMessageImpl rtmMsg = null;
            if (message.getMessageType() == MESSAGE_TYPE.MESSAGE_TYPE_TEXT) {
                rtmMsg = new RtmMessageImpl(message.getText(), message.getServerReceivedTs(), message.isOfflineMessage());
            } else if (message.getMessageType() == MESSAGE_TYPE.MESSAGE_TYPE_RAW) {
                rtmMsg = new RtmMessageImpl(message.getRawMessageData(), message.getText(),
                        message.getServerReceivedTs(), message.isOfflineMessage());
            }
            // The sender is wrapped with this channel's id.
            RtmChannelMemberImpl member = new RtmChannelMemberImpl(userId, mChannelId);
            mChannelListener.onMessageReceived(rtmMsg, member);
        }

        @Override
        public void onSendMessageResult(long messageId, int err) {
            // An unknown code is dropped and the callback stays in the cache until the LRU evicts
            // it.
            if (CHANNEL_MESSAGE_ERR_CODE.swigToEnum(err) == null) {
                return;
            }
            ResultCallback<Void> callback = null;
            synchronized (mChannelCallbackLock) {
                // remove both fetches and clears, so a repeated result for the same id finds
                // nothing.
                callback = mSendChannelMessageCallbacks.remove(messageId);
            }
            if (callback != null) {
                if (CHANNEL_MESSAGE_ERR_CODE.swigToEnum(err) == CHANNEL_MESSAGE_ERR_CODE.CHANNEL_MESSAGE_ERR_OK) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailure(new ErrorInfo(
                            CHANNEL_MESSAGE_ERR_CODE.swigToEnum(err).swigValue(),
                            CHANNEL_MESSAGE_ERR_CODE.swigToEnum(err).toString()));
                }
            }
        }

        @Override
        public void onMemberJoined(String userId) {
            if (mChannelListener != null) {
                RtmChannelMemberImpl member = new RtmChannelMemberImpl(userId, mChannelId);
                mChannelListener.onMemberJoined(member);
            }
        }

        @Override
        public void onMemberLeft(String userId) {
            if (mChannelListener != null) {
                RtmChannelMemberImpl member = new RtmChannelMemberImpl(userId, mChannelId);
                mChannelListener.onMemberLeft(member);
            }
        }

        @Override
        public void onGetMembers(IChannelMember[] members, int errorCode) {
            if (GET_MEMBERS_ERR.swigToEnum(errorCode) == null) {
                return;
            }
            ResultCallback<List<RtmChannelMember>> callback = null;
            synchronized (mChannelCallbackLock) {
                if (mGetMembersCallback != null) {
                    callback = mGetMembersCallback;
                    mGetMembersCallback = null;
                }
            }
            if (callback != null) {
                // An OK code with a null array is still treated as failure, reported as
                // ErrorInfo(1).
                if (GET_MEMBERS_ERR.swigToEnum(errorCode) != GET_MEMBERS_ERR.GET_MEMBERS_ERR_OK) {
                    callback.onFailure(new ErrorInfo(
                            GET_MEMBERS_ERR.swigToEnum(errorCode).swigValue(),
                            GET_MEMBERS_ERR.swigToEnum(errorCode).toString()));
                } else {
                    if (members == null) {
                        callback.onFailure(new ErrorInfo(1));
                    } else {
                        List<RtmChannelMember> membersList = new ArrayList<>();
                        for (int i = 0; i < members.length; i++) {
                            membersList.add(new RtmChannelMemberImpl(members[i]));
                            // Each native member is released right after its wrapper is
                            // constructed and is not used again.
                            members[i].release();
                        }
                        callback.onSuccess(membersList);
                    }
                }
            }
        }

        @Override
        public void onAttributesUpdated(IRtmChannelAttribute[] attrs) {
            // A null array skips the listener; an empty array reaches it as an empty list.
            if (attrs == null || mChannelListener == null) {
                return;
            }
            List<RtmChannelAttribute> attributes = new ArrayList<>();
            if (attrs.length > 0) {
                for (int i = 0; i < attrs.length; ++i) {
                    IRtmChannelAttribute item = attrs[i];
                    attributes.add(new RtmChannelAttribute(item.getKey(), item.getValue(),item.getLastUpdateUserId(), item.getLastUpdateTs()));
                }
            }
            mChannelListener.onAttributesUpdated(attributes);
        }

        /**
         * File and image messages are accepted from native but not passed to the listener.
         */
        @Override
        public void onFileMessageReceived(String userId, IFileMessage message) {}

        @Override
        public void onImageMessageReceived(String userId, IImageMessage message) {}

        @Override
        public void onMemberCountUpdated(int count) {
            if (mChannelListener != null) {
                mChannelListener.onMemberCountUpdated(count);
            }
        }
    }

    @Override
    public void release() {
        if (!mIsReleased) {
            detach();
            mIsReleased = true;
        }
    }
}
