/*
 * Bridges the public call-invitation API to the native call manager: attach creates a native event
 * handler and gets the native manager from the client's mRtmServiceNative, and detach releases
 * that manager. Outgoing invitations are created through native, wrapped and cached under a key
 * from ARRtmServiceJNI, while incoming ones are wrapped and cached when the native handler reports
 * them. Native events map each native invitation back to the same wrapper through these caches,
 * drop it on every final event, and forward it to the listener set by setEventListener. Send,
 * accept, refuse and cancel turn the native int result into an error code and report it through
 * the callback before returning.
 */
package org.ar.rtm.internal;

import android.util.LruCache;

import java.util.concurrent.atomic.AtomicReference;

import org.ar.rtm.ErrorInfo;
import org.ar.rtm.LocalInvitation;
import org.ar.rtm.RemoteInvitation;
import org.ar.rtm.ResultCallback;
import org.ar.rtm.RtmCallEventListener;
import org.ar.rtm.RtmCallManager;
import org.ar.rtm.jni.ARRtmServiceJNI;
import org.ar.rtm.jni.ILocalCallInvitation;
import org.ar.rtm.jni.INVITATION_API_CALL_ERR_CODE;
import org.ar.rtm.jni.IRemoteCallInvitation;
import org.ar.rtm.jni.IRtmCallEventHandler;
import org.ar.rtm.jni.IRtmCallManager;
import org.ar.rtm.jni.LOCAL_INVITATION_ERR_CODE;
import org.ar.rtm.jni.REMOTE_INVITATION_ERR_CODE;

public class RtmCallManagerImpl extends RtmCallManager {
    private IRtmCallManager callManagerNative;
    private CallEventHandlerNative callEventListenerNative;
    private RtmClientImpl rtmClient;

    /**
     * A zero-length array used only as a monitor. It guards callManagerNative, rtmClient, the
     * attach flag and both caches, while the listener sits in an AtomicReference so events can
     * read it without the lock.
     */
    final byte[] lock = new byte[0];
    /**
     * Set by attach and cleared by detach; the invitation methods here test nativeNotInitialized
     * rather than this flag.
     */
    boolean isNativeAttached = false;
    private long fNativeHandle;

    /**
     * Holds at most one listener. Setting null stops dispatch, because every event handler checks
     * for null before calling it.
     */
    private AtomicReference<RtmCallEventListener> eventListenerAtomic = new AtomicReference<>();
    /**
     * LruCache counts entries here, so at most 50 outgoing invitations are tracked. Creating a
     * 51st evicts the least recently used one, and later native events for an evicted invitation
     * find no wrapper and are not forwarded.
     */
    private LruCache<Long, LocalInvitationWrapper> localInvitationLruCache = new LruCache<>(50);
    /**
     * The same bound applies to incoming invitations, which only onRemoteInvitationReceived adds.
     */
    private LruCache<Long, RemoteInvitationWrapper> remoteInvitationLruCache = new LruCache<>(50);

    /**
     * Must run before any invitation call, since until then callManagerNative is null and every
     * call reports not started. Returns whether the native manager was obtained.
     */
    boolean attach(RtmClientImpl client) {
        synchronized (lock) {
            rtmClient = client;
            callEventListenerNative = new CallEventHandlerNative();
            // The handler is built first because native receives it here and delivers all call
            // events to it.
            callManagerNative = client.mRtmServiceNative.getRtmCallManager(callEventListenerNative);
            isNativeAttached = true;
            return callManagerNative != null;
        }
    }

    /**
     * After this, nativeNotInitialized is true, so createLocalInvitation returns null and the four
     * invitation calls report NOT_STARTED until attach runs again.
     */
    void detach() {
        synchronized (lock) {
            if (callManagerNative != null) {
                callManagerNative.release();
                callManagerNative = null;
            }
            if (callEventListenerNative != null) {
                callEventListenerNative = null;
            }
            rtmClient = null;
            isNativeAttached = false;
        }
    }

    @Override
    public void setEventListener(RtmCallEventListener listener) {
        eventListenerAtomic.set(listener);
    }

