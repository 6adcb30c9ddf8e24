/*
 * Stand-in for the anyRTC RTM SDK's IRtmServiceEventHandler (not served by any registry here),
 * written from the SDK Java layer's calls: the service events the native side delivers (the handler
 * is given to RtmClientImpl.nativeInitialize). Every method does nothing here; RtmClientImpl's
 * handler overrides all twenty-two.
 */
package org.ar.rtm.jni;

public class IRtmServiceEventHandler {
  public void onLoginSuccess() {
  }

  public void onLoginFailure(int errorCode) {
  }

  public void onLogout(int errorCode) {
  }

  public void onTokenExpired() {
  }

  public void onConnectionStateChanged(int state, int reason) {
  }

  public void onSendMessageResult(long messageId, int errorCode) {
  }

  public void onMessageReceivedFromPeer(String peerId, IMessage message) {
  }

  public void onQueryPeersBySubscriptionOptionResult(long requestId, String[] peerIds, int peerCount, int errorCode) {
  }

  public void onSubscriptionRequestResult(long requestId, int errorCode) {
  }

  public void onQueryPeersOnlineStatusResult(PeerOnlineStatus[] peersStatus, int peerCount, long requestId) {
  }

  public void onPeersOnlineStatusChanged(PeerOnlineStatus[] peersStatus, int peerCount) {
  }

  public void onGetChannelMemberCountResult(IRtmChannelMemberCount[] channelMemberCounts, int channelCount, int errorCode, long requestId) {
  }

  public void onSetLocalUserAttributesResult(long requestId, int errorCode) {
  }

  public void onAddOrUpdateLocalUserAttributesResult(long requestId, int errorCode) {
  }

  public void onDeleteLocalUserAttributesResult(long requestId, int errorCode) {
  }

  public void onClearLocalUserAttributesResult(long requestId, int errorCode) {
  }

  public void onGetUserAttributesResult(IRtmAttribute[] attributes, String userId, long requestId, int attributeCount, int errorCode) {
  }

  public void onSetChannelAttributesResult(long requestId, int errorCode) {
  }

  public void onAddOrUpdateChannelAttributesResult(long requestId, int errorCode) {
  }

  public void onDeleteChannelAttributesResult(long requestId, int errorCode) {
  }

  public void onClearChannelAttributesResult(long requestId, int errorCode) {
  }

  public void onGetChannelAttributesResult(IRtmChannelAttribute[] attributes, int attributeCount, int errorCode, long requestId) {
  }
}
