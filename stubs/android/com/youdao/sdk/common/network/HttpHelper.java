/* Stand-in for the Youdao SDK, written from the app's calls (OcrQuestionRequester, BatchLogUploader): form POSTs with OkHttp; URLs on openapi.youdao.com and inter.youdao.com go to the app's backend, SERVICE_API + "youdao/" + path. */
package com.youdao.sdk.common.network;

import com.welvafen.base.BaseConfig;
import com.youdao.sdk.app.HttpErrorCode;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHelper {
    private static final String[] YOUDAO_HOSTS = {"https://openapi.youdao.com/", "https://inter.youdao.com/"};

    /** One client for all calls (its dispatcher shows the calls in flight). */
    static final OkHttpClient client = new OkHttpClient();

    public interface HttpJsonListener {
        void onResult(String result);

        void onError(HttpErrorCode errorCode);
    }

    /** Asynchronous; the listener is called on OkHttp's thread: onResult with the body when the status is 200. */
    public static void postRequest(String url, Map<String, String> params, final HttpJsonListener listener, int timeoutMs) {
        Call call = newCall(url, params, timeoutMs);
        if (call == null) {
            listener.onError(HttpErrorCode.NO_SERVICE_API);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(HttpErrorCode.HTTP_REQUEST_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                try {
                    if (response.code() == 200) {
                        body = response.body().string();
                    }
                } catch (IOException e) {
                    body = null;
                } finally {
                    response.close();
                }
                if (body != null) {
                    listener.onResult(body);
                } else {
                    listener.onError(HttpErrorCode.HTTP_REQUEST_ERROR);
                }
            }
        });
    }

    /** Blocking; null when SERVICE_API is missing or the request fails. */
    public static DownloadResponse postRequestSync(String url, Map<String, String> params, int timeoutMs) {
        Call call = newCall(url, params, timeoutMs);
        if (call == null) {
            return null;
        }
        try (Response response = call.execute()) {
            return new DownloadResponse(response.code());
        } catch (IOException e) {
            return null;
        }
    }

    private static Call newCall(String url, Map<String, String> params, int timeoutMs) {
        for (String host : YOUDAO_HOSTS) {
            if (url.startsWith(host)) {
                String base = BaseConfig.getInstance().getServiceApi();
                if (base == null) {
                    return null;
                }
                // Unlike the SDK's helper, which posts to the url it is given, this stub swaps a
                // Youdao host prefix for the service API plus "youdao/". For example, a url whose
                // tail after the host is "ocrapi" becomes base + "/youdao/ocrapi" when base lacks
                // a trailing slash, or base + "youdao/ocrapi" when base ends in one.
                url = base + (base.endsWith("/") ? "" : "/") + "youdao/" + url.substring(host.length());
            }
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        OkHttpClient c = client;
        if (timeoutMs > 0) {
            c = client.newBuilder()
                    .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .build();
        }
        return c.newCall(new Request.Builder().url(url).post(form.build()).build());
    }
}
