/*
 * Wraps a native incoming call invitation pointer and forwards the caller id, content, channel id,
 * response and state accessors to ARRtmServiceJNI. IRtmCallManager reads the same pointer through
 * getCPtr to accept or refuse the invitation, and IRtmCallEventHandler receives instances of this
 * type.
 */
package org.ar.rtm.jni;

public
class IRemoteCallInvitation {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IRemoteCallInvitation(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IRemoteCallInvitation obj) {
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

  public String getCallerId() {
    return ARRtmServiceJNI.nativeRemoteCallInvitationGetCallerId(swigCPtr);
  }

  public String getContent() {
    return ARRtmServiceJNI.nativeRemoteCallInvitationGetContent(swigCPtr);
  }

  public void setResponse(String response) {
    ARRtmServiceJNI.nativeRemoteCallInvitationSetResponse(swigCPtr, response);
  }

  public String getResponse() {
    return ARRtmServiceJNI.nativeRemoteCallInvitationGetResponse(swigCPtr);
  }

  public String getChannelId() {
    return ARRtmServiceJNI.nativeRemoteCallInvitationGetChannelId(swigCPtr);
  }

  /**
   * The state int is converted with REMOTE_INVITATION_STATE.swigToEnum.
   */
  public REMOTE_INVITATION_STATE getState() {
	  int state = ARRtmServiceJNI.nativeRemoteCallInvitationGetState(swigCPtr);
    return REMOTE_INVITATION_STATE.swigToEnum(state);
  }

  /**
   * release does no ownership check and leaves swigCPtr set afterwards.
   */
  public void release() {
	  ARRtmServiceJNI.nativeRemoteCallInvitationRelease(swigCPtr);
  }

}
