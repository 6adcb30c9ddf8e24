/*
 * Bridges the public RTM client API to a native service. Each request method converts its Java
 * arguments into native wrapper types and calls the native service while holding mRtmLock. When
 * that call returns OK, the method stores the caller's callback in a per-operation LruCache under
 * a request id, which is usually derived from System.currentTimeMillis() and is the native message id for peer
 * messages. The native layer later reports results through RtmServiceEventHandlerNative, which
 * removes the matching callback under mRtmCallbackLock and invokes onSuccess or onFailure outside
 * that lock. Synchronous rejections, and calls made after release() has nulled the native service,
 * are reported immediately through onFailure with a default error code. Channels and the call
 * manager are attached to this client and are torn down by logout() and release().
 */
package org.ar.rtm.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.ar.rtm.ChannelAttributeOptions;
import org.ar.rtm.ErrorInfo;
import org.ar.rtm.ResultCallback;
import org.ar.rtm.RtmAttribute;
import org.ar.rtm.RtmCallManager;
import org.ar.rtm.RtmChannel;
import org.ar.rtm.RtmChannelAttribute;
import org.ar.rtm.RtmChannelListener;
import org.ar.rtm.RtmChannelMemberCount;
import org.ar.rtm.RtmClient;
import org.ar.rtm.RtmClientListener;
import org.ar.rtm.RtmMessage;
import org.ar.rtm.RtmSdkContext;
import org.ar.rtm.SendMessageOptions;
import org.ar.rtm.jni.ATTRIBUTE_OPERATION_ERR;
import org.ar.rtm.jni.CONNECTION_CHANGE_REASON;
import org.ar.rtm.jni.CONNECTION_STATE;
import org.ar.rtm.jni.GET_CHANNEL_MEMBER_COUNT_ERR;
import org.ar.rtm.jni.IChannelAttributeOptions;
import org.ar.rtm.jni.IMessage;
import org.ar.rtm.jni.IRtmAttribute;
import org.ar.rtm.jni.IRtmChannelAttribute;
import org.ar.rtm.jni.IRtmChannelMemberCount;
import org.ar.rtm.jni.IRtmService;
import org.ar.rtm.jni.IRtmServiceEventHandler;
import org.ar.rtm.jni.ISendMessageOptions;
import org.ar.rtm.jni.LOGIN_ERR_CODE;
import org.ar.rtm.jni.LOGOUT_ERR_CODE;
import org.ar.rtm.jni.MESSAGE_TYPE;
import org.ar.rtm.jni.PEER_MESSAGE_ERR_CODE;
import org.ar.rtm.jni.PEER_SUBSCRIPTION_OPTION;
import org.ar.rtm.jni.PEER_SUBSCRIPTION_STATUS_ERR;
import org.ar.rtm.jni.PeerOnlineStatus;
import org.ar.rtm.jni.QUERY_PEERS_BY_SUBSCRIPTION_OPTION_ERR;
import org.ar.rtm.jni.QUERY_PEERS_ONLINE_STATUS_ERR;

public class RtmClientImpl extends RtmClient {
    /**
     * Guards the native service reference, the channel set and the call manager field. Request
     * methods hold it across the native call so that release() cannot null mRtmServiceNative
     * partway through. When both locks are needed, this one is always taken first and
     * mRtmCallbackLock second.
     */
    private final byte[] mRtmLock = new byte[0];
    /**
     * Guards the pending-callback state: mLoginCallback and the LruCache maps. The event handler
     * takes only this lock, and it copies the callback out before invoking it, so handler-driven
     * user code never runs while the lock is held.
     */
    private final byte[] mRtmCallbackLock = new byte[0];
    /**
     * Set by the constructor and cleared by the first release(), which makes any later release()
     * call a no-op.
     */
    private boolean mIsInitialized = false;
    /**
     * Native service wrapper. It is null after release(), and that is the only condition
     * isNativeReady() tests.
     */
    IRtmService mRtmServiceNative;
    /**
     * Channels created by this client, held through a WeakHashMap-backed set. A channel the app no
     * longer references can be garbage collected and then drops out of the set. As a result,
     * iteration may yield fewer entries over time without any explicit removal.
     */
    private Set<RtmChannelImpl> mWeakRefChannels = Collections.newSetFromMap(new WeakHashMap<>());
    private RtmClientListener mClientListener;
    /**
     * Pending login callback. It is set only when the native login() returned OK, and it is taken
     * and cleared by whichever of onLoginSuccess or onLoginFailure runs first.
     */
    private ResultCallback<Void> mLoginCallback;
    private ResultCallback<Void> mLogoutCallback;

    /**
     * Pending send callbacks keyed by native message id, capped at 500 entries. If more sends are
     * pending than that, LruCache evicts the least recently used entry, and that callback is then
     * never invoked by this class.
     */
    private final LruCache<Long, ResultCallback<Void>> mSendPeerMessageCallbacks = new LruCache<>(5 * 100);
    /**
     * Each of these caches maps a request id to the callback waiting for the matching native
     * result event, with a cap of 100 entries and least-recently-used eviction. Some caches serve
     * more than one request because the requests share one result event:
     * mSubscribePeersOnlineStatusCallbacks serves both subscribe and unsubscribe, and
     * mGetUserAttrCallbacks and mGetChannelAttrCallbacks each serve both their plain and by-keys
     * getters.
     */
    private final LruCache<Long, ResultCallback<Map<String, Boolean>>> mQueryOnlineStatusCallbacks = new LruCache<>(100);
    private final LruCache<Long, ResultCallback<Void>> mSubscribePeersOnlineStatusCallbacks = new LruCache<>(100);
    private final LruCache<Long, ResultCallback<List<RtmChannelMemberCount>>> mGetChannelMemberCountCallbacks = new LruCache<>(100);
    private final LruCache<Long, ResultCallback<Void>> mSetLocalUserAttrCallbacks = new LruCache<>(100);
    private final LruCache<Long, ResultCallback<Void>> mAddOrUpdateLocalUserAttrCallbacks = new LruCache<>(100);
    private final LruCache<Long, ResultCallback<Void>> mDeleteLocalUserAttrCallbacks = new LruCache<>(100);
    private final LruCache<Long, ResultCallback<Void>> mClearLocalUserAttrCallbacks = new LruCache<>(100);
    private final LruCache<Long, ResultCallback<List<RtmAttribute>>> mGetUserAttrCallbacks = new LruCache<>(100);
    private final LruCache<Long, ResultCallback<Void>> mSetChannelAttrCallbacks = new LruCache<>(100);
    private final LruCache<Long, ResultCallback<Void>> mAddOrUpdateChannelAttrCallbacks = new LruCache<>(100);
    private final LruCache<Long, ResultCallback<Void>> mDeleteChannelAttrCallbacks = new LruCache<>(100);
    private final LruCache<Long, ResultCallback<Void>> mClearChannelAttrCallbacks = new LruCache<>(100);
    private final LruCache<Long, ResultCallback<List<RtmChannelAttribute>>> mGetChannelAttrCallbacks = new LruCache<>(100);
    private final LruCache<Long, ResultCallback<Set<String>>> mQueryPeersBySubscriptionOptionCallbacks = new LruCache<>(100);

    /**
     * Exposes the handle returned by nativeInitialize. Nothing in this class resets it, so it
     * keeps its value after release().
     */
    public long getfNativeAppId() {
        return fNativeAppId;
    }

    private long fNativeAppId;
    private Context context;
    private RtmCallManagerImpl rtmCallManager;

