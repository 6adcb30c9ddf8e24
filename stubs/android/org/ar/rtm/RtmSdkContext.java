/*
 * Stand-in for the anyRTC RTM SDK's RtmSdkContext (not served by any registry here), written from the SDK
 * Java layer's calls: turns a native int into its SWIG enum holder's constant, or null.
 */
package org.ar.rtm;

import java.lang.reflect.Method;

public class RtmSdkContext {
    /**
     * Calls the holder's static swigToEnum(int). An unknown value gives null, whether swigToEnum
     * answers null or throws (as INVITATION_API_CALL_ERR_CODE's does); the callers null-check.
     */
    public static <T> T swigValueToEnumSafe(int value, Class<T> enumClass) {
        try {
            Method swigToEnum = enumClass.getMethod("swigToEnum", int.class);
            return enumClass.cast(swigToEnum.invoke(null, value));
        } catch (Exception e) {
            return null;
        }
    }
}
