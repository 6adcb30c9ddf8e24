/* Stand-in for the Youdao SDK, written from the app's calls (RecordUtils, SpEvaResult): messages for the evaluation's error codes. */
package com.youdao.speechEvaluator;

import com.youdao.sdk.ydtranslate.TranslateErrorCode;

public class SpEvaErrorCode {
    /** the answer had no readable JSON "errorCode" */
    static final int UNREADABLE_RESULT = 2;

    public static String getErrorString(int code) {
        if (code == TranslateErrorCode.HTTP_REQUEST_ERROR.getCode()) {
            return "网络请求失败，请稍后重试";
        }
        if (code == UNREADABLE_RESULT) {
            return "评测结果无法解析";
        }
        return "评测失败（错误码 " + code + "）";
    }
}
