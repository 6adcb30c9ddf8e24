/*
 * Wraps one native channel pointer and forwards join, leave, send, id and member calls to
 * ARRtmServiceJNI with it; the object holds only that pointer and an ownership flag.
 */
package org.ar.rtm.jni;

public
class IChannel {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IChannel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IChannel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * When the wrapper owns its native memory, delete clears the ownership flag and throws, leaving
   * swigCPtr set. swigCPtr is reset to 0 only on a non-owning wrapper or on a second call.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn =  false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public int join() {
    return ARRtmServiceJNI.nativeChannelJoin(swigCPtr);
  }

  public int leave() {
    return ARRtmServiceJNI.nativeChannelLeave(swigCPtr);
  }
  
  /**
   * getCPtr turns a null message into handle 0, and that 0 is what reaches the native side.
   */
  public int sendMessage(IMessage message) {
	  return ARRtmServiceJNI.nativeChannelSendMessageSWIG0(swigCPtr, IMessage.getCPtr(message));
  }

  public int sendMessage(IMessage message, ISendMessageOptions options) {
	  return ARRtmServiceJNI.nativeChannelSendMessageSWIG1(swigCPtr, IMessage.getCPtr(message), options.enableOfflineMessaging, options.enableHistoricalMessaging);
  }
  
  public String getId() {
    return ARRtmServiceJNI.nativeGetChannelId(swigCPtr);
  }
  
  public int getMembers() {
	  return ARRtmServiceJNI.nativeGetChannelMembers(swigCPtr);
  }

  public void release() {
	  ARRtmServiceJNI.nativeChannelRelease(swigCPtr);
  }

}