    /**
     * Checked under the lock by every call that reaches native. It also fails when the client's
     * own native service is gone, even if this manager still holds a native manager.
     */
    private boolean nativeNotInitialized() {
        return callManagerNative == null
                || rtmClient == null
                || rtmClient.mRtmServiceNative == null;
    }

    @Override
    public LocalInvitation createLocalInvitation(String calleeId) {
        synchronized (lock) {
            if (nativeNotInitialized()) {
                return null;
            }
            // Returns null when native produces no invitation, and in that case nothing is cached.
            LocalInvitationWrapper invitation = LocalInvitationWrapper.create(callManagerNative, calleeId);
            if (invitation != null) {
                // Cached before returning, so native events for this invitation resolve to this
                // same object, which is the one the caller holds.
                localInvitationLruCache.put(ARRtmServiceJNI.getLocalInvitationKey(invitation.invitationNative), invitation);
            }
            return invitation;
        }
    }

    @Override
    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        INVITATION_API_CALL_ERR_CODE errCode;
        // Only wrappers from createLocalInvitation carry a native handle. Any other
        // LocalInvitation, or null (instanceof is false for null), is rejected as INVALID_ARGUMENT
        // without touching native.
        if (!(invitation instanceof LocalInvitationWrapper)) {
            errCode = INVITATION_API_CALL_ERR_CODE.INVITATION_API_CALL_ERR_INVALID_ARGUMENT;
        } else {
            LocalInvitationWrapper invitationWrapper = (LocalInvitationWrapper) invitation;
            synchronized (lock) {
                if (nativeNotInitialized()) {
                    errCode = INVITATION_API_CALL_ERR_CODE.INVITATION_API_CALL_ERR_NOT_STARTED;
                } else {
                    errCode = valueToApiCallErrEnumSafe(callManagerNative.sendLocalInvitation(invitationWrapper.invitationNative));
                }
            }
        }
        // Runs outside the lock, so callback code never executes while holding it.
        handleApiCallResult(errCode, callback);
    }

    @Override
    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        INVITATION_API_CALL_ERR_CODE errCode;
        // Same checks as sendLocalInvitation; valid wrappers come only from
        // onRemoteInvitationReceived.
        if (!(invitation instanceof RemoteInvitationWrapper)) {
            errCode = INVITATION_API_CALL_ERR_CODE.INVITATION_API_CALL_ERR_INVALID_ARGUMENT;
        } else {
            synchronized (lock) {
                RemoteInvitationWrapper invitationWrapper = (RemoteInvitationWrapper) invitation;
                if (nativeNotInitialized()) {
                    errCode = INVITATION_API_CALL_ERR_CODE.INVITATION_API_CALL_ERR_NOT_STARTED;
                } else {
                    errCode = valueToApiCallErrEnumSafe(callManagerNative.acceptRemoteInvitation(invitationWrapper.invitationNative));
                }
            }
        }
        handleApiCallResult(errCode, callback);
    }

    @Override
    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        INVITATION_API_CALL_ERR_CODE errCode;
        if (!(invitation instanceof RemoteInvitationWrapper)) {
            errCode = INVITATION_API_CALL_ERR_CODE.INVITATION_API_CALL_ERR_INVALID_ARGUMENT;
        } else {
            synchronized (lock) {
                RemoteInvitationWrapper invitationWrapper = (RemoteInvitationWrapper) invitation;
                if (nativeNotInitialized()) {
                    errCode = INVITATION_API_CALL_ERR_CODE.INVITATION_API_CALL_ERR_NOT_STARTED;
                } else {
                    // Refusing does not drop the cache entry here; it is dropped when native
                    // reports onRemoteInvitationRefused for it.
                    errCode = valueToApiCallErrEnumSafe(callManagerNative.refuseRemoteInvitation(invitationWrapper.invitationNative));
                }
            }
        }
        handleApiCallResult(errCode, callback);
    }

    @Override
    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        INVITATION_API_CALL_ERR_CODE errCode;
        if (!(invitation instanceof LocalInvitationWrapper)) {
            errCode = INVITATION_API_CALL_ERR_CODE.INVITATION_API_CALL_ERR_INVALID_ARGUMENT;
        } else {
            synchronized (lock) {
                LocalInvitationWrapper invitationWrapper = (LocalInvitationWrapper) invitation;
                if (nativeNotInitialized()) {
                    errCode = INVITATION_API_CALL_ERR_CODE.INVITATION_API_CALL_ERR_NOT_STARTED;
                } else {
                    // The wrapper stays cached until native reports a cancel, failure, acceptance
                    // or refusal for it.
                    errCode = valueToApiCallErrEnumSafe(callManagerNative.cancelLocalInvitation(invitationWrapper.invitationNative));
                }
            }
        }
        handleApiCallResult(errCode, callback);
    }

    /**
     * Receives native callbacks. Each handler finds the wrapper under the lock, then reads the
     * listener and calls it outside the lock, so listener code can call back into this manager
     * without blocking on the lock. Events for invitations not in a cache (never created here,
     * evicted, or already finished) are dropped silently.
     */
    private class CallEventHandlerNative extends IRtmCallEventHandler {
        @Override
        public void onLocalInvitationReceivedByPeer(ILocalCallInvitation invitationNative) {
            LocalInvitationWrapper invitationWrapper;
            synchronized (lock) {
                // Uses get rather than remove because receipt by the peer is not final: the
                // wrapper must still be found for the later accepted, refused, canceled or failure
                // event. The get also marks the entry as recently used.
                invitationWrapper = localInvitationLruCache.get(ARRtmServiceJNI.getLocalInvitationKey(invitationNative));
            }
            RtmCallEventListener listener = eventListenerAtomic.get();
            if (invitationWrapper != null && listener != null) {
                listener.onLocalInvitationReceivedByPeer(invitationWrapper);
            }
        }

        @Override
        public void onLocalInvitationCanceled(ILocalCallInvitation invitationNative) {
            LocalInvitationWrapper invitationWrapper;
            synchronized (lock) {
                // Removal makes this event final for the invitation, so any further event with the
                // same key finds nothing and is dropped.
                invitationWrapper = localInvitationLruCache.remove(ARRtmServiceJNI.getLocalInvitationKey(invitationNative));
            }
            RtmCallEventListener listener = eventListenerAtomic.get();
            if (invitationWrapper != null && listener != null) {
                listener.onLocalInvitationCanceled(invitationWrapper);
            }
        }

        @Override
        public void onLocalInvitationFailure(ILocalCallInvitation invitationNative, int status) {
            LocalInvitationWrapper invitationWrapper;
            synchronized (lock) {
                invitationWrapper = localInvitationLruCache.remove(ARRtmServiceJNI.getLocalInvitationKey(invitationNative));
            }
            RtmCallEventListener listener = eventListenerAtomic.get();
            if (invitationWrapper != null && listener != null) {
                // The raw status is mapped through swigToEnum and back with swigValue before it
                // reaches the listener.
                listener.onLocalInvitationFailure(invitationWrapper, LOCAL_INVITATION_ERR_CODE.swigToEnum(status).swigValue());
            }
        }

        @Override
        public void onLocalInvitationAccepted(ILocalCallInvitation invitationNative, String response) {
            LocalInvitationWrapper invitationWrapper;
            synchronized (lock) {
                invitationWrapper = localInvitationLruCache.remove(ARRtmServiceJNI.getLocalInvitationKey(invitationNative));
            }
            RtmCallEventListener listener = eventListenerAtomic.get();
            if (invitationWrapper != null && listener != null) {
                listener.onLocalInvitationAccepted(invitationWrapper, response);
            }
        }

        @Override
        public void onLocalInvitationRefused(ILocalCallInvitation invitationNative, String response) {
            LocalInvitationWrapper invitationWrapper;
            synchronized (lock) {
                invitationWrapper = localInvitationLruCache.remove(ARRtmServiceJNI.getLocalInvitationKey(invitationNative));
            }
            RtmCallEventListener listener = eventListenerAtomic.get();
            if (invitationWrapper != null && listener != null) {
                listener.onLocalInvitationRefused(invitationWrapper, response);
            }
        }

        @Override
        public void onRemoteInvitationRefused(IRemoteCallInvitation invitationNative) {
            RemoteInvitationWrapper invitationWrapper;
            synchronized (lock) {
                invitationWrapper = remoteInvitationLruCache.remove(ARRtmServiceJNI.getRemoteInvitationKey(invitationNative));
            }
            RtmCallEventListener listener = eventListenerAtomic.get();
            if (invitationWrapper != null && listener != null) {
                listener.onRemoteInvitationRefused(invitationWrapper);
            }
        }

        @Override
        public void onRemoteInvitationAccepted(IRemoteCallInvitation invitationNative) {
            RemoteInvitationWrapper invitationWrapper;
            synchronized (lock) {
                invitationWrapper = remoteInvitationLruCache.remove(ARRtmServiceJNI.getRemoteInvitationKey(invitationNative));
            }
            RtmCallEventListener listener = eventListenerAtomic.get();
            if (invitationWrapper != null && listener != null) {
                listener.onRemoteInvitationAccepted(invitationWrapper);
            }
        }

        @Override
        public void onRemoteInvitationReceived(IRemoteCallInvitation invitationNative) {
            // The only place an incoming wrapper is made, a new one per event. put replaces any
            // entry already under the same key, and the listener is told even though no lookup
            // precedes it.
            RemoteInvitationWrapper invitationWrapper = new RemoteInvitationWrapper(invitationNative);
            synchronized (lock) {
                remoteInvitationLruCache.put(ARRtmServiceJNI.getRemoteInvitationKey(invitationNative), invitationWrapper);
            }
            RtmCallEventListener listener = eventListenerAtomic.get();
            if (listener != null) {
                listener.onRemoteInvitationReceived(invitationWrapper);
            }
        }

        @Override
        public void onRemoteInvitationFailure(IRemoteCallInvitation invitationNative, int status) {
            RemoteInvitationWrapper invitationWrapper;
            synchronized (lock) {
                invitationWrapper = remoteInvitationLruCache.remove(ARRtmServiceJNI.getRemoteInvitationKey(invitationNative));
            }
            RtmCallEventListener listener = eventListenerAtomic.get();
            if (invitationWrapper != null && listener != null) {
                listener.onRemoteInvitationFailure(invitationWrapper, REMOTE_INVITATION_ERR_CODE.swigToEnum(status).swigValue());
            }
        }

        @Override
        public void onRemoteInvitationCanceled(IRemoteCallInvitation invitationNative) {
            RemoteInvitationWrapper invitationWrapper;
            synchronized (lock) {
                invitationWrapper = remoteInvitationLruCache.remove(ARRtmServiceJNI.getRemoteInvitationKey(invitationNative));
            }
            RtmCallEventListener listener = eventListenerAtomic.get();
            if (invitationWrapper != null && listener != null) {
                listener.onRemoteInvitationCanceled(invitationWrapper);
            }
        }
    }

    /**
     * A null callback is allowed and the result is then discarded. Success passes null because the
     * type is Void. Failure builds ErrorInfo from the code's swigValue and its toString text.
     */
    private static void handleApiCallResult(INVITATION_API_CALL_ERR_CODE errCode, ResultCallback<Void> callback) {
        if (callback != null) {
            if (errCode == INVITATION_API_CALL_ERR_CODE.INVITATION_API_CALL_ERR_OK) {
                callback.onSuccess(null);
            } else {
                callback.onFailure(new ErrorInfo(errCode.swigValue(), errCode.toString()));
            }
        }
    }

    // Unknown native codes are reported as invalid argument
    private static INVITATION_API_CALL_ERR_CODE valueToApiCallErrEnumSafe(int value) {
        // swigToEnum throws IllegalArgumentException for a value with no matching constant, and
        // the catch below relies on that.
        try {
            return INVITATION_API_CALL_ERR_CODE.swigToEnum(value);
        } catch (IllegalArgumentException e) {
            return INVITATION_API_CALL_ERR_CODE.INVITATION_API_CALL_ERR_INVALID_ARGUMENT;
        }
    }

}
