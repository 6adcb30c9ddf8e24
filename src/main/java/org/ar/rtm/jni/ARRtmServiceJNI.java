/*
 * Declares the static native entry points that the wrapper classes use to reach the native
 * messaging engine, plus two helpers that expose invitation pointers. Every native method takes a
 * long handle first: the raw native pointer of the service, message, channel, invitation or call
 * manager it acts on. Wrappers such as IChannel and IRtmCallManager forward their swigCPtr here.
 * Handles returned by the create methods are passed back into the later send, join, getter and
 * release calls, and this class keeps no state of its own for them.
 */
package org.ar.rtm.jni;

public class ARRtmServiceJNI {
  long nativeId;
  /**
   * The login, logout, logging and parameter calls all act on the same service handle and return
   * raw ints; this class maps none of them to an enum.
   */
  public final static native void nativeRelease(long handle);
  public final static native int nativeLogin(long handle, String token, String userNameId);
  public final static native int nativeLogout(long handle);
  public final static native int nativeSetLogFile(long handle, String filePath);
  public final static native int nativeSetLogFilter(long handle, int filter);
  public final static native int nativeSetLogFileSize(long handle, int fileSize);
  public final static native int nativeSetParameters(long handle, String parameters);

  /**
   * Presence calls take a peer array with a separate count npeers and a requestId supplied by the
   * caller. The Java side never compares npeers with peers.length, so callers must keep the two
   * consistent.
   */
  public final static native int nativeSubscribePeersOnlineStatus(long handle, String[] peers, int npeers, long requestId);
  public final static native int nativeUnsubscribePeersOnlineStatus(long handle, String[] peers, int npeers, long requestId);

  /**
   * Unlike the other presence calls, this query takes an option code instead of a peer list.
   */
  public final static native int nativeQueryPeersBySubscriptionOption(long handle, int option, long requestId);
  public final static native int nativeQueryPeersOnlineStatus(long handle, String[] peers, int npeers, long requestId);
  
  /**
   * nativeCreateMessageSWIG1 returns a message handle. That handle is the long passed as message
   * to the peer and channel send calls, the one read by the message getters below, and the one
   * given to nativeMessageRelease.
   */
  public final static native long nativeCreateMessageSWIG1(long handle, String topic);
  public final static native void nativeMessageRelease(long handle);
  public final static native int nativeSendMessageToPeerSWIG0(long handle, String topicName, long message);
  /**
   * The SWIG0 and SWIG1 suffixes separate overloads: SWIG1 adds the two boolean send options that
   * SWIG0 leaves out.
   */
  public final static native int nativeSendMessageToPeerSWIG1(long handle, String topicName, long message, boolean option2, boolean option3);

  public final static native void nativeSetText(long handle, String value);
  public final static native String nativeMessageGetText(long handle);
  public final static native int nativeMessageGetType(long handle);
  public final static native long nativeMessageGetId(long handle);
  public final static native long nativeGetServerReceivedTs(long handle);
  public final static native boolean nativeIsOfflineMessage(long handle);
  public final static native int nativeGetRawMessageLength(long handle);
  public final static native byte[] nativeGetRawMessageData(long handle);

  /**
   * nativeCreateChannel passes a channel event handler object to the native side along with the
   * topic name and returns a channel handle. IChannel passes its swigCPtr as the first argument of
   * the channel calls below.
   */
  public final static native long nativeCreateChannel(long handle, String topicName, IChannelEventHandler event);
  public final static native int nativeChannelJoin(long handle);
  public final static native int nativeChannelLeave(long handle);
  public final static native int nativeChannelSendMessageSWIG0(long handle, long message);
  public final static native int nativeChannelSendMessageSWIG1(long handle, long message, boolean option1, boolean option2);
  public final static native void nativeChannelRelease(long handle );
  public final static native String nativeChannelMemberGetUserId(long handle);
  public final static native String nativeChannelMemberGetChannelId(long handle);
  public final static native void nativeChannelMemberRelease(long handle);
  public final static native String nativeGetChannelId(long handle);
  /**
   * Like the presence calls, this pairs the channelIds array with a separate count.
   */
  public final static native int nativeGetChannelMemberCount(long handle, String[] channelIds, long count);
  public final static native int nativeGetChannelMembers(long handle);
  
