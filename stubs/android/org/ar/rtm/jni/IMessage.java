/*
 * Stand-in for the anyRTC RTM SDK's IMessage (not served by any registry here), written from the
 * SDK Java layer's calls. A SWIG-style wrapper of one native message handle, in IChannel's style:
 * each accessor hands the handle to the matching ARRtmServiceJNI native.
 */
package org.ar.rtm.jni;

public
class IMessage {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public IMessage(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Protected includes package access: IChannel and IRtmService pass a message's handle on.
   */
  protected static long getCPtr(IMessage obj) {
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

  public long getMessageId() {
    return ARRtmServiceJNI.nativeMessageGetId(swigCPtr);
  }

  public MESSAGE_TYPE getMessageType() {
    return MESSAGE_TYPE.swigToEnum(ARRtmServiceJNI.nativeMessageGetType(swigCPtr));
  }

  public String getText() {
    return ARRtmServiceJNI.nativeMessageGetText(swigCPtr);
  }

  public void setText(String text) {
    ARRtmServiceJNI.nativeSetText(swigCPtr, text);
  }

  public long getServerReceivedTs() {
    return ARRtmServiceJNI.nativeGetServerReceivedTs(swigCPtr);
  }

  public boolean isOfflineMessage() {
    return ARRtmServiceJNI.nativeIsOfflineMessage(swigCPtr);
  }

  public byte[] getRawMessageData() {
    return ARRtmServiceJNI.nativeGetRawMessageData(swigCPtr);
  }

  public void release() {
    ARRtmServiceJNI.nativeMessageRelease(swigCPtr);
  }
}
