/*
 * Stand-in for the anyRTC RTM SDK's ErrorInfo (not served by any registry here), written from the SDK
 * Java layer's calls: a failed request's code and its name.
 */
package org.ar.rtm;

public class ErrorInfo {
    private final int errorCode;
    private final String errorDescription;

    public ErrorInfo(int errorCode) {
        this(errorCode, "");
    }

    public ErrorInfo(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ErrorInfo {code: " + errorCode + ", description: " + errorDescription + "}";
    }
}