  /**
   * nativeGetRtmCallManager takes an IRtmCallEventHandler instance and returns a call manager
   * handle. IRtmCallManager then passes its own pointer first and the invitation's pointer second
   * to the create, send, accept, refuse and cancel calls.
   */
  public final static native long nativeGetRtmCallManager(long handle, IRtmCallEventHandler callEvent);
  public final static native long nativeCreateLocalCallInvitation(long handle, String calleeId);
  public final static native int nativeSendLocalInvitation(long handle, long invitationHandle);
  public final static native int nativeAcceptRemoteInvitation(long handle, long invitationHandle);
  public final static native int nativeRefuseRemoteInvitation(long handle, long invitationHandle);
  public final static native int nativeCancelLocalInvitation(long handle, long invitationHandle);
  
  /**
   * The invitation accessors take the invitation handle itself, not the call manager handle.
   */
  public final static native String nativeRemoteCallInvitationGetCallerId(long handle);
  public final static native String nativeRemoteCallInvitationGetChannelId(long handle);
  public final static native String nativeRemoteCallInvitationGetContent(long handle);
  public final static native String nativeRemoteCallInvitationGetResponse(long handle);
  public final static native int nativeRemoteCallInvitationGetState(long handle);
  public final static native void nativeRemoteCallInvitationRelease(long handle);
  public final static native void nativeRemoteCallInvitationSetResponse(long handle, String response);
  
  public final static native String nativeLocalCallInvitationGetCallerId(long handle);
  public final static native String nativeLocalCallInvitationGetChannelId(long handle);
  public final static native String nativeLocalCallInvitationGetContent(long handle);
  public final static native String nativeLocalCallInvitationGetResponse(long handle);
  public final static native int nativeLocalCallInvitationGetState(long handle);
  public final static native void nativeLocalCallInvitationRelease(long handle);
  public final static native void nativeLocalCallInvitationSetChannelId(long handle, String channelId);
  public final static native void nativeLocalCallInvitationSetContent(long handle, String content);
  
  public final static native void nativeCallManagerRelease(long handle);

  /**
   * Attribute calls pass arrays of IRtmAttribute, IRtmChannelAttribute or key strings with a
   * separate count, and the channel variants add an IChannelAttributeOptions object. As with the
   * presence calls, nothing on the Java side compares the count with the array length.
   */
  public final static native int nativeSetLocalUserAttributes(long handle, IRtmAttribute[] attributes, long attributesCount);
  public final static native int nativeAddOrUpdateLocalUserAttributes(long handle, IRtmAttribute[] attributes, long attributesCount);
  public final static native int nativeDeleteLocalUserAttributesByKeys(long handle, String[] attributeKeys, long attributeKeysCount);
  public final static native int nativeClearLocalUserAttributes(long handle, long attributeKeysCount);
  public final static native int nativeGetUserAttributes(long handle, String userId, long attributesCount);
  public final static native int nativeGetUserAttributesByKeys(long handle, String userId, String[] attributeKeys, long attributeKeysCount);
  public final static native int nativeAddOrUpdateChannelAttributes(long handle, String channelId, IRtmChannelAttribute[] attributes, IChannelAttributeOptions options, long attributesCount);
  public final static native int nativeClearChannelAttributes(long handle, String channelId, IChannelAttributeOptions options, long attributesCount);
  public final static native int nativeDeleteChannelAttributesByKeys(long handle, String channelId, String[] attributeKeys, IChannelAttributeOptions options, long attributeKeysCount);
  public final static native int nativeSetChannelAttributes(long handle, String channelId, IRtmChannelAttribute[] attributes, IChannelAttributeOptions options, long attributesCount);
  public final static native int nativeGetChannelAttributes(long handle, String channelId, long attributesCount);
  public final static native int nativeGetChannelAttributesByKeys(long handle, String channelId, String[] attributeKeys, long attributeKeysCount);
  
  /**
   * getCPtr is protected in the invitation classes, so these two public helpers are how code
   * outside org.ar.rtm.jni that does not subclass them can get the raw pointer; a null invitation
   * yields 0.
   */
  public static long getLocalInvitationKey(ILocalCallInvitation invitation){
	  return ILocalCallInvitation.getCPtr(invitation);
  }
  
  public static long getRemoteInvitationKey(IRemoteCallInvitation invitation){
	  return IRemoteCallInvitation.getCPtr(invitation);
  }
}
