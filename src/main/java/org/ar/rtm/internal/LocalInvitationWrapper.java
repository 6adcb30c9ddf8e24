/*
 * Wraps a native outgoing call invitation (ILocalCallInvitation) behind the public LocalInvitation
 * interface. Instances come only from create, which asks the native call manager for an invitation
 * and returns null when none is produced, so every wrapper built holds a non-null native handle.
 * Callee id, content and channel id are kept in Java fields and written through to the native
 * object, while response and state are read from native on each call. RtmCallManagerImpl reads the
 * package-private invitationNative field to key its cache and to hand the invitation to native
 * send and cancel.
 */
package org.ar.rtm.internal;

import org.ar.rtm.LocalInvitation;
import org.ar.rtm.jni.ILocalCallInvitation;
import org.ar.rtm.jni.IRtmCallManager;

class LocalInvitationWrapper implements LocalInvitation {
    private final static String TAG = LocalInvitationWrapper.class.getSimpleName();

    ILocalCallInvitation invitationNative = null;
    private String calleeId = "";
    private String content = "";
    private String channelId = "";

    private LocalInvitationWrapper(ILocalCallInvitation invitationNative, String calleeId) {
        this.invitationNative = invitationNative;
        this.calleeId = calleeId;
    }

    static LocalInvitationWrapper create(IRtmCallManager callManagerNative, String calleeId) {
        ILocalCallInvitation invitationNative = callManagerNative.createLocalCallInvitation(calleeId);
        return invitationNative == null ? null : new LocalInvitationWrapper(invitationNative, calleeId);
    }

    @Override
    public String getCalleeId() {
        return calleeId;
    }

    @Override
    public void setContent(String content) {
        // The Java copy is updated first, so getContent returns the new value even if the native
        // object is absent.
        this.content = content;
        if (!isNativeNull()) {
            invitationNative.setContent(content);
        }
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setChannelId(String channelId) {
        this.channelId = channelId;
        if (!isNativeNull()) {
            invitationNative.setChannelId(channelId);
        }
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public String getResponse() {
        return isNativeNull() ? "" : invitationNative.getResponse();
    }

    @Override
    public int getState() {
        // With no native object the state reads as 0 and the response as an empty string rather
        // than throwing.
        return isNativeNull() ? 0 : invitationNative.getState().swigValue();
    }

    @Override
    public String toString() {
        return "localInvitation {" +
                "callee: " + getCalleeId() +
                ", channelId: " + getChannelId() +
                "}";
    }

    private boolean isNativeNull() {
        return invitationNative == null;
    }

}
