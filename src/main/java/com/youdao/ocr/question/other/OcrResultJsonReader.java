/*
 * Fills an OCRResult's error code and data from the raw JSON it already holds.
 */
package com.youdao.ocr.question.other;

import android.util.Log;

import com.youdao.ocr.question.OCRResult;

import org.json.JSONObject;

public class OcrResultJsonReader {

    public static void parseJson(OCRResult ocrResult){
        try{
            JSONObject root = new JSONObject(ocrResult.getJson());
            // A missing or non-numeric errorCode makes parseInt throw, so setData is skipped too;
            // the exception is only logged.
            ocrResult.setErrorCode(Integer.parseInt(root.optString("errorCode")));
            ocrResult.setData(root.optString("data"));
        }catch (Exception exp){
            Log.w("ocr parse",exp);
        }
    }
}
