/*
 * Wraps a native incoming call invitation behind the public RemoteInvitation interface.
 * RtmCallManagerImpl builds one per onRemoteInvitationReceived event and finds it again by native
 * key for later events. The caller id is read from native once and then cached, while content and
 * channel id are read from native on every call. The response is stored in Java and also written
 * to native, and every native read falls back to "" (or state 0) when the native object is null.
 */
package org.ar.rtm.internal;

import org.ar.rtm.RemoteInvitation;
import org.ar.rtm.jni.IRemoteCallInvitation;

public class RemoteInvitationWrapper implements RemoteInvitation {
    private final static String TAG = RemoteInvitationWrapper.class.getSimpleName();

    IRemoteCallInvitation invitationNative = null;

    private String callerId = "";
    private String response = "";

    RemoteInvitationWrapper(IRemoteCallInvitation invitationNative) {
        this.invitationNative = invitationNative;
    }

    @Override
    public String getCallerId() {
        // The native object is queried again whenever the cached value is null or empty, so an
        // empty native caller id is fetched anew on each call.
        if (callerId == null || callerId.isEmpty()) {
            callerId = isNativeNull() ? "" : invitationNative.getCallerId();
        }
        return callerId;
    }

    @Override
    public String getContent() {
        return isNativeNull() ? "" : invitationNative.getContent();
    }

    @Override
    public String getChannelId() {
        return isNativeNull() ? "" : invitationNative.getChannelId();
    }

    @Override
    public void setResponse(String response) {
        this.response = response;
        if (!isNativeNull()) {
            invitationNative.setResponse(response);
        }
    }

    @Override
    public String getResponse() {
        return response;
    }

    @Override
    public int getState() {
        return isNativeNull() ? 0 : invitationNative.getState().swigValue();
    }

    @Override
    public String toString() {
        return "remoteInvitation {" +
                "callerId: " + getCallerId() +
                ", channelId: " + getChannelId() +
                "}";
    }

    private boolean isNativeNull() {
        return invitationNative == null;
    }

}
