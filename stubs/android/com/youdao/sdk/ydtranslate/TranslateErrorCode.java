/* Stand-in for the Youdao SDK, written from the app's calls (EvaluateFromServer): the code reported when the request fails. */
package com.youdao.sdk.ydtranslate;

public enum TranslateErrorCode {
    HTTP_REQUEST_ERROR(1);

    private final int code;

    TranslateErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
