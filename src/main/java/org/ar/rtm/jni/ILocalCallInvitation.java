/*
 * Wraps a native outgoing call invitation pointer, forwarding the content, channel id, response
 * and state accessors to ARRtmServiceJNI. IRtmCallManager reads the same pointer through getCPtr
 * when it sends or cancels the invitation.
 */
package org.ar.rtm.jni;

public
class ILocalCallInvitation {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ILocalCallInvitation(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ILocalCallInvitation obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Invitations returned by IRtmCallManager.createLocalCallInvitation are built as owning, so the
   * first delete on them clears ownership and throws instead of zeroing swigCPtr.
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

  public String getCalleeId() {
	  return ARRtmServiceJNI.nativeLocalCallInvitationGetCallerId(swigCPtr);
  }

  public void setContent(String content) {
	  ARRtmServiceJNI.nativeLocalCallInvitationSetContent(swigCPtr, content);
  }

  public String getContent() {
	  return ARRtmServiceJNI.nativeLocalCallInvitationGetContent(swigCPtr);
  }

  public void setChannelId(String channelId) {
	  ARRtmServiceJNI.nativeLocalCallInvitationSetChannelId(swigCPtr, channelId);
  }

  public String getChannelId() {
	  return ARRtmServiceJNI.nativeLocalCallInvitationGetChannelId(swigCPtr);
  }

  public String getResponse() {
	  return ARRtmServiceJNI.nativeLocalCallInvitationGetResponse(swigCPtr);
  }

  /**
   * The native int is mapped through LOCAL_INVITATION_STATE.swigToEnum.
   */
  public LOCAL_INVITATION_STATE getState() {
	  int state = ARRtmServiceJNI.nativeLocalCallInvitationGetState(swigCPtr);
    return LOCAL_INVITATION_STATE.swigToEnum(state);
  }

  /**
   * release leaves swigCPtr unchanged; only delete ever sets it to 0.
   */
  public void release() {
	  ARRtmServiceJNI.nativeLocalCallInvitationRelease(swigCPtr);
  }

}
