/*
 * Logger for OkHttp's logging interceptor that gathers the lines of one request/response exchange
 * in a buffer. The buffer is reset when a new request starts and when the response ends.
 */
package com.welvafen.base.net;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Retrofit日志拦截器
 */
public class HttpLogInterceptor implements HttpLoggingInterceptor.Logger {

    private StringBuilder mMessage = new StringBuilder();

    /**
     * Synchronized because the single buffer is shared by calls that may come from different
     * threads.
     */
    @Override
    public synchronized void log(String message) {
        // 请求或者响应开始
        if (message.startsWith("--> ") && !message.startsWith("--> END")) {
            mMessage.setLength(0);
        }

        try {
            mMessage.append(message.concat("\n"));
        }catch (Exception e) {
        }

        if (message.startsWith("<-- END HTTP")) {
            mMessage.setLength(0);
        }
    }
}
