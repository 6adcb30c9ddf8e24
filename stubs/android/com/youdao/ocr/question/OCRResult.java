/* Stand-in for the Youdao SDK, written from the app's calls (OcrResultParser, OcrResultJsonReader): one search answer; the error code stays -1 until the JSON is read. */
package com.youdao.ocr.question;

public class OCRResult {
    private final String json;
    private int errorCode = -1;
    private String data;

    public OCRResult(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public boolean success() {
        return errorCode == 0;
    }
}
