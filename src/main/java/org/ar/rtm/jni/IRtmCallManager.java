/*
 * Wraps the native call manager pointer and drives the invitation flow. createLocalCallInvitation
 * builds an outgoing invitation, send and cancel pass it back, and accept and refuse act on
 * incoming IRemoteCallInvitation objects. Each call forwards both pointers to ARRtmServiceJNI.
 */
package org.ar.rtm.jni;

public
class IRtmCallManager {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IRtmCallManager(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IRtmCallManager obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn =  false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  /**
   * getCPtr turns a null invitation into handle 0 before the native call.
   */
  public int sendLocalInvitation(ILocalCallInvitation localInvitation) {
	  return ARRtmServiceJNI.nativeSendLocalInvitation(swigCPtr, ILocalCallInvitation.getCPtr(localInvitation));
  }

  public int acceptRemoteInvitation(IRemoteCallInvitation remoteInvitation) {
	  return ARRtmServiceJNI.nativeAcceptRemoteInvitation(swigCPtr, IRemoteCallInvitation.getCPtr(remoteInvitation));
  }

  public int refuseRemoteInvitation(IRemoteCallInvitation remoteInvitation) {
    return ARRtmServiceJNI.nativeRefuseRemoteInvitation(swigCPtr, IRemoteCallInvitation.getCPtr(remoteInvitation));
  }

  public int cancelLocalInvitation(ILocalCallInvitation localInvitation) {
    return ARRtmServiceJNI.nativeCancelLocalInvitation(swigCPtr, ILocalCallInvitation.getCPtr(localInvitation));
  }

  /**
   * A native handle of 0 is returned as null. Otherwise the new wrapper is marked as owning its
   * memory, so the first delete on it throws.
   */
  public ILocalCallInvitation createLocalCallInvitation(String calleeId) {
	  long localInvitationHandle = ARRtmServiceJNI.nativeCreateLocalCallInvitation(swigCPtr, calleeId);
    return (localInvitationHandle == 0) ? null : new ILocalCallInvitation(localInvitationHandle, true);
  }

  public void release() {
	  ARRtmServiceJNI.nativeCallManagerRelease(swigCPtr);
  }

}
