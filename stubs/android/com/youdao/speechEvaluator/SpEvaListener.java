/* Stand-in for the Youdao SDK, written from the app's calls (RecordUtils, EvaluateFromServer). Called on the network thread. */
package com.youdao.speechEvaluator;

public interface SpEvaListener {
    void onResult(SpEvaResult result, String refText);

    void onError(int errorCode);
}
