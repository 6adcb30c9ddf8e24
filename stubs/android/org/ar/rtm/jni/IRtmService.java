/*
 * Stand-in for the anyRTC RTM SDK's IRtmService (not served by any registry here), written from the
 * SDK Java layer's calls. A SWIG-style wrapper of one native service handle, in IChannel's style:
 * each method hands the handle and its arguments to the matching ARRtmServiceJNI native.
 * ARRtmServiceJNI has no request-id slot in the member-count and attribute natives, only a count
 * slot; RtmClientImpl relies on its request id coming back in the result event, so the request id
 * is what goes into that slot.
 */
package org.ar.rtm.jni;

public
class IRtmService {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public IRtmService(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IRtmService obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public void release() {
    ARRtmServiceJNI.nativeRelease(swigCPtr);
  }

  public int login(String token, String userId) {
    return ARRtmServiceJNI.nativeLogin(swigCPtr, token, userId);
  }

  public int logout() {
    return ARRtmServiceJNI.nativeLogout(swigCPtr);
  }

  /**
   * A native handle of 0 is returned as null, as IRtmCallManager.createLocalCallInvitation does.
   */
  public IMessage createMessage(String text) {
    long messageHandle = ARRtmServiceJNI.nativeCreateMessageSWIG1(swigCPtr, text);
    return (messageHandle == 0) ? null : new IMessage(messageHandle, true);
  }

  public int sendMessageToPeer(String peerId, IMessage message) {
    return ARRtmServiceJNI.nativeSendMessageToPeerSWIG0(swigCPtr, peerId, IMessage.getCPtr(message));
  }

  public int sendMessageToPeer(String peerId, IMessage message, ISendMessageOptions options) {
    return ARRtmServiceJNI.nativeSendMessageToPeerSWIG1(swigCPtr, peerId, IMessage.getCPtr(message),
        options.enableOfflineMessaging, options.enableHistoricalMessaging);
  }

  /**
   * A native handle of 0 is returned as null, so RtmChannelImpl.attach reports the failure.
   */
  public IChannel createChannel(String channelId, IChannelEventHandler eventHandler) {
    long channelHandle = ARRtmServiceJNI.nativeCreateChannel(swigCPtr, channelId, eventHandler);
    return (channelHandle == 0) ? null : new IChannel(channelHandle, true);
  }

  public IRtmCallManager getRtmCallManager(IRtmCallEventHandler eventHandler) {
    long callManagerHandle = ARRtmServiceJNI.nativeGetRtmCallManager(swigCPtr, eventHandler);
    return (callManagerHandle == 0) ? null : new IRtmCallManager(callManagerHandle, true);
  }

  public int queryPeersOnlineStatus(String[] peerIds, int peerCount, long requestId) {
    return ARRtmServiceJNI.nativeQueryPeersOnlineStatus(swigCPtr, peerIds, peerCount, requestId);
  }

  public int subscribePeersOnlineStatus(String[] peerIds, int peerCount, long requestId) {
    return ARRtmServiceJNI.nativeSubscribePeersOnlineStatus(swigCPtr, peerIds, peerCount, requestId);
  }

  public int unsubscribePeersOnlineStatus(String[] peerIds, int peerCount, long requestId) {
    return ARRtmServiceJNI.nativeUnsubscribePeersOnlineStatus(swigCPtr, peerIds, peerCount, requestId);
  }

  public int queryPeersBySubscriptionOption(PEER_SUBSCRIPTION_OPTION option, long requestId) {
    return ARRtmServiceJNI.nativeQueryPeersBySubscriptionOption(swigCPtr, option.swigValue(), requestId);
  }

  public int getChannelMemberCount(String[] channelIds, long requestId) {
    // the native's third slot is named count; the request id goes there (see the top comment)
    return ARRtmServiceJNI.nativeGetChannelMemberCount(swigCPtr, channelIds, requestId);
  }

  public int setLocalUserAttributes(IRtmAttribute[] attributes, long requestId) {
    return ARRtmServiceJNI.nativeSetLocalUserAttributes(swigCPtr, attributes, requestId);
  }

  public int addOrUpdateLocalUserAttributes(IRtmAttribute[] attributes, long requestId) {
    return ARRtmServiceJNI.nativeAddOrUpdateLocalUserAttributes(swigCPtr, attributes, requestId);
  }

  public int deleteLocalUserAttributesByKeys(String[] attributeKeys, long requestId) {
    return ARRtmServiceJNI.nativeDeleteLocalUserAttributesByKeys(swigCPtr, attributeKeys, requestId);
  }

  public int clearLocalUserAttributes(long requestId) {
    return ARRtmServiceJNI.nativeClearLocalUserAttributes(swigCPtr, requestId);
  }

  public int getUserAttributes(String userId, long requestId) {
    return ARRtmServiceJNI.nativeGetUserAttributes(swigCPtr, userId, requestId);
  }

  public int getUserAttributesByKeys(String userId, String[] attributeKeys, long requestId) {
    return ARRtmServiceJNI.nativeGetUserAttributesByKeys(swigCPtr, userId, attributeKeys, requestId);
  }

  public int setChannelAttributes(String channelId, IRtmChannelAttribute[] attributes, IChannelAttributeOptions options, long requestId) {
    return ARRtmServiceJNI.nativeSetChannelAttributes(swigCPtr, channelId, attributes, options, requestId);
  }

  public int addOrUpdateChannelAttributes(String channelId, IRtmChannelAttribute[] attributes, IChannelAttributeOptions options, long requestId) {
    return ARRtmServiceJNI.nativeAddOrUpdateChannelAttributes(swigCPtr, channelId, attributes, options, requestId);
  }

  public int deleteChannelAttributesByKeys(String channelId, String[] attributeKeys, IChannelAttributeOptions options, long requestId) {
    return ARRtmServiceJNI.nativeDeleteChannelAttributesByKeys(swigCPtr, channelId, attributeKeys, options, requestId);
  }

  public int clearChannelAttributes(String channelId, IChannelAttributeOptions options, long requestId) {
    return ARRtmServiceJNI.nativeClearChannelAttributes(swigCPtr, channelId, options, requestId);
  }

  public int getChannelAttributes(String channelId, long requestId) {
    return ARRtmServiceJNI.nativeGetChannelAttributes(swigCPtr, channelId, requestId);
  }

  public int getChannelAttributesByKeys(String channelId, String[] attributeKeys, long requestId) {
    return ARRtmServiceJNI.nativeGetChannelAttributesByKeys(swigCPtr, channelId, attributeKeys, requestId);
  }

  public int setParameters(String parameters) {
    return ARRtmServiceJNI.nativeSetParameters(swigCPtr, parameters);
  }

  public int setLogFile(String filePath) {
    return ARRtmServiceJNI.nativeSetLogFile(swigCPtr, filePath);
  }

  public int setLogFilter(int filter) {
    return ARRtmServiceJNI.nativeSetLogFilter(swigCPtr, filter);
  }

  public int setLogFileSize(int fileSize) {
    return ARRtmServiceJNI.nativeSetLogFileSize(swigCPtr, fileSize);
  }
}
