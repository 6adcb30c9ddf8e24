/* Stand-in for the Youdao SDK, written from the app's calls (RecordUtils): starts an evaluation with EvaluateFromServer, passing the app's Application as context. */
package com.youdao.speechEvaluator;

import com.welvafen.base.AppContext;
import com.youdao.speechEvaluator.other.EvaluateFromServer;

public class SpeechEvaluate {
    private final SpEvaParameters params;

    private SpeechEvaluate(SpEvaParameters params) {
        this.params = params;
    }

    public static SpeechEvaluate getInstance(SpEvaParameters params) {
        return new SpeechEvaluate(params);
    }

    public void evaluate(String audioBase64, String refText, SpEvaListener listener) {
        EvaluateFromServer.evaluateFromServer(AppContext.context(), audioBase64, refText, params, listener);
    }
}