    /**
     * Initializes the native layer synchronously. It passes a new RtmServiceEventHandlerNative,
     * which receives every result and event callback, and wraps the returned handle in
     * IRtmService. The listener and context are stored before nativeInitialize runs, so they are
     * already set when the handler is created.
     */
    public RtmClientImpl(Context context, String appId, RtmClientListener listener) throws IllegalArgumentException {
        mClientListener = listener;
        this.context = context;
        // The return value is discarded. The call is made for its side effect of creating the
        // app-specific external files directory named after the package if it does not exist yet.
        context.getExternalFilesDir(context.getPackageName());
        fNativeAppId = nativeInitialize(context, appId, context.getPackageName(), new RtmServiceEventHandlerNative());
        mIsInitialized = true;
        mRtmServiceNative = new IRtmService(fNativeAppId, true);
    }

    @Override
    public void release() {
        // The mIsInitialized check makes teardown run once. The order is call manager, then
        // channels, then the native service, so that objects attached to this client are detached
        // before the service they were attached through is released.
        synchronized (mRtmLock) {
            if (mIsInitialized) {
                mIsInitialized = false;

                // release call management
                if (rtmCallManager != null) {
                    // The call manager's own lock is held so that its attach state cannot change
                    // between the isNativeAttached check and detach().
                    synchronized (rtmCallManager.lock) {
                        if (rtmCallManager.isNativeAttached) {
                            rtmCallManager.detach();
                        }
                    }
                }

                // release RTM channels
                for (RtmChannelImpl channel : mWeakRefChannels)
                {
                    if (channel != null) {
                        channel.release();
                    }
                }

                // release RTM service
                if (mRtmServiceNative != null) {
                    // Once the field is null, isNativeReady() is false, and every request method
                    // that checks it reports failure instead of calling native code.
                    mRtmServiceNative.release();
                    mRtmServiceNative = null;
                }
            }
        }
    }

    @Override
    public void login(String token, String userId, ResultCallback<Void> callback) {
        // Starts as null. If the native service is already gone, the failure branch below turns
        // null into LOGIN_ERR_UNKNOWN.
        LOGIN_ERR_CODE errCode = null;
        synchronized (mRtmLock) {
            if (isNativeReady()) {
                synchronized (mRtmCallbackLock) {
                    // The native call and the storing of mLoginCallback happen inside the same
                    // mRtmCallbackLock block. onLoginSuccess needs that lock to read the field, so
                    // a success event arriving right after the native call returns cannot miss the
                    // callback.
                    errCode = RtmSdkContext.swigValueToEnumSafe(mRtmServiceNative.login(token, userId), LOGIN_ERR_CODE.class);
                    if (errCode == LOGIN_ERR_CODE.LOGIN_ERR_OK) {
                        // we ensure onSuccess is only called once for error in callback
                        mLoginCallback = callback;
                    }
                }
            }
        }

        // only invoke onFailure() when error occurs
        if (errCode != LOGIN_ERR_CODE.LOGIN_ERR_OK && callback != null) {
            // Failure is reported synchronously here, outside both locks, while success comes
            // later from onLoginSuccess. For example, if native login returns a non-OK code,
            // onFailure fires immediately and any previously pending mLoginCallback is left
            // unchanged.
            if (errCode == null) errCode = LOGIN_ERR_CODE.LOGIN_ERR_UNKNOWN;
            callback.onFailure(new ErrorInfo(errCode.swigValue(), errCode.toString()));
        }
    }

    @Override
    public void logout(ResultCallback<Void> callback) {
        // Every channel is left and detached before the native logout, and the set is then
        // cleared. Channels obtained earlier are therefore not found by createChannel() afterwards
        // and must be created again.
        LOGOUT_ERR_CODE errCode = null;
        synchronized (mRtmLock) {

            // detach channel
            for (RtmChannelImpl channel : mWeakRefChannels) {

                if (channel == null) {
                    continue;
                }

                // leave channel
                channel.leave((ResultCallback<Void>) null);

                // detach channel from this client
                channel.detach();
            }

            mWeakRefChannels.clear();

            if (isNativeReady()) {
                synchronized (mRtmCallbackLock) {
                    // Unlike login, success is reported synchronously as soon as the native call
                    // returns OK, while both locks are still held. No logout callback is stored
                    // for the onLogout event.
                    errCode = RtmSdkContext.swigValueToEnumSafe(mRtmServiceNative.logout(), LOGOUT_ERR_CODE.class);
                    if (errCode == LOGOUT_ERR_CODE.LOGOUT_ERR_OK) {
                        // we ensure onSuccess is only called once for error in callback
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                }
            }
        }

        // only invoke onFailure() when error occurs
        if (errCode != LOGOUT_ERR_CODE.LOGOUT_ERR_OK && callback != null) {
            // A null code means the native service was already released, and it is reported as
            // LOGOUT_ERR_REJECTED.
            if (errCode == null) errCode = LOGOUT_ERR_CODE.LOGOUT_ERR_REJECTED;
            callback.onFailure(new ErrorInfo(errCode.swigValue(), errCode.toString()));
        }
    }

    @Override
    public RtmMessage createMessage() {
        return new RtmMessageImpl("");
    }

    @Override
    public RtmMessage createMessage(String message) {
        return new RtmMessageImpl(message);
    }

    @Override
    public void sendMessageToPeer(String peerId, RtmMessage message, ResultCallback<Void> callback) {
        // Delegates with null options, which selects the native sendMessageToPeer overload that
        // takes no ISendMessageOptions.
        sendMessageToPeer(peerId, message, null, callback);
    }

    @Override
    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback){
        // Several cases leave errCode null, which becomes PEER_MESSAGE_ERR_FAILURE below: a null
        // peerId, a null message, a released client, a message type other than 1, or a
        // createMessage call that returns null.
        PEER_MESSAGE_ERR_CODE errCode = null;
        synchronized (mRtmLock) {
            if (peerId != null && message != null && isNativeReady()) {
                // only text messages (type 1) are sent; other types are not supported
                IMessage iMessage = null;
                if (message.getMessageType() == 1) {
                    iMessage = mRtmServiceNative.createMessage(message.getText());
                }

                if (iMessage != null) {
                    iMessage.setText(message.getText());
                    synchronized (mRtmCallbackLock) {
                        int errCodeValue;
                        if (options == null) {
                            errCodeValue = mRtmServiceNative.sendMessageToPeer(peerId, iMessage);
                        } else {
                            // Both the offline and the historical messaging flags are copied from
                            // the public options into the native options object.
                            ISendMessageOptions iOption = new ISendMessageOptions(options.enableOfflineMessaging, options
                                    .enableHistoricalMessaging);
                            errCodeValue = mRtmServiceNative.sendMessageToPeer(peerId, iMessage, iOption);
                        }
                        errCode = RtmSdkContext.swigValueToEnumSafe(errCodeValue, PEER_MESSAGE_ERR_CODE.class);
                        if (errCode == PEER_MESSAGE_ERR_CODE.PEER_MESSAGE_ERR_OK && callback != null) {
                            // we ensure onSuccess is only called once for error in callback
                            long requestId = iMessage.getMessageId();
                            mSendPeerMessageCallbacks.put(requestId, callback);
                        }
                    }
                    // The native message is released after the send whether or not the send
                    // succeeded; only its id is kept.
                    iMessage.release();
                }
            }
        }

        if (errCode != PEER_MESSAGE_ERR_CODE.PEER_MESSAGE_ERR_OK && callback != null) {
            if (errCode == null) errCode = PEER_MESSAGE_ERR_CODE.PEER_MESSAGE_ERR_FAILURE;
            callback.onFailure(new ErrorInfo(errCode.swigValue(), errCode.toString()));
        }
    }

