/* Stand-in for the Youdao SDK, written from the app's calls (EvaluateFromServer): hands the POST on to com.youdao.sdk.common.network.HttpHelper. */
package com.youdao.sdk.app;

import java.util.Map;

public class HttpHelper {

    public interface HttpJsonListener {
        void onResult(String result);

        void onError(HttpErrorCode errorCode);
    }

    public static void postRequest(String url, Map<String, String> params, final HttpJsonListener listener, int timeoutMs) {
        com.youdao.sdk.common.network.HttpHelper.postRequest(url, params, new com.youdao.sdk.common.network.HttpHelper.HttpJsonListener() {
            @Override
            public void onResult(String result) {
                listener.onResult(result);
            }

            @Override
            public void onError(HttpErrorCode errorCode) {
                listener.onError(errorCode);
            }
        }, timeoutMs);
    }
}
