/*
 * Stand-in for the anyRTC RTM SDK's LOCAL_INVITATION_STATE (not served by any registry here),
 * written from the SDK Java layer's calls. A SWIG type-safe enum holder in LOGIN_ERR_CODE's style.
 * The SDK Java layer names none of its constants (it only converts ints with swigToEnum) and
 * their numbers can't be inferred from it, so none are declared: swigToEnum answers null for
 * every value. The stand-in service never sends a value of this kind.
 * (The call-manager code would fail on that null; the stand-in has no call manager.)
 */
package org.ar.rtm.jni;

public
final class LOCAL_INVITATION_STATE {
  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static LOCAL_INVITATION_STATE swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    return null;
  }

  private LOCAL_INVITATION_STATE(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private LOCAL_INVITATION_STATE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private LOCAL_INVITATION_STATE(String swigName, LOCAL_INVITATION_STATE swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static LOCAL_INVITATION_STATE[] swigValues = { };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