    @Override
    public RtmChannel createChannel(String channelId, RtmChannelListener listener) throws RuntimeException {
        // Returns the existing channel for the same id while its native object is attached, so
        // repeated calls share one instance. In that case the listener passed to this call is not
        // used.
        synchronized (mRtmLock) {
            RtmChannelImpl foundChannel = null;

            // see if channel with same ID is already existing
            for (RtmChannelImpl channel : mWeakRefChannels) {
                // The comparison calls equals on the stored id, so a null channelId never matches
                // and always leads to a new channel.
                if (channel.getId().equals(channelId)) {
                    if (channel.isChannelNativeReady()) {
                        return channel;
                    } else {
                        foundChannel = channel;
                        break;
                    }
                }
            }

            // if foundChannel is not null at this stage, we found a channel that doesn't have a native object attached.
            // we now remove the channel from the weak reference list.
            if (foundChannel != null) {
                // Removing the detached entry keeps at most one channel per id in the set.
                mWeakRefChannels.remove(foundChannel);
            }

            // we create a new channel here
            RtmChannelImpl rtmChannel = new RtmChannelImpl(channelId, listener);

            if (!isNativeReady()) {
                throw new RuntimeException("RtmClient instance is released!");
            }

            // we trigger native channel to be attached to this channel
            if (!rtmChannel.attach(this)) {
                throw new RuntimeException("not allowed to create the channel or size over limit!");
            }

            mWeakRefChannels.add(rtmChannel);
            return rtmChannel;
        }
    }

    @Override
    public RtmCallManager getRtmCallManager() {
        // Reuses the current manager only while it is natively attached; otherwise it replaces the
        // manager with a fresh instance and tries to attach that. Returns null when the client is
        // released or attach fails. In that case the field still holds the unattached instance,
        // and the next call replaces it again.
        synchronized (mRtmLock) {
            // we should return existing rtm call manager if:
            // 1. rtm call manager object is not null
            // 2. rtm call manager has attached to native object
            if (rtmCallManager != null) {
                synchronized (rtmCallManager.lock) {
                    if (rtmCallManager.isNativeAttached) {
                        return rtmCallManager;
                    }
                }
            }

            // if current rtmCallManager is null or not attached to native object, we re-create one.
            rtmCallManager = new RtmCallManagerImpl();

            boolean attachResult = false;
            if (isNativeReady()) {
                attachResult = rtmCallManager.attach(this);
            }


            if (attachResult) {
                return rtmCallManager;
            }
        }

        return null;
    }

    @Override
    public void queryPeersBySubscriptionOption(Integer subscriptionOption, ResultCallback<Set<String>> callback) {
        // only the online status option (0) is handled
        if (subscriptionOption.intValue() != 0) {
            // Any non-zero option returns without ever calling the callback. A null option throws
            // NullPointerException when it is unboxed above.
            return;
        }
        PEER_SUBSCRIPTION_OPTION swigSubscriptionOpt = PEER_SUBSCRIPTION_OPTION.PEER_SUBSCRIPTION_OPTION_ONLINE_STATUS;
        QUERY_PEERS_BY_SUBSCRIPTION_OPTION_ERR errCode = null;
        synchronized (mRtmLock) {
            if (isNativeReady()) {
                synchronized (mRtmCallbackLock) {
                    // The request id is derived from the current time in milliseconds. It is passed
                    // to native code, which hands it back with the result so that
                    // onQueryPeersBySubscriptionOptionResult can find this callback.
                    long requestId = nextRequestId();
                    errCode = RtmSdkContext.swigValueToEnumSafe(
                            mRtmServiceNative.queryPeersBySubscriptionOption(swigSubscriptionOpt, requestId),
                            QUERY_PEERS_BY_SUBSCRIPTION_OPTION_ERR.class);
                    if (errCode == QUERY_PEERS_BY_SUBSCRIPTION_OPTION_ERR.QUERY_PEERS_BY_SUBSCRIPTION_OPTION_ERR_OK
                            && callback != null) {
                        mQueryPeersBySubscriptionOptionCallbacks.put(requestId, callback);
                    }
                }
            }
        }

        // only invoke onFailure() when error occurs
        if (errCode != QUERY_PEERS_BY_SUBSCRIPTION_OPTION_ERR.QUERY_PEERS_BY_SUBSCRIPTION_OPTION_ERR_OK
                && callback != null) {
            if (errCode == null) errCode =
                    QUERY_PEERS_BY_SUBSCRIPTION_OPTION_ERR.QUERY_PEERS_BY_SUBSCRIPTION_OPTION_ERR_FAILURE;
            callback.onFailure(new ErrorInfo(errCode.swigValue(), errCode.toString()));
        }
    }

    @Override
    public void queryPeersOnlineStatus(Set<String> peers, ResultCallback<Map<String, Boolean>> callback) {
        // A null or empty peer set is not rejected locally. It is sent as a zero-length array with
        // count 0, and any rejection comes from the native return code.
        QUERY_PEERS_ONLINE_STATUS_ERR errCode = null;
        synchronized (mRtmLock) {
            if (isNativeReady()) {
                synchronized (mRtmCallbackLock) {
                    String peerIds[] = new String[0];
                    if (peers != null && !peers.isEmpty()) {
                        // toArray with a zero-length array returns a correctly sized String[]. For
                        // example, peers {"a","b"} gives a length-2 array that is passed with
                        // count 2.
                        peerIds = peers.toArray(peerIds);
                    }
                    long reqId = nextRequestId();
                    errCode = RtmSdkContext
                            .swigValueToEnumSafe(mRtmServiceNative.queryPeersOnlineStatus(peerIds, peerIds.length, reqId),
                                    QUERY_PEERS_ONLINE_STATUS_ERR.class);
                    if (errCode == QUERY_PEERS_ONLINE_STATUS_ERR.QUERY_PEERS_ONLINE_STATUS_ERR_OK) {
                        // we ensure onSuccess is only called once for error in callback
                        if (callback != null) {
                            mQueryOnlineStatusCallbacks.put(reqId, callback);
                        }
                    }
                }
            }
        }

        // only invoke onFailure() when error occurs
        if (errCode != QUERY_PEERS_ONLINE_STATUS_ERR.QUERY_PEERS_ONLINE_STATUS_ERR_OK && callback != null) {
            if (errCode == null) errCode = QUERY_PEERS_ONLINE_STATUS_ERR.QUERY_PEERS_ONLINE_STATUS_ERR_FAILURE;
            callback.onFailure(new ErrorInfo(errCode.swigValue(), errCode.toString()));
        }
    }

    @Override
    public void subscribePeersOnlineStatus(Set<String> peers, ResultCallback<Void> callback) {
        // Follows the same flow as queryPeersOnlineStatus. The stored callback is resolved later
        // by onSubscriptionRequestResult.
        PEER_SUBSCRIPTION_STATUS_ERR errCode = null;
        synchronized (mRtmLock) {
            if (isNativeReady()) {
                synchronized (mRtmCallbackLock) {
                    String peerIds[] = new String[0];
                    if (peers != null && !peers.isEmpty()) {
                        peerIds = peers.toArray(peerIds);
                    }
                    long reqId = nextRequestId();
                    errCode = RtmSdkContext.swigValueToEnumSafe(
                            mRtmServiceNative.subscribePeersOnlineStatus(peerIds, peerIds.length, reqId),
                            PEER_SUBSCRIPTION_STATUS_ERR.class);
                    if (errCode == PEER_SUBSCRIPTION_STATUS_ERR.PEER_SUBSCRIPTION_STATUS_ERR_OK) {
                        if (callback != null) {
                            mSubscribePeersOnlineStatusCallbacks.put(reqId, callback);
                        }
                    }
                }
            }
        }

        // only invoke onFailure() when error occurs
        if (errCode != PEER_SUBSCRIPTION_STATUS_ERR.PEER_SUBSCRIPTION_STATUS_ERR_OK && callback != null) {
            if (errCode == null) errCode = PEER_SUBSCRIPTION_STATUS_ERR.PEER_SUBSCRIPTION_STATUS_ERR_FAILURE;
            callback.onFailure(new ErrorInfo(errCode.swigValue(), errCode.toString()));
        }
    }

