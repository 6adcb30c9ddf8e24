/*
 * Declares the abstract call-invitation events a caller must implement; an instance is passed to
 * ARRtmServiceJNI.nativeGetRtmCallManager together with the service handle.
 */
package org.ar.rtm.jni;

public abstract class IRtmCallEventHandler {

	/**
	 * Local events receive the outgoing ILocalCallInvitation and remote events the incoming
	 * IRemoteCallInvitation. The accept and refuse events for local invitations also carry a
	 * response string, and the failure events carry an int error code.
	 */
	public abstract void onLocalInvitationReceivedByPeer(ILocalCallInvitation localInvitation);
	public abstract void onLocalInvitationAccepted(ILocalCallInvitation localInvitation, String response);
	public abstract void onLocalInvitationRefused(ILocalCallInvitation localInvitation, String response);
	public abstract void onLocalInvitationCanceled(ILocalCallInvitation localInvitation);
	public abstract void onLocalInvitationFailure(ILocalCallInvitation localInvitation, int errorCode);
	public abstract void onRemoteInvitationReceived(IRemoteCallInvitation remoteInvitation);
	public abstract void onRemoteInvitationAccepted(IRemoteCallInvitation remoteInvitation);
	public abstract void onRemoteInvitationRefused(IRemoteCallInvitation remoteInvitation);
	public abstract void onRemoteInvitationCanceled(IRemoteCallInvitation remoteInvitation);
	public abstract void onRemoteInvitationFailure(IRemoteCallInvitation remoteInvitation, int errorCode);
}
