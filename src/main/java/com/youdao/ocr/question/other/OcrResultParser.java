/*
 * Wraps a raw response string in an OCRResult and fills its fields from that JSON before returning
 * it.
 */
package com.youdao.ocr.question.other;

import com.youdao.ocr.question.OCRResult;

public class OcrResultParser {

    public static OCRResult parseResult(String json){
        OCRResult ocrResult = new OCRResult(json);
        OcrResultJsonReader.parseJson(ocrResult);
        return ocrResult;
    }
}