    @Override
    public void unsubscribePeersOnlineStatus(Set<String> peers, ResultCallback<Void> callback) {
        // Shares mSubscribePeersOnlineStatusCallbacks with subscribe because both are answered by
        // the same onSubscriptionRequestResult event. Only the request id tells their callbacks
        // apart.
        PEER_SUBSCRIPTION_STATUS_ERR errCode = null;
        synchronized (mRtmLock) {
            if (isNativeReady()) {
                synchronized (mRtmCallbackLock) {
                    String peerIds[] = new String[0];
                    if (peers != null && !peers.isEmpty()) {
                        peerIds = peers.toArray(peerIds);
                    }
                    long reqId = nextRequestId();
                    errCode = RtmSdkContext.swigValueToEnumSafe(
                            mRtmServiceNative.unsubscribePeersOnlineStatus(peerIds, peerIds.length, reqId),
                            PEER_SUBSCRIPTION_STATUS_ERR.class);
                    if (errCode == PEER_SUBSCRIPTION_STATUS_ERR.PEER_SUBSCRIPTION_STATUS_ERR_OK && callback != null) {
                        // we ensure onSuccess is only called once for error in callback
                        mSubscribePeersOnlineStatusCallbacks.put(reqId, callback);
                    }
                }
            }
        }

        if (errCode != PEER_SUBSCRIPTION_STATUS_ERR.PEER_SUBSCRIPTION_STATUS_ERR_OK && callback != null) {
            if (errCode == null) errCode = PEER_SUBSCRIPTION_STATUS_ERR.PEER_SUBSCRIPTION_STATUS_ERR_FAILURE;
            callback.onFailure(new ErrorInfo(errCode.swigValue(), errCode.toString()));
        }
    }

    @Override
    public void getChannelMemberCount(List<String> channelIdList, ResultCallback<List<RtmChannelMemberCount>> callback) {

        // A null or empty channel list is rejected locally with INVALID_ARGUMENT and never reaches
        // native code.
        if (channelIdList == null || channelIdList.isEmpty()) {

            GET_CHANNEL_MEMBER_COUNT_ERR errCode = GET_CHANNEL_MEMBER_COUNT_ERR.GET_CHANNEL_MEMBER_COUNT_ERR_INVALID_ARGUMENT;
            processGetChannelMemberCountApiError(errCode, callback);

            return;
        }

        // The array conversion and the request id are computed before the lock is taken, so the
        // lock covers only the native call and the cache insert.
        String[] channelIds = channelIdList.toArray(new String[]{});
        long requestId = nextRequestId();

        GET_CHANNEL_MEMBER_COUNT_ERR errCode = null;
        synchronized (mRtmLock) {
            if (isNativeReady()) {
                synchronized (mRtmCallbackLock) {
                    errCode = RtmSdkContext.swigValueToEnumSafe(
                            mRtmServiceNative.getChannelMemberCount(channelIds, requestId),
                            GET_CHANNEL_MEMBER_COUNT_ERR.class);
                    if (errCode == GET_CHANNEL_MEMBER_COUNT_ERR.GET_CHANNEL_MEMBER_COUNT_ERR_OK && callback != null) {
                        mGetChannelMemberCountCallbacks.put(requestId, callback);
                    }
                }
            }
        }

        // Called unconditionally. It does nothing for OK, and for null, meaning the native service
        // was released, it reports GET_CHANNEL_MEMBER_COUNT_ERR_FAILURE.
        processGetChannelMemberCountApiError(errCode, callback);
    }

    @Override
    public void setLocalUserAttributes(List<RtmAttribute> attrList, ResultCallback<Void> callback) {
        // A null or empty list is rejected locally with INVALID_ARGUMENT, before any conversion or
        // native call.
        if (attrList == null || attrList.isEmpty()) {
            processAttrApiError(ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_INVALID_ARGUMENT, callback);

            return;
        }

        // Conversion runs outside the locks. Each RtmAttribute's key and value are copied into a
        // new IRtmAttribute, in list order.
        IRtmAttribute[] attributes = convertAttrListToInternal(attrList);

        ATTRIBUTE_OPERATION_ERR errCode = null;
        long requestId = nextRequestId();
        synchronized (mRtmLock) {
            if (isNativeReady()) {
                synchronized (mRtmCallbackLock) {
                    errCode = RtmSdkContext.swigValueToEnumSafe(mRtmServiceNative.setLocalUserAttributes(attributes, requestId), ATTRIBUTE_OPERATION_ERR.class);
                    if (errCode == ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_OK && callback != null) {
                        mSetLocalUserAttrCallbacks.put(requestId, callback);
                    }
                }
            }
        }

        // Reports synchronous failure only. On OK, success arrives later through
        // onSetLocalUserAttributesResult.
        processAttrApiError(errCode, callback);
    }

    @Override
    public void addOrUpdateLocalUserAttributes(List<RtmAttribute> attrList, ResultCallback<Void> callback) {
        if (attrList == null || attrList.isEmpty()) {
            processAttrApiError(ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_INVALID_ARGUMENT, callback);

            return;
        }

        IRtmAttribute[] attributes = convertAttrListToInternal(attrList);

        ATTRIBUTE_OPERATION_ERR errCode = null;
        long requestId = nextRequestId();
        synchronized (mRtmLock) {
            if (isNativeReady()) {
                synchronized (mRtmCallbackLock) {
                    errCode = RtmSdkContext.swigValueToEnumSafe(mRtmServiceNative.addOrUpdateLocalUserAttributes
                            (attributes, requestId), ATTRIBUTE_OPERATION_ERR.class);
                    if (errCode == ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_OK && callback != null) {
                        mAddOrUpdateLocalUserAttrCallbacks.put(requestId, callback);
                    }
                }
            }
        }

        // On OK the outcome is delivered later by onAddOrUpdateLocalUserAttributesResult from
        // mAddOrUpdateLocalUserAttrCallbacks.
        processAttrApiError(errCode, callback);
    }

    @Override
    public void deleteLocalUserAttributesByKeys(List<String> attrKeys, ResultCallback<Void> callback) {
        if (attrKeys == null || attrKeys.isEmpty()) {
            processAttrApiError(ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_INVALID_ARGUMENT, callback);

            return;
        }

        ATTRIBUTE_OPERATION_ERR errCode = null;
        long requestId = nextRequestId();
        synchronized (mRtmLock) {
            if (isNativeReady()) {
                synchronized (mRtmCallbackLock) {
                    // The keys are copied into a String[] inside the lock, so the native call
                    // receives a snapshot of attrKeys.
                    errCode = RtmSdkContext.swigValueToEnumSafe(mRtmServiceNative.deleteLocalUserAttributesByKeys
                            (attrKeys.toArray(new String[]{}), requestId), ATTRIBUTE_OPERATION_ERR.class);
                    if (errCode == ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_OK && callback != null) {
                        mDeleteLocalUserAttrCallbacks.put(requestId, callback);
                    }
                }
            }
        }

        // On OK the outcome is delivered later by onDeleteLocalUserAttributesResult.
        processAttrApiError(errCode, callback);
    }

