/*
 * Sends a speech evaluation request to a remote endpoint and reports the outcome to a listener.
 * The request content comes from spEvaParameters.b, is encrypted by EncryptHelper into two values
 * and posted as the form fields "s" and "et". A JSON reply becomes an SpEvaResult; a zero error
 * code goes to onResult with the reference text, and anything else goes to onError. With a null
 * callback, outcomes are only logged.
 */
package com.youdao.speechEvaluator.other;

import android.content.Context;

import com.youdao.sdk.app.EncryptHelper;
import com.youdao.sdk.app.HttpErrorCode;
import com.youdao.sdk.app.HttpHelper;
import com.youdao.sdk.common.YouDaoLog;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.speechEvaluator.SpEvaListener;
import com.youdao.speechEvaluator.SpEvaParameters;
import com.youdao.speechEvaluator.SpEvaResult;

import java.util.HashMap;
import java.util.Map;

public class EvaluateFromServer {
    public static void evaluateFromServer(Context context, String filepath, final String refText, SpEvaParameters spEvaParameters, final SpEvaListener callback) {
        Map<String, String> signedMap = new HashMap<String, String>();
        // The two encrypted values are used by position: index 0 becomes "s" and index 1 becomes
        // "et".
        String[] headers = EncryptHelper.generateEncryptV1(spEvaParameters.b(context,filepath,refText));
        signedMap.put("s", headers[0]);
        signedMap.put("et", headers[1]);

        HttpHelper.postRequest("https://openapi.youdao.com/iseapi", signedMap, new HttpHelper.HttpJsonListener() {
            @Override
            public void onResult(String json) {
                YouDaoLog.w("evaluateFromServer onResult");
                if (callback != null) {
                    SpEvaResult spEvaResult = new SpEvaResult(json);
                    // A zero error code inside a successful HTTP reply counts as success; any
                    // other code is passed on unchanged.
                    if (spEvaResult.getErrorCode() == 0) {
                        callback.onResult(spEvaResult, refText);
                    } else {
                        callback.onError(spEvaResult.getErrorCode());
                    }
                }
            }

            @Override
            public void onError(HttpErrorCode errorCode) {
                YouDaoLog.w("evaluateFromServer  http error:"+errorCode.name());
                if (callback != null) {
                    // The HTTP error detail is only logged, so the listener receives the same
                    // single code for every transport failure.
                    callback.onError(TranslateErrorCode.HTTP_REQUEST_ERROR.getCode());
                }
            }
        }, spEvaParameters.getTimeout());
    }
}
