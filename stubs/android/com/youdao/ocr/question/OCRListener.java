/* Stand-in for the Youdao SDK, written from the app's calls (HomeWorkActivity, OcrQuestionRequester). Called on the network thread. */
package com.youdao.ocr.question;

public interface OCRListener {
    void onResult(String data);

    void onError(OcrErrorCode errorCode);
}
