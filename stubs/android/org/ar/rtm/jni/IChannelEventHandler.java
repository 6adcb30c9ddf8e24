/*
 * Stand-in for the anyRTC RTM SDK's IChannelEventHandler (not served by any registry here), written
 * from the SDK Java layer's calls: the channel events the native side delivers for one channel
 * handle (ARRtmServiceJNI.nativeCreateChannel takes the handler). Every method does nothing here;
 * RtmChannelImpl's handler overrides all twelve.
 */
package org.ar.rtm.jni;

public class IChannelEventHandler {
  public void onJoinSuccess() {
  }

  public void onJoinFailure(int errorCode) {
  }

  public void onLeave(int errorCode) {
  }

  public void onMessageReceived(String userId, IMessage message) {
  }

  public void onSendMessageResult(long messageId, int errorCode) {
  }

  public void onMemberJoined(String userId) {
  }

  public void onMemberLeft(String userId) {
  }

  public void onGetMembers(IChannelMember[] members, int errorCode) {
  }

  public void onAttributesUpdated(IRtmChannelAttribute[] attributes) {
  }

  public void onFileMessageReceived(String userId, IFileMessage message) {
  }

  public void onImageMessageReceived(String userId, IImageMessage message) {
  }

  public void onMemberCountUpdated(int memberCount) {
  }
}