    @Override
    public void clearLocalUserAttributes(ResultCallback<Void> callback) {
        // There are no arguments to validate, so the only local failure is a released client,
        // which is reported as ATTRIBUTE_OPERATION_ERR_FAILURE.
        ATTRIBUTE_OPERATION_ERR errCode = null;
        long requestId = nextRequestId();
        synchronized (mRtmLock) {
            if (isNativeReady()) {
                synchronized (mRtmCallbackLock) {
                    errCode = RtmSdkContext.swigValueToEnumSafe(mRtmServiceNative.clearLocalUserAttributes(requestId),
                            ATTRIBUTE_OPERATION_ERR.class);
                    if (errCode == ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_OK && callback != null) {
                        mClearLocalUserAttrCallbacks.put(requestId, callback);
                    }
                }
            }
        }

        processAttrApiError(errCode, callback);
    }

    @Override
    public void getUserAttributes(String userId, ResultCallback<List<RtmAttribute>> callback) {
        ATTRIBUTE_OPERATION_ERR errCode = null;
        long requestId = nextRequestId();
        synchronized (mRtmLock) {
            if (isNativeReady()) {
                synchronized (mRtmCallbackLock) {
                    errCode = RtmSdkContext.swigValueToEnumSafe(mRtmServiceNative.getUserAttributes(userId, requestId),
                            ATTRIBUTE_OPERATION_ERR.class);
                    if (errCode == ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_OK && callback != null) {
                        // Stored in the cache shared with getUserAttributesByKeys.
                        // onGetUserAttributesResult removes the callback by request id and converts the
                        // returned attributes.
                        mGetUserAttrCallbacks.put(requestId, callback);
                    }
                }
            }
        }

        processAttrApiError(errCode, callback);
    }

    @Override
    public void getUserAttributesByKeys(String userId, List<String> attrKeys, ResultCallback<List<RtmAttribute>> callback) {
        // A null or empty key list is rejected locally. A null userId is not checked here and is
        // passed to native code as given.
        if (attrKeys == null || attrKeys.isEmpty()) {
            processAttrApiError(ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_INVALID_ARGUMENT, callback);

            return;
        }

        ATTRIBUTE_OPERATION_ERR errCode = null;
        long requestId = nextRequestId();
        synchronized (mRtmLock) {
            if (isNativeReady()) {
                synchronized (mRtmCallbackLock) {
                    errCode = RtmSdkContext.swigValueToEnumSafe(
                            mRtmServiceNative.getUserAttributesByKeys(userId, attrKeys.toArray(new String[]{}), requestId),
                            ATTRIBUTE_OPERATION_ERR.class);
                    if (errCode == ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_OK && callback != null) {
                        mGetUserAttrCallbacks.put(requestId, callback);
                    }
                }
            }
        }

        processAttrApiError(errCode, callback);
    }

    @Override
    public void setChannelAttributes(String channelId, List<RtmChannelAttribute> attrList, ChannelAttributeOptions options, ResultCallback<Void> callback) {
        if (attrList == null || attrList.isEmpty()) {
            processAttrApiError(ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_INVALID_ARGUMENT, callback);

            return;
        }

        IRtmChannelAttribute[] attributes = convertChannelAttrListToInternal(attrList);
        IChannelAttributeOptions iOpt = convertChannelAttrOptToInternal(options);

        ATTRIBUTE_OPERATION_ERR errCode = null;
        long requestId = nextRequestId();
        synchronized (mRtmLock) {
            if (isNativeReady()) {
                synchronized (mRtmCallbackLock) {
                    errCode = RtmSdkContext.swigValueToEnumSafe(
                            mRtmServiceNative.setChannelAttributes(channelId, attributes, iOpt, requestId),
                            ATTRIBUTE_OPERATION_ERR.class);
                    if (errCode == ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_OK && callback != null) {
                        mSetChannelAttrCallbacks.put(requestId, callback);
                    }
                }
            }
        }

        // On OK the outcome is delivered later by onSetChannelAttributesResult.
        processAttrApiError(errCode, callback);
    }

    @Override
    public void addOrUpdateChannelAttributes(String channelId, List<RtmChannelAttribute> attrList, ChannelAttributeOptions options, ResultCallback<Void> callback) {
        if (attrList == null || attrList.isEmpty()) {
            processAttrApiError(ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_INVALID_ARGUMENT, callback);

            return;
        }

        IRtmChannelAttribute[] attributes = convertChannelAttrListToInternal(attrList);
        IChannelAttributeOptions iOpt = convertChannelAttrOptToInternal(options);

        ATTRIBUTE_OPERATION_ERR errCode = null;
        long requestId = nextRequestId();
        synchronized (mRtmLock) {
            if (isNativeReady()) {
                synchronized (mRtmCallbackLock) {
                    errCode = RtmSdkContext.swigValueToEnumSafe(
                            mRtmServiceNative.addOrUpdateChannelAttributes(channelId, attributes, iOpt, requestId),
                            ATTRIBUTE_OPERATION_ERR.class);
                    if (errCode == ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_OK && callback != null) {
                        mAddOrUpdateChannelAttrCallbacks.put(requestId, callback);
                    }
                }
            }
        }

        // On OK the outcome is delivered later by onAddOrUpdateChannelAttributesResult.
        processAttrApiError(errCode, callback);
    }

    @Override
    public void deleteChannelAttributesByKeys(String channelId, List<String> attrKeys, ChannelAttributeOptions options, ResultCallback<Void> callback) {
        if (attrKeys == null || attrKeys.isEmpty()) {
            processAttrApiError(ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_INVALID_ARGUMENT, callback);
            return;
        }

        // Option conversion happens after key validation, so empty keys are rejected even when
        // options is null.
        IChannelAttributeOptions iOpt = convertChannelAttrOptToInternal(options);

        ATTRIBUTE_OPERATION_ERR errCode = null;
        long requestId = nextRequestId();
        synchronized (mRtmLock) {
            if (isNativeReady()) {
                synchronized (mRtmCallbackLock) {
                    errCode = RtmSdkContext.swigValueToEnumSafe(
                            mRtmServiceNative.deleteChannelAttributesByKeys(channelId, attrKeys.toArray(new String[]{}), iOpt, requestId),
                            ATTRIBUTE_OPERATION_ERR.class);
                    if (errCode == ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_OK && callback != null) {
                        mDeleteChannelAttrCallbacks.put(requestId, callback);
                    }
                }
            }
        }

        // On OK the outcome is delivered later by onDeleteChannelAttributesResult.
        processAttrApiError(errCode, callback);
    }

    @Override
    public void clearChannelAttributes(String channelId, ChannelAttributeOptions options, ResultCallback<Void> callback) {

        // There are no local argument checks: channelId is passed as given, and options must be
        // non-null.
        IChannelAttributeOptions iOpt = convertChannelAttrOptToInternal(options);

        ATTRIBUTE_OPERATION_ERR errCode = null;
        long requestId = nextRequestId();
        synchronized (mRtmLock) {
            if (isNativeReady()) {
                synchronized (mRtmCallbackLock) {
                    errCode = RtmSdkContext.swigValueToEnumSafe(
                            mRtmServiceNative.clearChannelAttributes(channelId, iOpt, requestId),
                            ATTRIBUTE_OPERATION_ERR.class);
                    if (errCode == ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_OK && callback != null) {
                        mClearChannelAttrCallbacks.put(requestId, callback);
                    }
                }
            }
        }

        processAttrApiError(errCode, callback);
    }

