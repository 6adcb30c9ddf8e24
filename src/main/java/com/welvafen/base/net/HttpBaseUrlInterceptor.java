/*
 * OkHttp interceptor that rewrites the request host when the baseurl header has one specific
 * value, swapping one host label for another. Otherwise it forwards the same URL unchanged.
 */
package com.welvafen.base.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpBaseUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String baseUrlValue = request.url().toString();

        if ("gcserver".equals(request.header("baseurl"))) {
            // A host containing test is replaced using the longer test label, so the test suffix
            // goes along with the name. String.replace changes every occurrence and leaves a host
            // without a match untouched.
            if (request.url().host().contains("test")) {
                baseUrlValue = request.url().newBuilder().host(request.url().host().replace("greatclasstest", "gcserver")).build().toString();
            }else {
                baseUrlValue = request.url().newBuilder().host(request.url().host().replace("greatclass", "gcserver")).build().toString();
            }
        }

        // The URL is reparsed from its string even when unchanged; the baseurl header itself stays
        // on the forwarded request.
        HttpUrl httpUrl = HttpUrl.parse(baseUrlValue);
        request = request.newBuilder().url(httpUrl).build();
        return chain.proceed(request);
    }
}
