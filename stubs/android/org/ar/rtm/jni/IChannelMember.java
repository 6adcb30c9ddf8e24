/*
 * Stand-in for the anyRTC RTM SDK's IChannelMember (not served by any registry here), written from
 * the SDK Java layer's calls. A SWIG-style wrapper of one native channel-member handle, in
 * IChannel's style: each accessor hands the handle to the matching ARRtmServiceJNI native.
 */
package org.ar.rtm.jni;

public
class IChannelMember {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public IChannelMember(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IChannelMember obj) {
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

  public String getUserId() {
    return ARRtmServiceJNI.nativeChannelMemberGetUserId(swigCPtr);
  }

  public String getChannelId() {
    return ARRtmServiceJNI.nativeChannelMemberGetChannelId(swigCPtr);
  }

  public void release() {
    ARRtmServiceJNI.nativeChannelMemberRelease(swigCPtr);
  }
}