    @Override
    public void getChannelAttributes(String channelId, ResultCallback<List<RtmChannelAttribute>> callback) {
        ATTRIBUTE_OPERATION_ERR errCode = null;
        long requestId = nextRequestId();
        synchronized (mRtmLock) {
            if (isNativeReady()) {
                synchronized (mRtmCallbackLock) {
                    errCode = RtmSdkContext.swigValueToEnumSafe(
                            mRtmServiceNative.getChannelAttributes(channelId, requestId),
                            ATTRIBUTE_OPERATION_ERR.class);
                    if (errCode == ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_OK && callback != null) {
                        // The result arrives through onGetChannelAttributesResult, which builds
                        // RtmChannelAttribute objects that include the last-update user id and
                        // timestamp.
                        mGetChannelAttrCallbacks.put(requestId, callback);
                    }
                }
            }
        }

        processAttrApiError(errCode, callback);
    }

    @Override
    public void getChannelAttributesByKeys(String channelId, List<String> attrKeys, ResultCallback<List<RtmChannelAttribute>> callback) {
        if (attrKeys == null || attrKeys.isEmpty()) {
            processAttrApiError(ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_INVALID_ARGUMENT, callback);

            return;
        }

        ATTRIBUTE_OPERATION_ERR errCode = null;
        long requestId = nextRequestId();
        synchronized (mRtmLock) {
            if (isNativeReady()) {
                synchronized (mRtmCallbackLock) {
                    errCode = RtmSdkContext.swigValueToEnumSafe(
                            mRtmServiceNative.getChannelAttributesByKeys(channelId, attrKeys.toArray(new String[]{}), requestId),
                            ATTRIBUTE_OPERATION_ERR.class);
                    if (errCode == ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_OK && callback != null) {
                        // Shares mGetChannelAttrCallbacks with getChannelAttributes because both
                        // are answered by onGetChannelAttributesResult.
                        mGetChannelAttrCallbacks.put(requestId, callback);
                    }
                }
            }
        }

        processAttrApiError(errCode, callback);
    }

    @Override
    public int setParameters(String parameters) {
        // Direct pass-through that returns the native int. Unlike the request methods it does not
        // check isNativeReady(), so it must be called before release(). The same holds for
        // setLogFile's final call, setLogFilter and setLogFileSize.
        return mRtmServiceNative.setParameters(parameters);
    }

