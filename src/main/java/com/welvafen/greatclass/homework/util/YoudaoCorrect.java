/*
 * Sends a homework image to the Youdao arithmetic-marking endpoint and hands the answer back
 * through EventBus instead of a return value. The file is read fully into memory, Base64-encoded
 * into the q parameter and posted with a 20-second timeout. On success the raw JSON is attached to
 * a get_response EventUser. On failure an EventUser of the same type is posted with no response
 * set, so subscribers tell the two apart by whether a response is present.
 */
package com.welvafen.greatclass.homework.util;

import com.welvafen.greatclass.common.event.EventUser;
import com.youdao.sdk.app.EncryptHelper;
import com.youdao.sdk.app.HttpErrorCode;
import com.youdao.sdk.app.HttpHelper;
import com.youdao.sdk.common.YouDaoLog;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 有道口算批改：把图片发给批改接口，结果（CalculationData 的 JSON，请求失败时为 null）通过 EventBus 的 EventUser(EventUser.get_response) 发出
 */
public class YoudaoCorrect {
    private static final String CALCULATION_API = "https://openapi.youdao.com/ocrcalculationapi";

    /**
     * Throws IOException only while reading the file. Network failures arrive through onError, not
     * as exceptions.
     */
    public static void getCalculationResult(String imagePath) throws IOException {
        Map<String, String> params = new HashMap<>();
        params.put("q", EncryptHelper.getBase64(readFile(imagePath)));
        HttpHelper.postRequest(CALCULATION_API, params, new HttpHelper.HttpJsonListener() {
            @Override
            public void onResult(String json) {
                // Runs when the request returns. The JSON is posted unparsed, and the subscriber
                // turns it into CalculationData.
                EventUser eventUser = new EventUser(EventUser.get_response);
                eventUser.setResponse(json);
                EventBus.getDefault().post(eventUser);
            }

            @Override
            public void onError(HttpErrorCode httpErrorCode) {
                YouDaoLog.w("calculation http error:" + httpErrorCode.name());
                // 没有结果的事件：页面据此提示批改失败
                EventBus.getDefault().post(new EventUser(EventUser.get_response));
            }
        }, 20000);
    }

    /**
     * 批改作业图片，结果与口算批改相同
     */
    public static void getCorrectResult(String imagePath) throws IOException {
        // Uses the same endpoint and the same event type as getCalculationResult, so a subscriber
        // cannot tell which of the two calls produced a result.
        getCalculationResult(imagePath);
    }

    private static byte[] readFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Appends each chunk read until the stream reports no more data. The 8 KB buffer lets
            // a file of any size be collected without knowing its length in advance.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
