/*
 * Stand-in for the anyRTC RTM SDK's ResultCallback (not served by any registry here), written from the SDK
 * Java layer's calls: how an asynchronous request reports its outcome, once.
 */
package org.ar.rtm;

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
