/* Stand-in for the Youdao SDK, written from the app's calls (HomeWorkActivity): starts a question search with OcrQuestionRequester, passing the app's Application as context. */
package com.youdao.ocr.question;

import com.welvafen.base.AppContext;
import com.youdao.ocr.question.other.OcrQuestionRequester;

public class SearchingImageQuestion {
    private final OCRParameters params;

    private SearchingImageQuestion(OCRParameters params) {
        this.params = params;
    }

    public static SearchingImageQuestion getInstance(OCRParameters params) {
        return new SearchingImageQuestion(params);
    }

    public void startSearching(String imageBase64, OCRListener listener) {
        OcrQuestionRequester.postQuestion(imageBase64, listener, params, AppContext.context());
    }
}