    @Override
    public int setLogFile(String filePath) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return -1;
        }
        // Returns -1 without calling native code in three cases: an empty path, a path that does
        // not exist, or a path that is a regular file. Only an existing path that is not a regular
        // file, such as a directory, reaches the native setLogFile.
        if (TextUtils.isEmpty(filePath)) {
            return -1;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return -1;
        }

        if (file.isFile()) {
            return -1;
        }

        return mRtmServiceNative.setLogFile(filePath);
    }

    @Override
    public int setLogFilter(int filter) {
        return mRtmServiceNative.setLogFilter(filter);
    }

    @Override
    public int setLogFileSize(int fileSize) {
        return mRtmServiceNative.setLogFileSize(fileSize);
    }

    /**
     * Turns a synchronous result into an immediate onFailure. OK or a null callback does nothing,
     * and null, meaning the native service was released, becomes
     * GET_CHANNEL_MEMBER_COUNT_ERR_FAILURE.
     */
    private void processGetChannelMemberCountApiError(GET_CHANNEL_MEMBER_COUNT_ERR swigValue, ResultCallback<?> callback) {

        if (swigValue != GET_CHANNEL_MEMBER_COUNT_ERR.GET_CHANNEL_MEMBER_COUNT_ERR_OK && callback != null) {
            if (swigValue == null) {
                swigValue = GET_CHANNEL_MEMBER_COUNT_ERR.GET_CHANNEL_MEMBER_COUNT_ERR_FAILURE;
            }

            callback.onFailure(new ErrorInfo(swigValue.swigValue(), swigValue.toString()));
        }
    }

    /**
     * Builds one native attribute per list entry, keeping the same order. Only key and value are
     * copied into each IRtmChannelAttribute.
     */
    private IRtmChannelAttribute[] convertChannelAttrListToInternal(List<RtmChannelAttribute> attrList) {
        IRtmChannelAttribute[] attributes = new IRtmChannelAttribute[attrList.size()];
        for (int i = 0; i < attrList.size(); ++i) {
            RtmChannelAttribute rtmChannelAttribute = attrList.get(i);
            IRtmChannelAttribute iAttr = new IRtmChannelAttribute();
            iAttr.setKey(rtmChannelAttribute.getKey());
            iAttr.setValue(rtmChannelAttribute.getValue());
            attributes[i] = iAttr;
        }
        return attributes;
    }

    /**
     * options must be non-null. Only the flag that enables notification of channel members is
     * carried into the native options.
     */
    private IChannelAttributeOptions convertChannelAttrOptToInternal(ChannelAttributeOptions options) {
        IChannelAttributeOptions iOpt = new IChannelAttributeOptions();
        iOpt.setEnableNotificationToChannelMembers(options.getEnableNotificationToChannelMembers());
        return iOpt;
    }

    /**
     * Shared synchronous-error path for all attribute requests. OK or a null callback does
     * nothing, a null code becomes ATTRIBUTE_OPERATION_ERR_FAILURE, and any other code is passed
     * to onFailure with its swig value and name.
     */
    private void processAttrApiError(ATTRIBUTE_OPERATION_ERR opErr, ResultCallback<?> callback) {

        if (opErr != ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_OK && callback != null) {
            if (opErr == null) {
                opErr = ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_FAILURE;
            }

            callback.onFailure(new ErrorInfo(opErr.swigValue(), opErr.toString()));
        }
    }

    /**
     * Same shape as the channel conversion. One IRtmAttribute per entry with key and value copied,
     * and the output index matches the list index.
     */
    private IRtmAttribute[] convertAttrListToInternal(List<RtmAttribute> attrList) {
        IRtmAttribute[] attributes = new IRtmAttribute[attrList.size()];
        for (int i = 0; i < attrList.size(); ++i) {
            RtmAttribute rtmAttr = attrList.get(i);
            IRtmAttribute iAttr = new IRtmAttribute();
            iAttr.setKey(rtmAttr.getKey());
            iAttr.setValue(rtmAttr.getValue());
            attributes[i] = iAttr;
        }
        return attributes;
    }

    /**
     * Shared completion path for the attribute operations that return no data. Codes that
     * swigToEnum cannot map are ignored entirely. OK calls onSuccess(null), and any other known
     * code calls onFailure with that code. The callback is invoked outside mRtmCallbackLock.
     */
    private void processAttrResultCallbackSimple(long requestId, int opErrValue,
                                                 LruCache<Long, ResultCallback<Void>> callbackCache) {
        if (ATTRIBUTE_OPERATION_ERR.swigToEnum(opErrValue) != null) {
            ResultCallback<Void> callback = null;
            synchronized (mRtmCallbackLock) {
                callback = callbackCache.remove(requestId);
            }

            if (callback != null) {
                if (ATTRIBUTE_OPERATION_ERR.swigToEnum(opErrValue) == ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_OK) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailure(new ErrorInfo(ATTRIBUTE_OPERATION_ERR.swigToEnum(opErrValue).swigValue(),
                            ATTRIBUTE_OPERATION_ERR.swigToEnum(opErrValue).toString()));
                }
            }
        }
    }

    /**
     * The single readiness test used by the request methods. It reflects only whether release()
     * has run, not login or connection state.
     */
    private boolean isNativeReady() {
        return mRtmServiceNative != null;
    }

    private long mLastRequestId = 0;

    private long nextRequestId() {
        synchronized (mRtmCallbackLock) {
            mLastRequestId = Math.max(System.currentTimeMillis(), mLastRequestId + 1);
            return mLastRequestId;
        }
    }

    /**
     * Receives native results and events. Each result method finds its callback by request id
     * under mRtmCallbackLock and invokes it after the lock is released. Listener events go
     * straight to mClientListener when it is non-null.
     */
    private class RtmServiceEventHandlerNative extends IRtmServiceEventHandler {
        @Override
        public void onLoginSuccess() {
            // Taking and clearing mLoginCallback in one locked step means the callback fires at
            // most once, even if both a success and a failure event arrive.
            ResultCallback<Void> callback = null;
            synchronized (mRtmCallbackLock) {
                if (mLoginCallback != null) {
                    callback = mLoginCallback;
                    mLoginCallback = null;
                }
            }
            if (callback != null) {
                callback.onSuccess(null);
            }
        }

        @Override
        public void onLoginFailure(int errorCode) {
            // Codes that LOGIN_ERR_CODE cannot map are ignored, and the pending callback then
            // stays set.
            if (LOGIN_ERR_CODE.swigToEnum(errorCode) != null) {
                ResultCallback<Void> callback = null;
                synchronized (mRtmCallbackLock) {
                    if (mLoginCallback != null) {
                        callback = mLoginCallback;
                        mLoginCallback = null;
                    }
                }
                if (callback != null) {
                    callback.onFailure(new ErrorInfo(LOGIN_ERR_CODE.swigToEnum(errorCode).swigValue(),
                            LOGIN_ERR_CODE.swigToEnum(errorCode).toString()));
                }
            }
        }

        @Override
        public void onLogout(int errCode) {
        }

        @Override
        public void onTokenExpired() {
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            // The listener is notified only when both state and reason map to known enum values.
            // It receives the raw ints, not the enums.
            if (CONNECTION_STATE.swigToEnum(state) != null
                    && CONNECTION_CHANGE_REASON.swigToEnum(reason) != null) {
                if (mClientListener != null) {
                    mClientListener
                            .onConnectionStateChanged(state, reason);
                }
            }
        }

        @Override
        public void onSendMessageResult(long messageId, int errorCode) {
            // messageId is the key stored by sendMessageToPeer. remove() means a second result for
            // the same id finds nothing. Unknown codes are dropped before the lookup, which leaves
            // the callback cached.
            if (PEER_MESSAGE_ERR_CODE.swigToEnum(errorCode) != null) {
                ResultCallback<Void> callback = null;
                synchronized (mRtmCallbackLock) {
                    callback = mSendPeerMessageCallbacks.remove(messageId);
                }
                if (callback != null) {
                    if (PEER_MESSAGE_ERR_CODE.swigToEnum(errorCode) == PEER_MESSAGE_ERR_CODE.PEER_MESSAGE_ERR_OK) {
                        callback.onSuccess(null);
                    } else {
                        callback.onFailure(new ErrorInfo(
                                PEER_MESSAGE_ERR_CODE.swigToEnum(errorCode).swigValue(),
                                PEER_MESSAGE_ERR_CODE.swigToEnum(errorCode).toString()
                        ));
                    }
                }
            }
        }

        @Override
        public void onMessageReceivedFromPeer(String peerId, IMessage iMsg) {
            // Events with a null or empty sender, or a null message, are dropped before the
            // listener is consulted. Text messages carry the text, the server-received timestamp
            // and the offline flag, and raw messages add the raw bytes.
            if (peerId == null || peerId.isEmpty() || iMsg == null) return;
            if (mClientListener != null) {
                RtmMessageImpl msg = null;
                if (iMsg.getMessageType() != MESSAGE_TYPE.MESSAGE_TYPE_UNDEFINED) {
                    if (iMsg.getMessageType() == MESSAGE_TYPE.MESSAGE_TYPE_TEXT) {
                        msg = new RtmMessageImpl(iMsg.getText(),
                                iMsg.getServerReceivedTs(), iMsg.isOfflineMessage());
                    } else if (iMsg.getMessageType() == MESSAGE_TYPE.MESSAGE_TYPE_RAW) {
                        msg = new RtmMessageImpl(iMsg.getRawMessageData(), iMsg.getText(),
                                iMsg.getServerReceivedTs(), iMsg.isOfflineMessage());
                    }
                    mClientListener.onMessageReceived(msg, peerId);
                }
            }
        }

        @Override
        public void onQueryPeersBySubscriptionOptionResult(long requestId, String[] peerIds,
                                                           int peerIdCount, int errCode) {
            if (QUERY_PEERS_BY_SUBSCRIPTION_OPTION_ERR.swigToEnum(errCode) != null) {
                ResultCallback<Set<String>> callback = null;
                synchronized (mRtmCallbackLock) {
                    callback = mQueryPeersBySubscriptionOptionCallbacks.remove(requestId);
                }
                if (callback != null) {
                    if (QUERY_PEERS_BY_SUBSCRIPTION_OPTION_ERR.swigToEnum(errCode)
                            == QUERY_PEERS_BY_SUBSCRIPTION_OPTION_ERR.QUERY_PEERS_BY_SUBSCRIPTION_OPTION_ERR_OK) {
                        // peerIdCount only sets the initial capacity. The loop walks the whole
                        // peerIds array, and duplicate ids collapse into one entry.
                        Set<String> peers = new HashSet<>(peerIdCount);
                        for (String peerId : peerIds)
                            peers.add(peerId);
                        callback.onSuccess(peers);
                    } else {
                        callback.onFailure(
                                new ErrorInfo(
                                        QUERY_PEERS_BY_SUBSCRIPTION_OPTION_ERR.swigToEnum(errCode).swigValue(),
                                        QUERY_PEERS_BY_SUBSCRIPTION_OPTION_ERR.swigToEnum(errCode).toString()
                                )
                        );
                    }
                }
            }
        }

        @Override
        public void onSubscriptionRequestResult(long requestId, int errCode) {
            // Answers both subscribe and unsubscribe requests, which share one callback cache. The
            // request id alone selects which callback fires.
            if (PEER_SUBSCRIPTION_STATUS_ERR.swigToEnum(errCode) != null) {
                ResultCallback<Void> callback;
                synchronized (mRtmCallbackLock) {
                    callback = mSubscribePeersOnlineStatusCallbacks.remove(requestId);
                }
                if (callback != null) {
                    if (PEER_SUBSCRIPTION_STATUS_ERR.swigToEnum(errCode) == PEER_SUBSCRIPTION_STATUS_ERR.PEER_SUBSCRIPTION_STATUS_ERR_OK) {
                        callback.onSuccess(null);
                    } else {
                        callback.onFailure(new ErrorInfo(PEER_SUBSCRIPTION_STATUS_ERR.swigToEnum(errCode).swigValue(),
                                PEER_SUBSCRIPTION_STATUS_ERR.swigToEnum(errCode).toString()
                        ));
                    }
                }
            }
        }

        @Override
        public void onQueryPeersOnlineStatusResult(PeerOnlineStatus[] peerOnlineStatusList, int peerCount, long requestId) {
            ResultCallback<Map<String, Boolean>> callback;
            synchronized (mRtmCallbackLock) {
                callback = mQueryOnlineStatusCallbacks.remove(requestId);
            }
            if (callback != null) {
                Map<String, Boolean> ret = new LinkedHashMap<>(peerCount);
                if (peerOnlineStatusList != null) {
                    for (PeerOnlineStatus status : peerOnlineStatusList) {
                        ret.put(status.peerId, status.isOnline);
                    }
                }
                callback.onSuccess(ret);
            }
        }

        @Override
        public void onPeersOnlineStatusChanged(PeerOnlineStatus[] peerOnlineStatusList, int peerCount) {
            // Events with a null list or a non-positive count are dropped. The map values are the
            // integer onlineState, unlike the Boolean map returned by queryPeersOnlineStatus.
            if (peerOnlineStatusList == null || peerCount <= 0) return;
            if (mClientListener != null) {
                Map<String, Integer> statusMap = new HashMap<>();
                for (PeerOnlineStatus status : peerOnlineStatusList) {
                    statusMap.put(status.peerId, status.onlineState);
                }

                mClientListener.onPeersOnlineStatusChanged(statusMap);
            }
        }

        @Override
        public void onGetChannelMemberCountResult(IRtmChannelMemberCount[] channelMemberCounts, int countLength, int errCode, long requestId) {
            ResultCallback<List<RtmChannelMemberCount>> callback = null;
            synchronized (mRtmCallbackLock) {
                callback = mGetChannelMemberCountCallbacks.remove(requestId);
            }

            if (callback != null) {
                // The raw errCode is compared with the OK swig value. On OK, each native entry
                // becomes an RtmChannelMemberCount with its channel id and count, in native array
                // order.
                if (errCode == GET_CHANNEL_MEMBER_COUNT_ERR.GET_CHANNEL_MEMBER_COUNT_ERR_OK.swigValue()) {
                    List<RtmChannelMemberCount> result = new ArrayList<>();
                    for (int i = 0; i < channelMemberCounts.length; ++i) {

                        IRtmChannelMemberCount channelMemberCount = channelMemberCounts[i];
                        result.add(new RtmChannelMemberCount(channelMemberCount.channelId, channelMemberCount.count));
                    }
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(new ErrorInfo(GET_CHANNEL_MEMBER_COUNT_ERR.swigToEnum(errCode).swigValue(),
                            GET_CHANNEL_MEMBER_COUNT_ERR.swigToEnum(errCode).toString()
                    ));
                }
            }
        }

        @Override
        public void onSetLocalUserAttributesResult(long requestId, int errCode) {
            Log.d("====", requestId + "---" + errCode);
            // Routes the result to the cache filled by setLocalUserAttributes.
            processAttrResultCallbackSimple(requestId, errCode, mSetLocalUserAttrCallbacks);
        }

        @Override
        public void onAddOrUpdateLocalUserAttributesResult(long requestId, int errCode) {
            processAttrResultCallbackSimple(requestId, errCode, mAddOrUpdateLocalUserAttrCallbacks);
        }

        @Override
        public void onDeleteLocalUserAttributesResult(long requestId, int errCode) {
            processAttrResultCallbackSimple(requestId, errCode, mDeleteLocalUserAttrCallbacks);
        }

        @Override
        public void onClearLocalUserAttributesResult(long requestId, int errCode) {
            processAttrResultCallbackSimple(requestId, errCode, mClearLocalUserAttrCallbacks);
        }

        @Override
        public void onGetUserAttributesResult(IRtmAttribute[] attributes, String userId, long requestId, int count, int errCode) {
            // Serves both getUserAttributes and getUserAttributesByKeys. On OK, each native
            // attribute's key and value become an RtmAttribute in array order. Unknown codes are
            // ignored.
            if (ATTRIBUTE_OPERATION_ERR.swigToEnum(errCode) != null) {
                ResultCallback<List<RtmAttribute>> callback = null;
                synchronized (mRtmCallbackLock) {
                    callback = mGetUserAttrCallbacks.remove(requestId);
                }

                if (callback != null) {
                    if (ATTRIBUTE_OPERATION_ERR.swigToEnum(errCode) == ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_OK) {
                        List<RtmAttribute> attrList = new ArrayList<>();
                        for (int i = 0; i < attributes.length; ++i) {
                            IRtmAttribute iAttr = attributes[i];
                            attrList.add(new RtmAttribute(iAttr.getKey(), iAttr.getValue()));
                        }
                        callback.onSuccess(attrList);
                    } else {
                        callback.onFailure(new ErrorInfo(ATTRIBUTE_OPERATION_ERR.swigToEnum(errCode).swigValue(),
                                ATTRIBUTE_OPERATION_ERR.swigToEnum(errCode).toString()));
                    }
                }
            }
        }

        @Override
        public void onSetChannelAttributesResult(long requestId, int errCode) {
            // Routes the result to the cache filled by setChannelAttributes. The three handlers
            // below do the same for add-or-update, delete and clear.
            processAttrResultCallbackSimple(requestId, errCode, mSetChannelAttrCallbacks);
        }

        @Override
        public void onAddOrUpdateChannelAttributesResult(long requestId, int errCode) {
            processAttrResultCallbackSimple(requestId, errCode, mAddOrUpdateChannelAttrCallbacks);
        }

        @Override
        public void onDeleteChannelAttributesResult(long requestId, int errCode) {
            processAttrResultCallbackSimple(requestId, errCode, mDeleteChannelAttrCallbacks);
        }

        @Override
        public void onClearChannelAttributesResult(long requestId, int errCode) {
            processAttrResultCallbackSimple(requestId, errCode, mClearChannelAttrCallbacks);
        }

        @Override
        public void onGetChannelAttributesResult(IRtmChannelAttribute[] iAttrList, int count, int errCode, long requestId) {
            // Serves both getChannelAttributes and getChannelAttributesByKeys. On OK, each native
            // attribute is converted with its key, value, last-update user id and last-update
            // timestamp, in array order.
            if (ATTRIBUTE_OPERATION_ERR.swigToEnum(errCode) != null) {
                ResultCallback<List<RtmChannelAttribute>> callback = null;
                synchronized (mRtmCallbackLock) {
                    callback = mGetChannelAttrCallbacks.remove(requestId);
                }

                if (callback != null) {
                    if (ATTRIBUTE_OPERATION_ERR.swigToEnum(errCode) == ATTRIBUTE_OPERATION_ERR.ATTRIBUTE_OPERATION_ERR_OK) {
                        List<RtmChannelAttribute> attrList = new ArrayList<>();
                        for (int i = 0; i < iAttrList.length; ++i) {
                            IRtmChannelAttribute iAttr = iAttrList[i];
                            attrList.add(new RtmChannelAttribute(iAttr.getKey(), iAttr.getValue()
                                    , iAttr.getLastUpdateUserId(), iAttr.getLastUpdateTs()));
                        }
                        callback.onSuccess(attrList);
                    } else {
                        callback.onFailure(new ErrorInfo(ATTRIBUTE_OPERATION_ERR.swigToEnum(errCode).swigValue(),
                                ATTRIBUTE_OPERATION_ERR.swigToEnum(errCode).toString()));
                    }
                }
            }
        }
    }

    /**
     * Returns the handle that the constructor stores in fNativeAppId and wraps in IRtmService.
     * rtmServiceEvent is the handler object that receives the native results and events.
     */
    public native long nativeInitialize(Context context, String appId, String packageName, Object rtmServiceEvent);

    static {
        // Loaded when the class is initialized, so the native library is present before the
        // constructor calls nativeInitialize.
        System.loadLibrary("ar-rtm-sdk-jni-lib");
    }

    private static boolean sLibLoaded = false;

}
