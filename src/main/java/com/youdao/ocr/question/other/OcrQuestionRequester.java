/*
 * Sends an OCR question request and reports the outcome through an OCRListener. postQuestion
 * builds the request text from OCRParameters and encrypts it with generateEncryptV1 into two
 * values, sent as form fields s and et. It posts them asynchronously using the timeout from the
 * parameters. The response text goes through OcrResultParser, and toErrorCode turns a numeric
 * service error code into an OcrErrorCode.
 */
package com.youdao.ocr.question.other;

import android.content.Context;

import com.youdao.ocr.question.OCRListener;
import com.youdao.ocr.question.OCRParameters;
import com.youdao.ocr.question.OCRResult;
import com.youdao.ocr.question.OcrErrorCode;
import com.youdao.sdk.app.EncryptHelper;
import com.youdao.sdk.app.HttpErrorCode;
import com.youdao.sdk.common.YouDaoLog;
import com.youdao.sdk.common.network.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class OcrQuestionRequester {

    /**
     * The request is sent even when ocrListener is null; in that case the response is just
     * dropped.
     */
    public static void postQuestion(final String question, final OCRListener ocrListener, OCRParameters parameters, Context context){
        Map<String, String> param = new HashMap<String, String>();
        // generateEncryptV1 returns an array whose first two slots become the s and et fields.
        String[] secret = EncryptHelper.generateEncryptV1(parameters.buildRequestParams(context, question));
        param.put("s",secret[0]);
        param.put("et",secret[1]);
        HttpHelper.postRequest("https://openapi.youdao.com/ocrquestionapi", param, new HttpHelper.HttpJsonListener() {
            @Override
            public void onResult(String s) {
                if (ocrListener != null){
                    OCRResult ocrResult = OcrResultParser.parseResult(s);
                    // On success only the data string is handed to the listener; on failure only
                    // the mapped error code is.
                    if (ocrResult.success()){
                        ocrListener.onResult(ocrResult.getData());
                    }else {
                        ocrListener.onError(toErrorCode(ocrResult.getErrorCode()));
                    }
                }
            }

            @Override
            public void onError(HttpErrorCode httpErrorCode) {
                // A transport failure logs the HttpErrorCode name and reports HTTP_REQUEST_ERROR,
                // the same value service code 1 maps to, so the listener cannot tell the two
                // apart.
                YouDaoLog.w("recogniz image  http error:" + httpErrorCode.name());
                if (ocrListener!=null){
                    ocrListener.onError(OcrErrorCode.HTTP_REQUEST_ERROR);
                }
            }
        }, parameters.getTimeout());

    }

    /**
     * Maps the service's numeric errorCode onto OcrErrorCode by checking each code in turn; the
     * first match wins, e.g. 1004 gives QUERY_IMAGE_TOO_LARGE and 101 gives
     * INPUT_PARAM_ILLEGAL_MUST.
     */
    private static OcrErrorCode toErrorCode(int ecorCode){
        if (ecorCode == 1){
            return OcrErrorCode.HTTP_REQUEST_ERROR;
        }else if (ecorCode == 100){
            return OcrErrorCode.INPUT_PARAM_ILLEGAL;
        }else if (ecorCode == 101){
            return OcrErrorCode.INPUT_PARAM_ILLEGAL_MUST;
        }else if (ecorCode == 102){
            return OcrErrorCode.INPUT_PARAM_ILLEGAL_NOT_SPPORT_LANG;
        }else if (ecorCode == 103){
            return OcrErrorCode.INPUT_PARAM_ILLEGAL_TEXT_TOO_LONG;
        }else if (ecorCode == 104){
            return OcrErrorCode.INPUT_PARAM_ILLEGAL_VER_NOT_SUPPORTED;
        }else if (ecorCode == 105){
            return OcrErrorCode.INPUT_PARAM_ILLEGAL_SIGN_NOT_SUPPORTED;
        }else if (ecorCode == 106){
            return OcrErrorCode.INPUT_PARAM_ILLEGAL_RESPONSE;
        }else if (ecorCode == 107){
            return OcrErrorCode.INPUT_PARAM_ILLEGAL_ENCRYPT;
        }else if (ecorCode == 108){
            return OcrErrorCode.INPUT_PARAM_ILLEGAL_KEY_INVALID;
        }
        else if (ecorCode == 109){
            return OcrErrorCode.INVALID_BATCH_LOG;
        }else if (ecorCode == 110){
            return OcrErrorCode.INVALID_INSTANCE_KEY;
        }else if (ecorCode == 111){
            return OcrErrorCode.INVALID_DEVELOPERID;
        }else if (ecorCode == 112){
            return OcrErrorCode.INVALID_PRODUCTID;
        }else if (ecorCode == 105){
            return OcrErrorCode.INPUT_PARAM_ILLEGAL_SIGN_NOT_SUPPORTED;
        }else if (ecorCode == 201){
            return OcrErrorCode.INPUT_DECRYPTION_ERROR;
        }else if (ecorCode == 202){
            return OcrErrorCode.INPUT_DECRYPTION_ERROR_SIGN;
        }else if (ecorCode == 203){
            return OcrErrorCode.INVALID_IP;
        }else if (ecorCode == 301){
            return OcrErrorCode.SERER_LOOKUP_DICT_ERROR;
        }else if (ecorCode == 302){
            return OcrErrorCode.SERER_LOOKUP_MINORITY_ERROR;
        }else if (ecorCode == 303){
            return OcrErrorCode.SERER_LOOKUP_ERROR;
        }else if (ecorCode == 401){
            return OcrErrorCode.ACCOUNT_OVERDUE_BILL;
        }else if (ecorCode == 411){
            return OcrErrorCode.TRANS_MAX_QUERY_COUNT_ERROR;
        }else if (ecorCode == 412){
            return OcrErrorCode.TRANS_MAX_QUERY_LENGTH_ERROR;
        }else if (ecorCode == 412){
            return OcrErrorCode.TRANS_MAX_QUERY_LENGTH_ERROR;
        }else if (ecorCode == 1001){
            return OcrErrorCode.UNSUPPORT_OCRTYPE;
        }else if (ecorCode == 1002){
            return OcrErrorCode.UNSUPPORT_OCR_IMG_TYPE;
        }else if (ecorCode == 1003){
            return OcrErrorCode.UNSUPPORT_OCR_LANG_TYPE;
        }else if (ecorCode == 1004){
            return OcrErrorCode.QUERY_IMAGE_TOO_LARGE;
        }else if (ecorCode == 1201){
            return OcrErrorCode.IMG_DECRYPT_ERROR;
        }else if (ecorCode == 1301){
            return OcrErrorCode.OCR_PARA_QUERY_FAILED;
        }else if (ecorCode == 1411){
            return OcrErrorCode.OCR_MAX_QUERY_COUNT_ERROR;
        }else if (ecorCode == 1412){
            return OcrErrorCode.OCR_MAX_QUERY_SIZE_ERROR;
        }
        // Any code not listed, such as 0 or 999, falls through to UN_SPECIFIC_ERROR.
        return OcrErrorCode.UN_SPECIFIC_ERROR;
    }
}
